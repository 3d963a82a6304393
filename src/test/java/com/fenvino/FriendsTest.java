/*
 * Drives the friend features end to end: helpers make fresh accounts by posting to the backend as
 * other devices would, sign the app's user in through the login screen, then build screens with
 * Robolectric and wait on the shared server's answers by idling the main looper. An account
 * travels as an array {uid, key, token, email}, and every post as that account reads its key and
 * token from indexes 1 and 2. Screens are read through their adapters' freshly inflated rows
 * rather than on-screen layout, and each outcome on the app's side is checked against the backend
 * by posting as the other account.
 */
package com.fenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvino.adapter.ContactAdapter;
import com.fenvino.app.A2_UserInfoActivity;
import com.fenvino.app.A4_AddNoteActivity;
import com.fenvino.app.C3_AddFriends;
import com.fenvino.app.D1_Search;
import com.fenvino.app.E11_BlackList;
import com.fenvino.app.I1_National;
import com.fenvino.app.R;
import com.fenvino.app.Z_MainActivity;
import com.fenvino.cache.ACache;
import com.fenvino.db.MessageService;
import com.fenvino.adapter.bean.National;
import com.fenvino.bean.R_AddFriend;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.S_AddFriend;
import com.fenvino.bean.UserInfo;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.AddFriendModel;
import com.fenvino.sort.AssortView;
import com.fenvino.utils.GlobalTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** FRD-1..7, SET-5, SET-6 and the push notices (BG-6), with the app's user and others posting as other devices. */
public class FriendsTest extends AppTest {

    /**
     * Counts accounts made in this run; with the nanosecond clock it keeps every email unique even
     * though all tests share one server.
     */
    private static int n;

    /** A new account (as another device), with a nickname and a country; answers {uid, key, token}. */
    private static String[] account(String nickname, String country) throws Exception {
        String email = "f" + (++n) + "x" + System.nanoTime() + "@friends.example";
        post("/user/register", "email", email, "password", "pw");
        // Registering alone gives no key, so the account logs in right away to get its uid, key
        // and token.
        JSONObject r = JSON.parseObject(post("/user/login", "email", email, "password", "pw")).getJSONObject("result");
        String[] a = {r.getString("user_id"), r.getString("app_key"), r.getString("app_token"), email};
        // The profile can only be set once the login has given a key and token, so this post comes
        // after it.
        as(a, "/user/registerInfo", "nickname", nickname, "country", country, "sex", "1");
        return a;
    }

    /** The app's user: a new account, signed in through the login screen; answers {uid, key, token}. */
    private String[] signIn(String nickname) throws Exception {
        // The account is made and logged in as another device first, and only then signed in
        // through the screen.
        String[] me = account(nickname, "China");
        loggedIn(me[3], "pw");
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // The screen's login leaves the app holding its own key and token in ACache; copying them
        // back means later posts as this account use the same pair the app holds, not the pair
        // from the first login.
        me[1] = cache.getAsString("app_key");
        me[2] = cache.getAsString("app_token");
        return me;
    }

    private static void befriend(String[] a, String[] b) throws Exception {
        // One add only leaves a request waiting for b; b's add in return is what makes the two
        // friends.
        as(a, "/friend/add", "id", b[0]);
        as(b, "/friend/add", "id", a[0]);
    }

    /** The requests waiting for that account (GET /friend/request, as its own device would ask). */
    private static String requestsTo(String[] a) throws Exception {
        // A GET with key and token in the query, unlike post, which sends a form.
        java.net.URLConnection c = new java.net.URL("http://203.0.113.10/friend/request?app_key=" + a[1]
                + "&app_token=" + a[2]).openConnection();
        // The "\A" delimiter reads the whole body as one token; unlike post, an empty body here
        // throws instead of answering "".
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static Z_MainActivity main(int tab) {
        Z_MainActivity main = Robolectric.buildActivity(Z_MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bottom)).getChildAt(tab).performClick();
        return main;
    }

