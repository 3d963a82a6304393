/*
 * Runs the trend jobs end to end: a signed-in app user with friends and strangers, each made as a
 * separate account on the server. Helpers create accounts and trends by direct requests, sign the
 * app user in through the login screen and load that user's contacts. Screens started for a result
 * are built by started() and fed back by back(), which share a map of request codes kept across
 * calls. Tests post trends, comments and likes as other accounts, drive the screens by taps, then
 * wait on the screens or query the server as those accounts to check what each may see.
 */
package com.fenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvino.adapter.OtherTrendsAadapter;
import com.fenvino.app.A3_UserTrendsActivity;
import com.fenvino.app.B3_SendTrend;
import com.fenvino.app.B4_Who_Visiable;
import com.fenvino.app.B5_FilterUser;
import com.fenvino.app.B6_CameraActivity;
import com.fenvino.app.B7_SingleTrend;
import com.fenvino.app.B8_TrendLikes;
import com.fenvino.app.B9_NewTrends;
import com.fenvino.app.E6_MyTrendsActivity;
import com.fenvino.app.C2_NewPicActivity;
import com.fenvino.app.G_LoginActivity;
import com.fenvino.app.R;
import com.fenvino.app.Z_MainActivity;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.S_Contact;
import com.fenvino.bean.UserInfo;
import com.fenvino.cache.ACache;
import com.fenvino.fragment.B1_DiscoverNearbyFragment;
import com.fenvino.fragment.B2_DiscoverContactFragment;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.GetContactListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TRD-1..17 and the camera: the app's user with a friend and a stranger, the others posting as other devices. */
public class TrendsTest extends AppTest {

    /**
     * Counts accounts made in this run; it keeps each email apart from the others.
     */
    private static int n;

    /** A new account (as another device) with a nickname; answers {uid, key, token, email}. */
    static String[] account(String nickname) throws Exception {
        // The counter and nanoTime together keep the email from matching one used before.
        String email = "t" + (++n) + "x" + System.nanoTime() + "@trends.example";
        post("/user/register", "email", email, "password", "pw");
        // Logging in directly gives the key and token needed to act as this account.
        JSONObject r = JSON.parseObject(post("/user/login", "email", email, "password", "pw")).getJSONObject("result");
        // The order {uid, key, token, email} is the one every caller indexes into.
        String[] a = {r.getString("user_id"), r.getString("app_key"), r.getString("app_token"), email};
        // A nickname is set so screens and the contact picker can find the user by name.
        as(a, "/user/registerInfo", "nickname", nickname, "country", "China", "sex", "1");
        // Every account made here stands at the same place; trend() posts from a nearby one.
        as(a, "/user/location", "latitude", "31.23", "longitude", "121.47");
        return a;
    }

    /** The app's user: a new account signed in through the login screen, its friends in the local store. */
    static String[] signIn(String nickname, String[]... friends) throws Exception {
        // The app's user is made on the server first, like any other account.
        String[] me = account(nickname);
        // Each friendship is added from both sides.
        for (String[] f : friends) {
            as(me, "/friend/add", "id", f[0]);
            as(f, "/friend/add", "id", me[0]);
        }
        // The login screen stores its own key and token in the cache.
        G_LoginActivity login = loggedIn(me[3], "pw");
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // Replaces the directly issued key and token with the cached ones, so requests made as
        // this account match the app's session.
        me[1] = cache.getAsString("app_key");
        me[2] = cache.getAsString("app_token");
        final boolean[] done = {false};
        // Fetches the contact list so the local store holds the friends before any screen reads
        // it.
        new GetContactListModel(login, new S_Contact()).requestServerInfo(new HttpReqCallBack() {
            public void onSuccess(R_BaseBean b) { done[0] = true; }
            // On failure done stays false, so the wait below never succeeds.
            public void onFailure(int c, String m, R_BaseBean b) { }
            public void paramIllegal(String m, R_BaseBean b) { }
        });
        waitFor("contacts", () -> done[0]);
        return me;
    }