    /** What the contacts tab shows: "letter:name" for each contact, group by group. */
    private static List<String> contacts(Activity main) {
        ExpandableListView list = main.findViewById(R.id.elv_contact);
        ContactAdapter adapter = (ContactAdapter) list.getExpandableListAdapter();
        List<String> names = new ArrayList<String>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Passing a null view makes the adapter inflate fresh rows, so the text can be read
            // without layout or scrolling; a group "A" holding two contacts yields "A:" plus each
            // child's shown name, in adapter order.
            String letter = text(adapter.getGroupView(g, true, null, list), R.id.tv_letter);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(letter + ":" + text(adapter.getChildView(g, c, false, null, list), R.id.tv_note_name));
            }
        }
        return names;
    }

    private static View row(ListView list, int position) {
        // In the lists read this way, position 0 and the last position are not entries: an empty
        // list counts 2, one entry counts 3, and the first entry sits at position 1.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean friendsOn(String[] a, String uid) throws Exception {
        // Plain text match on the serialised result; uid 42 is found only as "user_id":"42", so
        // the reply must carry the uid as a string.
        return as(a, "/friend/list").getJSONArray("result").toString().contains("\"user_id\":\"" + uid + "\"");
    }

    // ---------------------------------------------------------------- jobs

    /** FRD-2 by ID and FRD-3: the found user's page asks; the other side gets the request. */
    @Test
    public void searchByIdAndAsk() throws Exception {
        signIn("Ann");
        String[] bob = account("Bob", "France");
        D1_Search search = Robolectric.buildActivity(D1_Search.class, new Intent().putExtra("method", 0)).setup().get();
        EditText id = search.findViewById(R.id.et_search_id);
        id.setText(bob[0]);
        // The count before the search lets the test prove that an Enter press, down and up, sends
        // exactly one search.
        int searches = server.requests("/friend/search");
        id.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        id.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView list = search.findViewById(R.id.xlv_nearby);
        // More than two rows means at least one hit besides the two rows that are not entries.
        waitFor("a hit", () -> list.getAdapter().getCount() > 2);
        assertEquals(searches + 1, server.requests("/friend/search"));
        View hit = row(list, 1);
        assertEquals("Bob", text(hit, R.id.tv_note_name));
        hit.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        // Robolectric does not launch started activities, so the user page is built from the
        // intent the hit's click produced.
        A2_UserInfoActivity a2 = Robolectric.buildActivity(A2_UserInfoActivity.class, page).setup().get();
        a2.findViewById(R.id.tv_add_friend).performClick();
        // Polls the backend until the request appears among the other account's waiting requests,
        // under the asker's nickname.
        waitFor("the request", () -> requestsTo(bob).contains("\"note_name\":\"Ann\""));
    }

    /** FRD-4 with BG-6: a request from another device arrives by push, shows on the badge and on the requests screen. */
    @Test
    public void requestArrivesWithPushNoticeAndBadge() throws Exception {
        String[] me = signIn("Cat");
        String[] dan = account("Dan", "France");
        Z_MainActivity main = main(2);
        ListView conversations = main.findViewById(R.id.lv_conversation);
        // The header row of the conversation list carries the new-friends badge, hidden while
        // nothing waits.
        View header = row(conversations, 0);
        TextView badge = header.findViewById(R.id.tv_unread_count);
        assertEquals(View.GONE, badge.getVisibility());
        as(dan, "/friend/add", "id", me[0]);
        // The other device's add reaches the app by push; the test waits until the badge reads
        // exactly 1.
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
        header.performClick();
        // The header click starts the requests screen, which is built from that started intent.
        C3_AddFriends c3 = Robolectric.buildActivity(C3_AddFriends.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = c3.findViewById(R.id.lv_add_friend);
        waitFor("the request row", () -> list.getAdapter().getCount() == 3);
        assertEquals("Dan", text(row(list, 1), R.id.tv_nick_name));
        // The accept control still showing means the request is open, not yet accepted.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_unadd).getVisibility());
    }

    /** BG-6: new-friends and contacts notices whose answers come after the main screen has closed are let go. */
    @Test
    public void answersAfterTheMainScreenClosed() throws Exception {
        signIn("Eve");
        ActivityController<Z_MainActivity> main = Robolectric.buildActivity(Z_MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.main_tab_bottom)).getChildAt(2).performClick();
        // Idling once lets the tab's own loading go out, so the counts taken next are the baseline
        // for the broadcasts alone.
        shadowOf(Looper.getMainLooper()).idle();
        int asked = server.requests("/friend/request"), listed = server.requests("/friend/list");
        synchronized (server) { // the backend answers only once the screen is gone
            // Each notice makes the screen ask the backend: new-friends asks /friend/request,
            // contacts asks /friend/list.
            main.get().sendBroadcast(new Intent(GlobalTools.MESSAGE_RECEIVED_NEWFRIEND));
            main.get().sendBroadcast(new Intent(GlobalTools.MESSAGE_RECEIVED_CONTACTS));
            shadowOf(Looper.getMainLooper()).idle();
            main.pause().stop().destroy();
        }
        // Both counts rising proves both questions reached the server after the screen was
        // destroyed.
        waitFor("the answers", () -> server.requests("/friend/request") > asked && server.requests("/friend/list") > listed);
        // The pause and idle let the late answers' callbacks run against the destroyed screen; the
        // test passes as long as nothing throws.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FRD-5 and FRD-1: accepting shows "added", and each side has the other in its contacts. */
    @Test
    public void acceptedRequestMakesBothFriends() throws Exception {
        String[] me = signIn("Eve");
        String[] fay = account("Fay", "France");
        // The request is sent before the main screen exists, so the screen learns of it only by
        // push.
        as(fay, "/friend/add", "id", me[0]);
        Z_MainActivity main = main(3);
        // the request's push comes first, so its reload of the requests screen can't follow the accept
        waitFor("the request's push", () -> shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> GlobalTools.MESSAGE_RECEIVED_NEWFRIEND.equals(i.getAction())));
        // Built without an intent: the requests screen loads the waiting requests itself.
        C3_AddFriends c3 = Robolectric.buildActivity(C3_AddFriends.class).setup().get();
        ListView list = c3.findViewById(R.id.lv_add_friend);
        waitFor("the request row", () -> list.getAdapter().getCount() == 3);
        // Tapping the accept control accepts the request from the app's side.
        row(list, 1).findViewById(R.id.tv_unadd).performClick();
        waitFor("added", () -> row(list, 1).findViewById(R.id.tv_added).getVisibility() == View.VISIBLE);
        // The contacts tab files the new friend under the first letter of the nickname.
        waitFor("Fay in my contacts", () -> contacts(main).equals(List.of("F:Fay")));
        // Checks from the other side that the backend lists the app's user among its friends.
        assertTrue(friendsOn(fay, me[0]));
    }

    /** FRD-2 by country: the country picked on the country screen finds the users of that country. */
    @Test
    public void searchByCountry() throws Exception {
        signIn("Gil");
        D1_Search search = Robolectric.buildActivity(D1_Search.class, new Intent().putExtra("method", 1)).setup().get();
        search.findViewById(R.id.et_search_national).performClick();
        // The country field opens the country screen for a result; Robolectric only records it, so
        // it is built from this intent.
        Intent pick = shadowOf(search).getNextStartedActivityForResult().intent;
        I1_National countries = Robolectric.buildActivity(I1_National.class, pick).setup().get();
        ExpandableListView list = countries.findViewById(R.id.lv_national_list);
        boolean france = false;
        for (int i = 0; i < list.getCount(); i++) {
            // Confirms the country list holds France before picking, comparing resource ids rather
            // than text.
            france |= list.getItemAtPosition(i) instanceof National && ((National) list.getItemAtPosition(i)).nation_en == R.string.france;
        }
        assertTrue("France is listed", france);
        // Picks whatever entry sits at flat position 1; the test then reads the choice back from
        // the result instead of assuming it.
        list.performItemClick(null, 1, 0);
        countries.findViewById(R.id.tv_operate).performClick();
        Intent chosen = shadowOf(countries).getResultIntent();
        // The chosen country's resource id is turned into the same text the new accounts register
        // with.
        String country = countries.getString(((National) chosen.getSerializableExtra("national")).nation_en);
        // Both accounts are made after the pick but before the result is handed back, so the
        // search that the result starts can find them.
        account("Hal", country);
        account("Ida", country);
        // Hands the country screen's result back to the search screen as a real return would,
        // which starts the search by country.
        shadowOf(search).receiveResult(pick, 60101, chosen);
        ListView hits = search.findViewById(R.id.xlv_nearby);
        // At least two hits plus the two extra rows; accounts from earlier tests with the same
        // country may add more, hence at least.
        waitFor("two hits", () -> hits.getAdapter().getCount() >= 4);
        // Skips the first and last rows, which are not hits; every hit must show the chosen
        // country.
        for (int i = 1; i < hits.getAdapter().getCount() - 1; i++) {
            assertEquals(country, text(row(hits, i), R.id.tv_nation_lgz));
        }
    }

    /** A user from a reply without sex, distance or trend count still goes into an intent: it is parcelled. */
    @Test
    public void aUserWithoutItsNumbersIsParcelled() {
        Parcel p = Parcel.obtain();
        // fastjson leaves every field the reply lacks at null, so writeToParcel has to cope with
        // null numbers.
        JSON.parseObject("{user_id:'7'}", UserInfo.class).writeToParcel(p, 0);
        // Rewinds the parcel so reading starts from what was just written.
        p.setDataPosition(0);
        UserInfo back = UserInfo.CREATOR.createFromParcel(p);
        assertEquals("7", back.user_id);
        assertEquals(null, back.distance);
    }

    private A2_UserInfoActivity friendPage(String[] me, String[] friend) throws Exception {
        // Befriending first makes the page open as a friend's page, where the add button is
        // hidden.
        befriend(me, friend);
        UserInfo user = new UserInfo();
        user.user_id = friend[0];
        A2_UserInfoActivity a2 = Robolectric.buildActivity(A2_UserInfoActivity.class,
                new Intent().putExtra("userinfo", user)).setup().get();
        // The add button going away shows the page has learned the user is a friend; the menu is
        // only opened after that.
        waitFor("a friend's page", () -> a2.findViewById(R.id.tv_add_friend).getVisibility() == View.GONE);
        // Opens the page's popup menu, which the callers then use.
        a2.findViewById(R.id.iv_operate).performClick();
        return a2;
    }

    private static View popup(int id) {
        // Finds a view in the popup most recently shown in the app, here the menu opened by
        // friendPage.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** FRD-6: a note name set on the friend's page shows there and in the contacts, under its own letter. */
    @Test
    public void noteNameShowsOnThePageAndInContacts() throws Exception {
        String[] me = signIn("Jo");
        A2_UserInfoActivity a2 = friendPage(me, account("Kai", "France"));
        popup(R.id.tv_setting_note).performClick();
        IntentForResult edit = shadowOf(a2).getNextStartedActivityForResult();
        A4_AddNoteActivity a4 = Robolectric.buildActivity(A4_AddNoteActivity.class, edit.intent).setup().get();
        ((EditText) a4.findViewById(R.id.et_edit_nick)).setText(" Uncle K ");
        a4.findViewById(R.id.tv_operate).performClick();
        // The note screen finishes only once the backend has answered the save.
        waitFor("the note saved", () -> a4.isFinishing());
        // Robolectric does not pass results back by itself, so the note screen's code and data are
        // handed to the page by hand.
        shadowOf(a2).receiveResult(edit.intent, shadowOf(a4).getResultCode(), shadowOf(a4).getResultIntent());
        assertEquals("Uncle K", text(a2.getWindow().getDecorView(), R.id.tv_nickname));
        Z_MainActivity main = main(3);
        // The trimmed note decides the letter, so the friend moves under "U".
        waitFor("the note in contacts", () -> contacts(main).equals(List.of("U:Uncle K")));
        assertTrue(as(me, "/friend/list").toString().contains("\"note_name\":\"Uncle K\""));
    }

    /** FRD-7: removing a friend brings the add button back and takes the friend out of both lists. */
    @Test
    public void removedFriendLeavesContacts() throws Exception {
        String[] me = signIn("Lu");
        String[] max = account("Max", "France");
        // The contacts tab is open before the friendship is made, so it must learn of the new
        // friend and of the removal by push.
        Z_MainActivity main = main(3);
        A2_UserInfoActivity a2 = friendPage(me, max);
        waitFor("Max in my contacts", () -> contacts(main).equals(List.of("M:Max")));
        popup(R.id.tv_delete_friend).performClick();
        waitFor("the add button", () -> a2.findViewById(R.id.tv_add_friend).getVisibility() == View.VISIBLE);
        waitFor("no contacts", () -> contacts(main).isEmpty());
        // Checks the backend from the other side too: the app's user is gone from that friend
        // list.
        assertFalse(friendsOn(max, me[0]));
    }

    /** A removal that the server refuses (the key lost to another sign-in) leaves the friend a friend here too. */
    @Test
    public void refusedRemovalKeepsTheFriend() throws Exception {
        String[] me = signIn("Lyn");
        String[] max = account("Max", "France");
        A2_UserInfoActivity a2 = friendPage(me, max);
        ACache cache = ACache.get(a2);
        // The token the app holds before the second sign-in.
        String token = cache.getAsString("app_token");
        // A new login for the same account from elsewhere hands out a new token, so the removal
        // sent next goes out with the old one.
        post("/user/login", "email", me[3], "password", "pw");
        popup(R.id.tv_delete_friend).performClick();
        // The app storing a different token is the sign that the refused reply has been handled.
        waitFor("signed in again", () -> !token.equals(cache.getAsString("app_token")));
        // The app's local contact row must still mark the user a friend after the refusal.
        assertEquals(GlobalTools.FRIEND.FRIEND.ordinal(), (int) new MessageService(a2).getContact(max[0], me[0]).is_friend);
        assertTrue(friendsOn(max, me[0]));
    }

    /** SET-5 and SET-6: the blacklist shows the blocked user; "remove" unblocks at once. */
    @Test
    public void blacklistShowsAndUnblocks() throws Exception {
        String[] me = signIn("Ned");
        String[] olu = account("Olu", "France");
        // The block is made on the backend, so the blacklist screen must load it from there.
        as(me, "/friend/addToBlacklist", "id", olu[0]);
        E11_BlackList e11 = Robolectric.buildActivity(E11_BlackList.class).setup().get();
        ListView list = e11.findViewById(R.id.lv_trend_likes);
        // Three rows: one blocked user plus the two extra rows.
        waitFor("the blocked user", () -> list.getAdapter().getCount() == 3);
        assertEquals("Olu", text(row(list, 1), R.id.tv_nick_name));
        row(list, 1).findViewById(R.id.tv_remove).performClick();
        waitFor("the row gone", () -> list.getAdapter().getCount() == 2);
        // After unblocking, the blocked side can ask again and gets 9998, the code a newly sent
        // request gets in addFriendCodes.
        assertEquals(9998, (int) as(olu, "/friend/add", "id", me[0]).getInteger("message_code"));
    }

    /** Harmless mistakes: an empty note name asks for one and sends nothing; an empty search finds nothing. */
    @Test
    public void emptyNoteNameAndEmptySearch() throws Exception {
        String[] me = signIn("Pia");
        String[] quy = account("Quy", "France");
        befriend(me, quy);
        UserInfo user = new UserInfo();
        user.user_id = quy[0];
        A4_AddNoteActivity a4 = Robolectric.buildActivity(A4_AddNoteActivity.class,
                new Intent().putExtra("userinfo", user)).setup().get();
        ((EditText) a4.findViewById(R.id.et_edit_nick)).setText("   ");
        a4.findViewById(R.id.tv_operate).performClick();
        // The screen warns with the empty-note message and stays open, sending nothing.
        assertEquals(a4.getString(R.string.my_edit_null),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(a4.isFinishing());
        D1_Search search = Robolectric.buildActivity(D1_Search.class, new Intent().putExtra("method", 0)).setup().get();
        EditText id = search.findViewById(R.id.et_search_id);
        // An Enter press with no ID entered; after idling the list still has only its two extra
        // rows.
        id.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) search.findViewById(R.id.xlv_nearby)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------- rules

    /** FRD-1 with BG-6: friends made elsewhere arrive by push, grouped by pinyin; the letter bar lands on its group (CF-17). */
    @Test
    public void contactsArriveByPushGroupedAndTheLetterBarLandsOnTheGroup() throws Exception {
        String[] me = signIn("Kim");
        Z_MainActivity main = main(3);
        // Two names for each letter A to F, one of them in Chinese characters, all made friends
        // while the contacts tab is open.
        for (String name : new String[] {"Abe", "Amy", "Ben", "Bo", "陈明", "Cy", "Dee", "Di", "Eli", "Ed", "Fox", "Flo"}) {
            befriend(me, account(name, "France"));
        }
        waitFor("twelve contacts", () -> contacts(main).size() == 12);
        // Groups follow letter order and names sort within their group; in "C" the Latin name
        // comes before the Chinese one.
        assertEquals(List.of("A:Abe", "A:Amy", "B:Ben", "B:Bo", "C:Cy", "C:陈明", "D:Dee", "D:Di", "E:Ed", "E:Eli",
                "F:Flo", "F:Fox"), contacts(main));
        AssortView bar = main.findViewById(R.id.assort);
        ExpandableListView list = main.findViewById(R.id.elv_contact);
        // A touch at 4.5/27 of the bar's height is the middle of the fifth of 27 equal bands; the
        // list must then start at group 3, the fourth group, "D".
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 4.5f / 27, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The flat position of group 3's header must be the first visible row.
        assertEquals(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), list.getFirstVisiblePosition());
    }

    /** CF-10: a reply without a list (here 1025, the key lost to another sign-in) leaves the contacts as they were. */
    @Test
    public void errorReplyKeepsTheContacts() throws Exception {
        String[] me = signIn("Lee");
        befriend(me, account("Mia", "France"));
        Z_MainActivity main = main(3);
        waitFor("Mia", () -> contacts(main).equals(List.of("M:Mia")));
        ACache cache = ACache.get(main);
        // Each round, a login elsewhere replaces the token before the contacts notice, so the
        // notice's list request is refused; two rounds also cover a notice sent after the app has
        // signed in again.
        for (int i = 0; i < 2; i++) {
            String token = cache.getAsString("app_token");
            post("/user/login", "email", me[3], "password", "pw");
            main.sendBroadcast(new Intent(GlobalTools.MESSAGE_RECEIVED_CONTACTS));
            // Waits for the app to store a new token before the next round.
            waitFor("signed in again", () -> !token.equals(cache.getAsString("app_token")));
        }
        // After two refused reloads the contacts are unchanged.
        assertEquals(List.of("M:Mia"), contacts(main));
    }

    /** new_friends goes out ordered: the open requests screen takes it and stops it; once closed, the message tab gets it. */
    @Test
    public void newFriendsIsOrderedAndTheRequestsScreenStopsIt() throws Exception {
        String[] me = signIn("Noa");
        Z_MainActivity main = main(2);
        List<Intent> after = new ArrayList<Intent>();
        IntentFilter low = new IntentFilter(GlobalTools.MESSAGE_RECEIVED_NEWFRIEND);
        // Priority 1 puts this receiver below the app's receivers, so it only sees notices that
        // nobody above it stopped.
        low.setPriority(1);
        main.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                after.add(intent);
            }
        }, low);
        TextView badge = row((ListView) main.findViewById(R.id.lv_conversation), 0).findViewById(R.id.tv_unread_count);
        ActivityController<C3_AddFriends> c3 = Robolectric.buildActivity(C3_AddFriends.class).setup();
        ListView list = c3.get().findViewById(R.id.lv_add_friend);
        as(account("Oz", "France"), "/friend/add", "id", me[0]);
        // With the requests screen open, the push updates that screen.
        waitFor("Oz on the requests screen", () -> list.getAdapter().getCount() == 3);
        // Neither the low receiver nor the badge saw the notice: the requests screen took the
        // ordered broadcast and stopped it.
        assertTrue(after.isEmpty());
        assertEquals(View.GONE, badge.getVisibility());
        // Once the requests screen is destroyed, its receiver no longer takes the notice.
        c3.pause().stop().destroy();
        as(account("Pat", "France"), "/friend/add", "id", me[0]);
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
        // The second notice reached the message tab, raising the badge to 1, and the low receiver,
        // exactly once.
        assertEquals(1, after.size());
    }

    /** The codes of /friend/add as AddFriendModel reports them: 9998, 4001, 4002, 4005 succeed; 4003 and others fail. */
    @Test
    public void addFriendCodes() throws Exception {
        String[] me = signIn("Quinn");
        String[] rae = account("Rae", "France"), sam = account("Sam", "France"), tom = account("Tom", "France");
        // One account has already asked the app's user, and another has blocked the app's user,
        // before the model is used.
        as(sam, "/friend/add", "id", me[0]);
        as(tom, "/friend/addToBlacklist", "id", me[0]);
        List<String> seen = new ArrayList<String>();
        HttpReqCallBack callBack = new HttpReqCallBack() {
            public void onSuccess(R_BaseBean r) {
                seen.add(r.message_code + " " + ((R_AddFriend) r).user_id);
            }

            public void onFailure(int code, String msg, R_BaseBean r) {
                seen.add("failure " + code + " " + msg);
            }

            public void paramIllegal(String msg, R_BaseBean r) {
                seen.add("illegal");
            }
        };
        Context app = RuntimeEnvironment.getApplication();
        // Order matters: a fresh request twice (9998, then 4002), a request to someone already
        // asking twice (4005, then 4001), one to a blocker (4003), and one to oneself (code 2).
        for (String[] who : new String[][] {rae, rae, sam, sam, tom, me}) {
            S_AddFriend ask = new S_AddFriend();
            ask.id = who[0];
            // The size before the call; waiting for it to grow means each answer lands before the
            // next request goes out.
            int before = seen.size();
            new AddFriendModel(app, ask).requestServerInfo(callBack);
            waitFor("the answer", () -> seen.size() > before);
        }
        assertEquals(List.of("9998 " + rae[0], "4002 " + rae[0], "4005 " + sam[0], "4001 " + sam[0],
                "failure 4003 " + app.getString(R.string.nearby_been_pull_black),
                "failure 2 " + app.getString(R.string.login_key_lose)), seen);
        // The add to the account that had already asked made the two friends on the backend.
        assertTrue(friendsOn(sam, me[0]));
    }
}