    /** A trend posted as that account; answers its id. */
    static String trend(String[] a, String content, String... kv) throws Exception {
        // The six fixed pairs come first; copyOf leaves room for the extras. With "privacy", "1"
        // the array has 8 entries.
        String[] all = Arrays.copyOf(new String[] {"content", content, "latitude", "31.2", "longitude", "121.4"}, 6 + kv.length);
        // Copies the extra key-value pairs into the room left after the six.
        System.arraycopy(kv, 0, all, 6, kv.length);
        // The server's answer carries the new trend's id under result.
        return as(a, "/activity/new", all).getJSONObject("result").getString("id");
    }

    /**
     * The contents of the given trends, in list order.
     */
    static List<String> contents(List<com.fenvino.bean.Activity> list) {
        List<String> c = new ArrayList<String>();
        for (com.fenvino.bean.Activity a : list) {
            c.add(a.content);
        }
        return c;
    }

    /**
     * The list wraps its adapter because of its header and footer; this unwraps it, and throws
     * ClassCastException on a list whose adapter is not wrapped.
     */
    static OtherTrendsAadapter feed(ListView list) {
        return (OtherTrendsAadapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Request code of each screen built by started(), or -1 when it was started without asking for
     * a result; back() reads it.
     */
    private static final java.util.Map<Activity, Integer> requests = new java.util.HashMap<Activity, Integer>();

    /** The screen that one started for a result, built from a copy of its intent. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // A start for a result is preferred; otherwise the plain start is taken.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = next != null ? next.intent : shadowOf(from).getNextStartedActivity();
        // Fails if the next start was for another screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The copy keeps the built screen's intent apart from the one recorded on the starter.
        T screen = Robolectric.buildActivity(type, new Intent(intent)).setup().get();
        requests.put(screen, next != null ? next.requestCode : -1);
        return screen;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Activity from, Activity to) {
        // The screen must have finished itself before its result is handed back.
        assertTrue(from.isFinishing());
        // A screen not built by started() has no entry, so unboxing the null request code throws
        // NullPointerException.
        shadowOf(to).callOnActivityResult(requests.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps the rows of the contacts with these names in the picker (ticks or unticks them). */
    static void tick(B5_FilterUser picker, String... names) {
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.elv_contact);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Visits every child of every group, so each matching contact is tapped once.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (Arrays.asList(names).contains(((UserInfo) adapter.getChild(g, c)).note_name)) {
                    // Idling the main looper lets the list lay out its rows before a row view is
                    // looked up.
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    // Converts the group and child pair into the list's flat position.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // getChildAt counts from the first visible row, so the first visible position
                    // is subtracted.
                    list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
                }
            }
        }
    }

    // ---------------------------------------------------------------- jobs

    /** TRD-1, TRD-2, TRD-17: each feed shows exactly the trends the app's user may see. */
    @Test
    public void feedsShowWhatMayBeSeen() throws Exception {
        // Bob becomes Ann's friend; Dan stays a stranger.
        String[] bob = account("Bob"), dan = account("Dan");
        String[] ann = signIn("Ann", bob);
        trend(bob, "b-public");
        // Privacy 1: only Bob, so Ann may not see it.
        trend(bob, "b-private", "privacy", "1");
        // Privacy 2 with Ann allowed: she sees it.
        trend(bob, "b-allowed", "privacy", "2", "allow_users", ann[0]);
        // Allowed only for Dan: Ann may not see it.
        trend(bob, "b-allowed-other", "privacy", "2", "allow_users", dan[0]);
        // Privacy 3 refusing Ann and Dan: she may not see it.
        trend(bob, "b-refused", "privacy", "3", "forbidden_users", ann[0] + "," + dan[0]);
        // Friends only; Ann is a friend, so she sees it.
        trend(bob, "b-friends", "stranger_access", "0");
        trend(dan, "d-public");
        // Friends only from a stranger: Ann may not see it.
        trend(dan, "d-friends", "stranger_access", "0");

        Z_MainActivity main = Robolectric.buildActivity(Z_MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.main_tab_bottom)).getChildAt(1).performClick();
        OtherTrendsAadapter nearby = null, friends = null;
        ListView nearList = null;
        // Both feed fragments use the same list id, so they are told apart by type.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof B1_DiscoverNearbyFragment || f instanceof B2_DiscoverContactFragment) {
                ListView l = (ListView) f.getView().findViewById(R.id.xlv_nearby);
                if (f instanceof B1_DiscoverNearbyFragment) { nearby = feed(l); nearList = l; } else friends = feed(l);
            }
        }
        final OtherTrendsAadapter near = nearby, fr = friends;
        waitFor("the feeds", () -> near.getCount() > 0 && fr.getCount() > 0);
        shadowOf(main).clearNextStartedActivities();
        // Position 0 of the nearby list is its header.
        nearList.performItemClick(null, 0, 0); // the header row opens no trend
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        List<com.fenvino.bean.Activity> ours = new ArrayList<com.fenvino.bean.Activity>();
        for (com.fenvino.bean.Activity a : near.getActivities()) {
            if (a.user.user_id.equals(bob[0]) || a.user.user_id.equals(dan[0])) {
                ours.add(a); // others' public trends near here are in this feed too
            }
        }
        // Newest first: Dan's public trend, then Bob's three visible ones; Dan's friends-only
        // trend is left out.
        assertEquals(Arrays.asList("d-public", "b-friends", "b-allowed", "b-public"), contents(ours));
        // The friends feed holds only Bob's trends Ann may see.
        assertEquals(Arrays.asList("b-friends", "b-allowed", "b-public"), contents(fr.getActivities()));

        Intent open = new Intent(main, A3_UserTrendsActivity.class).putExtra("id", bob[0]);
        A3_UserTrendsActivity a3 = Robolectric.buildActivity(A3_UserTrendsActivity.class, open).setup().get();
        final OtherTrendsAadapter bobs = feed((ListView) a3.findViewById(R.id.lv_trends));
        waitFor("Bob's trends", () -> bobs.getCount() > 0);
        // Bob's own list shows Ann the same three.
        assertEquals(Arrays.asList("b-friends", "b-allowed", "b-public"), contents(bobs.getActivities()));
    }

    /** JPEG files in the device's album, as MediaStore lists them. */
    static void album(String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            ContentValues v = new ContentValues();
            // Each insert makes a MediaStore row; its DATA column gives the path the file must be
            // written to.
            v.put(MediaStore.Images.Media.DISPLAY_NAME, names[i] + ".jpg");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
            android.net.Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            android.database.Cursor c = cr.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
            // The row just inserted is the only one the query returns.
            c.moveToFirst();
            File f = new File(c.getString(0));
            c.close();
            // The folder of the path may not exist yet.
            f.getParentFile().mkdirs();
            // The width grows with the index, so each picture differs from the others.
            Bitmap b = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff3366cc);
            FileOutputStream out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
    }

    /** TRD-9, TRD-10 (album), TRD-11, TRD-12, TRD-13: text, two pictures, the place, "only these" and a mention. */
    @Test
    public void publishWithPicturesPlaceVisibilityAndMention() throws Exception {
        String[] bob = account("Bob"), cid = account("Cid");
        String[] ann = signIn("Ann", bob, cid);
        // The place the send screen will attach once its position switch is on.
        ACache.get(RuntimeEnvironment.getApplication()).put("latitude", (Double) 31.3);
        ACache.get(RuntimeEnvironment.getApplication()).put("longitude", (Double) 121.5);
        album("one", "two");
        B3_SendTrend b3 = Robolectric.buildActivity(B3_SendTrend.class).setup().get();
        ((EditText) b3.findViewById(R.id.et_content)).setText("Hello from the bund");

        AdapterView<?> grid = (AdapterView<?>) b3.findViewById(R.id.gv_picture);
        // Position 0 of the empty grid is the add cell; it opens a popup of picture sources.
        grid.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        C2_NewPicActivity c2 = started(b3, C2_NewPicActivity.class);
        AdapterView<?> cells = (AdapterView<?>) c2.findViewById(R.id.gv_album);
        for (int i = 0; i < 2; i++) {
            // Each call builds a new cell for picture i and taps its image to select it.
            cells.getAdapter().getView(i, null, cells).findViewById(R.id.iv_frist_image).performClick();
        }
        c2.findViewById(R.id.tv_finish).performClick();
        back(c2, b3);
        // Two pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        b3.findViewById(R.id.ll_who_visiable).performClick();
        B4_Who_Visiable b4 = started(b3, B4_Who_Visiable.class);
        // "Only these" mode, then the picker for who may see it.
        b4.findViewById(R.id.ll_portion).performClick();
        B5_FilterUser b5 = started(b4, B5_FilterUser.class);
        // Only Bob may see the trend.
        tick(b5, "Bob");
        b5.findViewById(R.id.tv_operate).performClick();
        back(b5, b4);
        b4.findViewById(R.id.tv_operate).performClick();
        back(b4, b3);
        // The send screen's label now names the "only these" mode.
        assertEquals(b3.getString(R.string.nearby_trend_portion), ((TextView) b3.findViewById(R.id.tv_who_visiable)).getText().toString());

        b3.findViewById(R.id.ll_alert_who).performClick();
        b5 = started(b3, B5_FilterUser.class);
        // Both are mentioned, but only Bob may see the trend.
        tick(b5, "Bob", "Cid");
        b5.findViewById(R.id.tv_operate).performClick();
        back(b5, b3);
        // Switches the cached place on.
        b3.findViewById(R.id.tbn_position).performClick();
        b3.findViewById(R.id.tv_operate).performClick();
        final B3_SendTrend sent = b3;
        waitFor("the trend sent", () -> sent.isFinishing());

        JSONArray seen = as(bob, "/activity/user", "id", ann[0]).getJSONArray("result");
        assertEquals(1, seen.size());
        JSONObject t = seen.getJSONObject(0);
        assertEquals("Hello from the bund", t.getString("content"));
        assertEquals(2, t.getJSONArray("pictures").size());
        // The trend carries the cached place, not the one trend() would send, so Bob finds it more
        // than 5000 away.
        assertTrue(t.getIntValue("distance") > 5000);
        // Fetches the second picture from the URL the server gave.
        java.net.URLConnection pic = new java.net.URL(t.getJSONArray("pictures").getString(1)).openConnection();
        assertEquals("image/jpeg", pic.getContentType());
        assertTrue(pic.getContentLength() > 0);
        // Cid may not see it, though he was mentioned.
        assertEquals(0, as(cid, "/activity/user", "id", ann[0]).getJSONArray("result").size());
        assertEquals(2, as(bob, "/activity/updates").getJSONArray("result").getJSONObject(0).getIntValue("type"));
        // Only Bob gets the mention notice, as type 2; Cid gets none.
        assertEquals(0, as(cid, "/activity/updates").getJSONArray("result").size());
    }

    /**
     * The comments on a trend as that account sees them, in the server's order.
     */
    static JSONArray comments(String[] a, String trend) throws Exception {
        return as(a, "/activity/comments", "id", trend).getJSONArray("result");
    }

    static void send(B7_SingleTrend b7, String text) {
        ((EditText) b7.findViewById(R.id.et_send_comment)).setText(text);
        // The comment is sent with whatever reply target the screen holds.
        b7.findViewById(R.id.tv_send_comment).performClick();
    }

    /** TRD-4, TRD-3, TRD-8, TRD-5, TRD-6: a friend's trend opened from his list, liked, commented, replied to. */
    @Test
    public void likeCommentReplyAndDeleteAComment() throws Exception {
        String[] bob = account("Bob");
        String[] ann = signIn("Ann", bob);
        final String id = trend(bob, "b-trend");
        // Bob's own comment makes the comment list show two rows before Ann adds any.
        as(bob, "/activity/reply", "id", id, "content", "first!");
        A3_UserTrendsActivity a3 = Robolectric.buildActivity(A3_UserTrendsActivity.class,
                new Intent().putExtra("id", bob[0])).setup().get();
        final ListView trends = (ListView) a3.findViewById(R.id.lv_trends);
        waitFor("Bob's trends", () -> feed(trends).getCount() == 1);
        shadowOf(a3).clearNextStartedActivities();
        // Position 0 is the header and must open nothing.
        trends.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(a3).getNextStartedActivity());
        trends.performItemClick(null, 1, 0);
        final B7_SingleTrend b7 = started(a3, B7_SingleTrend.class);
        final ListView list = (ListView) b7.findViewById(R.id.lv_comment);
        // One row above the comments, plus Bob's comment.
        waitFor("the comments", () -> list.getAdapter().getCount() == 2);

        b7.findViewById(R.id.iv_like_img).performClick();
        // The like shows at once, before the server confirms it.
        assertEquals("1", ((TextView) b7.findViewById(R.id.tv_like_sum)).getText().toString().substring(0, 1));
        waitFor("the like", () -> as(bob, "/activity/likes", "id", id).getJSONArray("result").size() == 1);
        b7.findViewById(R.id.tv_like_sum).performClick();
        B8_TrendLikes b8 = started(b7, B8_TrendLikes.class);
        final ListView likes = (ListView) b8.findViewById(R.id.lv_trend_likes);
        // The list of who liked, as the likes screen shows it.
        waitFor("who liked", () -> likes.getAdapter().getCount() == 3);

        send(b7, "nice");
        waitFor("my comment", () -> list.getAdapter().getCount() == 3);
        // The new comment is selected so it comes into view.
        assertEquals(2, list.getSelectedItemPosition());
        // Row 1 is Bob's comment; tapping it makes the next send a reply to it.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_item).performClick();
        send(b7, "thanks");
        waitFor("my reply", () -> comments(bob, id).size() == 3);
        send(b7, "plain");
        waitFor("my plain comment", () -> comments(bob, id).size() == 4);
        JSONArray all = comments(bob, id);
        // "thanks" is the third comment and points at Bob's first one.
        assertEquals(all.getJSONObject(0).getString("id"), all.getJSONObject(2).getString("reply_id"));
        // After the reply, the reply target is cleared, so "plain" is a plain comment.
        assertEquals(null, all.getJSONObject(3).getString("reply_id"));

        // An empty text sends nothing; the count stays at four.
        send(b7, "");
        waitFor("the send button back", () -> b7.findViewById(R.id.tv_send_comment).getVisibility() == View.VISIBLE);
        assertEquals(4, comments(bob, id).size());

        // Four comments and the row above them.
        waitFor("all comments shown", () -> list.getAdapter().getCount() == 5);
        // Row 2 is Ann's "nice"; tapping her own comment offers to delete it.
        list.getAdapter().getView(2, null, list).findViewById(R.id.ll_item).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete_comment).performClick();
        waitFor("the comment gone", () -> list.getAdapter().getCount() == 4);
        // all was read before the deletion, so index 0 is still Bob's comment; the rest come from
        // the server after it.
        assertEquals(Arrays.asList("first!", "thanks", "plain"), Arrays.asList(all.getJSONObject(0).getString("content"),
                comments(bob, id).getJSONObject(1).getString("content"), comments(bob, id).getJSONObject(2).getString("content")));
    }

    /** TRD-14, TRD-15, TRD-16, TRD-7: the author is told, reads the notices, sees its trends and deletes one. */
    @Test
    public void authorGetsTheBannerReadsNoticesAndDeletesTheTrend() throws Exception {
        String[] bob = account("Bob");
        String[] ann = signIn("Ann", bob);
        final String id = trend(ann, "a-trend");
        // Push notices for Ann reach this device under her id.
        com.fenvino.immessage.JPushReceiver.setJPushAlias(RuntimeEnvironment.getApplication(), ann[0]);
        Z_MainActivity main = Robolectric.buildActivity(Z_MainActivity.class).setup().get();
        as(bob, "/activity/like", "id", id);
        as(bob, "/activity/reply", "id", id, "content", "great");
        final View banner = main.findViewById(R.id.ll_new_trends);
        final TextView count = (TextView) main.findViewById(R.id.tv_trend_content);
        // Bob's like and comment make two notices, and the banner count shows them.
        waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE && count.getText().toString().startsWith("2"));
        banner.performClick();
        B9_NewTrends b9 = started(main, B9_NewTrends.class);
        assertEquals(2, ((ListView) b9.findViewById(R.id.lv_new_trends)).getAdapter().getCount());
        // The volume key is not consumed by the notices screen.
        assertEquals(false, b9.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        b9.findViewById(R.id.iv_back).performClick();
        back(b9, main);
        // Returning from the notices screen hides the banner.
        assertEquals(View.GONE, banner.getVisibility());

        E6_MyTrendsActivity e6 = Robolectric.buildActivity(E6_MyTrendsActivity.class).setup().get();
        final ListView mine = (ListView) e6.findViewById(R.id.lv_trends);
        final BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) mine.getAdapter()).getWrappedAdapter();
        waitFor("my trends", () -> rows.getCount() == 1);
        shadowOf(e6).clearNextStartedActivities();
        // Position 0 is the header and opens nothing.
        mine.performItemClick(null, 0, 0);
        assertEquals(null, shadowOf(e6).getNextStartedActivity());
        final int[] redrawn = {0};
        rows.registerDataSetObserver(new android.database.DataSetObserver() {
            public void onChanged() { redrawn[0]++; }
        });
        rows.getView(0, null, mine).findViewById(R.id.iv_like_img).performClick();
        // The like redraws the rows exactly once.
        assertEquals(1, redrawn[0]);
        // Bob's like and Ann's own make two.
        waitFor("my like", () -> as(bob, "/activity/likes", "id", id).getJSONArray("result").size() == 2);
        mine.performItemClick(null, 1, 0);
        B7_SingleTrend b7 = started(e6, B7_SingleTrend.class);
        b7.findViewById(R.id.tv_delete).performClick();
        // The detail screen finishes once the server deleted the trend.
        waitFor("the trend deleted", () -> b7.isFinishing());
        back(b7, e6);
        // Back on the list, the deleted trend's row is gone.
        assertEquals(0, rows.getCount());
        // Bob can no longer see it.
        assertEquals(0, as(bob, "/activity/user", "id", ann[0]).getJSONArray("result").size());
    }

    /** TRD-10 (camera): the camera screen takes a picture through the camera panel and hands it to the new trend. */
    @Test
    public void cameraPictureJoinsTheNewTrend() throws Exception {
        signIn("Ann");
        B3_SendTrend b3 = Robolectric.buildActivity(B3_SendTrend.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) b3.findViewById(R.id.gv_picture);
        // Position 0 of the empty grid is the add cell, which opens the source popup.
        grid.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_take_picture).performClick();
        B6_CameraActivity b6 = started(b3, B6_CameraActivity.class);
        b6.findViewById(R.id.iv_takepicture).performClick();
        // The camera screen finishes with the result code the send screen expects for a picture.
        assertEquals(20601, shadowOf(b6).getResultCode());
        back(b6, b3);
        // The taken picture plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
