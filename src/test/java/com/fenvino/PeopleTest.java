/*
 * Robolectric tests for the Nearby tab: uploading my location, the list of nearby people in
 * distance order, the sex/age/country filter, opening a profile, reporting, blocking, and what
 * happens with location turned off. Seven other users are registered once through the backend,
 * placed around the fix each test user gets at 64.14, -21.94. Each test then registers a fresh
 * user, signs in, sets the position_setting flag and a last known GPS fix, and opens the main
 * activity. The helpers read the nearby XListView's adapter, map user ids to row indexes, and tap
 * views inside the latest popup window.
 */
package com.fenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvino.adapter.bean.National;
import com.fenvino.app.A2_UserInfoActivity;
import com.fenvino.app.I1_National;
import com.fenvino.app.R;
import com.fenvino.app.Z_MainActivity;
import com.fenvino.bean.ChatMsgEntity;
import com.fenvino.bean.UserInfo;
import com.fenvino.cache.ACache;
import com.fenvino.db.MessageService;
import com.fenvino.immessage.MyMessage;
import com.fenvino.modelimpl.LoadLocationModel;
import com.fenvino.modelimpl.LoginModel;
import com.fenvino.utils.MyDialog;
import com.fenvino.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** BG-2 upload my location, PPL-1..5 people nearby, filter, profile, report and block, on the Nearby tab. */
public class PeopleTest extends AppTest {

    /** Others near and far from me at Reykjavik (64.14, -21.94); Eve has no location. Seeded once per server. */
    private static String ann, bob, cid, dee, eve, fay, gus;
    /**
     * A base-36 nanoTime suffix makes every seeded and test email unique to this JVM run, so
     * accounts already on a server from earlier runs do not collide.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    /**
     * Counts users created by openNearby, so each test signs in as a new account.
     */
    private static int users;

    private Z_MainActivity main;
    private XListView list;

    /**
     * Registers, logs in, completes the profile, optionally sets a location and posts one
     * activity, then returns the user id from the login reply. A latitude of 0 skips the location,
     * which is how Eve ends up with none.
     */
    private static String seed(String name, String country, int sex, String age, double lat, double lng) throws Exception {
        String email = name + RUN + "@people.example";
        post("/user/register", "email", email, "password", "pw1234");
        // The keys come from the login reply, not from registration.
        JSONObject r = JSON.parseObject(post("/user/login", "email", email, "password", "pw1234")).getJSONObject("result");
        String key = r.getString("app_key"), token = r.getString("app_token");
        post("/user/registerInfo", "app_key", key, "app_token", token, "nickname", name, "country", country,
                "sex", "" + sex, "language", "1");
        post("/user/profile", "app_key", key, "app_token", token, "age", age, "description", name + " here");
        if (lat != 0) {
            post("/user/location", "app_key", key, "app_token", token, "latitude", "" + lat, "longitude", "" + lng);
        }
        // This single post is what the profile later shows as the activity count and the latest
        // trend text.
        post("/activity/new", "app_key", key, "app_token", token, "content", "hello from " + name);
        return r.getString("user_id");
    }

    @Before
    public void seedOthers() throws Exception {
        // The fields are static while JUnit builds a new instance for each test, so the null check
        // seeds only once per class load.
        if (ann == null) {
            // At about 111.2 km per degree of latitude: Ann is 0.01° north (about 1.1 km), Bob
            // 0.11° (about 12 km), Fay 0.16° (about 18 km), Gus 0.26° (about 29 km). Cid is 3.94°
            // east at cos(64.14°) ≈ 0.436, about 191 km, and Dee is in Rome, thousands of km away.
            ann = seed("Ann", "China", 2, "25", 64.15, -21.94);
            bob = seed("Bob", "China", 1, "26", 64.25, -21.94);
            cid = seed("Cid", "Italy", 1, "26", 64.14, -18.0);
            dee = seed("Dee", "Italy", 2, "40", 41.9, 12.5);
            eve = seed("Eve", "Italy", 2, "27", 0, 0);
            fay = seed("Fay", "Italy", 2, "27", 64.3, -21.94);
            gus = seed("Gus", "Italy", 1, "35", 64.4, -21.94);
        }
    }

    /** Signs a new user in through the login screen, at Reykjavik, with the given location setting, on the Nearby tab. */
    private void openNearby(boolean positionSetting) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String email = "me" + (++users) + RUN + "@people.example";
        post("/user/register", "email", email, "password", "pw1234");
        loggedIn(email, "pw1234");
        // The flag is cached before the main activity starts, so the activity reads it on start.
        ACache.get(app).put("position_setting", positionSetting);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(64.14);
        here.setLongitude(-21.94);
        here.setTime(System.currentTimeMillis());
        // A last known fix lets the app get a position at once, without waiting for location
        // updates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main = Robolectric.buildActivity(Z_MainActivity.class).setup().get();
        list = (XListView) main.findViewById(R.id.xlv_nearby);
    }

    /**
     * The adapter may hold items that are not UserInfo, so only those are kept; indexes from here
     * count user rows only.
     */
    private List<UserInfo> rows() {
        List<UserInfo> rows = new ArrayList<UserInfo>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof UserInfo) {
                rows.add((UserInfo) a.getItem(i));
            }
        }
        return rows;
    }

    private int indexOf(String uid) {
        List<UserInfo> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).user_id.equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the nearby list after my location went up (pull-down), until the given users show. */
    private void pullDown(String... shown) throws Exception {
        // Refreshing before my location is uploaded could ask for nearby users without a position,
        // so this waits for the cached latitude first.
        waitFor("my location uploaded", () -> LoadLocationModel.getLatitude(main) != 0);
        list.onFresh();
        waitFor("the nearby list", () -> {
            for (String uid : shown) {
                // A row with distance 0 is treated as not loaded yet, so the wait ends only once
                // each wanted user has a server-given distance.
                if (indexOf(uid) < 0 || rows().get(indexOf(uid)).distance == 0) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Reads from the latest popup the app opened. findViewById gives null for an id that popup
     * lacks, and the toast wait in the report test relies on that.
     */
    private static View popup(int id) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView().findViewById(id);
    }

    private A2_UserInfoActivity openProfile(String uid) {
        // One is added to the user-row index to skip the list's first position, which comes before
        // the user rows.
        list.performItemClick(list, indexOf(uid) + 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(A2_UserInfoActivity.class, next).setup().get();
    }

    @Test
    public void myLocationGoesUpWhenTheMainScreenStarts() throws Exception {
        openNearby(true);
        waitFor("my location uploaded", () -> LoadLocationModel.getLatitude(main) != 0);
        assertEquals(64.14, LoadLocationModel.getLatitude(main), 1e-9);
        assertEquals(-21.94, LoadLocationModel.getLongitude(main), 1e-9);
        String uid = LoginModel.getCurrentUid(main);
        JSONObject r = JSON.parseObject(post("/user/login", "email", "Ann" + RUN + "@people.example", "password", "pw1234"))
                .getJSONObject("result");
        JSONObject me = JSON.parseObject(post("/friend/profile/", "app_key", r.getString("app_key"),
                "app_token", r.getString("app_token"), "id", uid)).getJSONObject("result").getJSONObject("user");
        // Read from Ann's account: she is 0.01° of latitude north of me, 0.01 × about 111.2 km ≈
        // 1112 m, within 5 m.
        assertEquals(1112, me.getIntValue("distance"), 5);
    }

    @Test
    public void nearbyListsOthersWithALocationNearestFirst() throws Exception {
        openNearby(true);
        pullDown(ann, bob, cid, dee);
        assertTrue(indexOf(ann) < indexOf(bob) && indexOf(bob) < indexOf(cid) && indexOf(cid) < indexOf(dee));
        // Eve set no location, so she must not be listed at all.
        assertEquals(-1, indexOf(eve));
        // The signed-in user never appears in their own list.
        assertEquals(-1, indexOf(LoginModel.getCurrentUid(main)));
        View row = list.getAdapter().getView(indexOf(ann) + 1, null, list);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.tv_note_name)).getText().toString());
    }

    @Test
    public void theFilterSendsSexAgeBandAndCountry() throws Exception {
        openNearby(true);
        // Bob, Cid, Fay and Gus must be listed before filtering, so their removal afterwards shows
        // the filter worked.
        pullDown(bob, cid, fay, gus);
        main.findViewById(R.id.iv_operate).performClick();
        popup(R.id.iv_man).performClick();
        View filter = popup(R.id.iv_man).getRootView();
        filter.findViewById(R.id.ll_age).performClick();
        popup(R.id.iv_age3).performClick();
        filter.findViewById(R.id.ll_national).performClick();
        // The country picker is started for a result, and that same intent is used to build the
        // picker activity.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        I1_National picker = Robolectric.buildActivity(I1_National.class, pick).setup().get();
        ExpandableListView nations = (ExpandableListView) picker.findViewById(R.id.lv_national_list);
        for (int g = 0; g < nations.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < nations.getExpandableListAdapter().getChildrenCount(g); c++) {
                // The picker's entry is found by its string resource R.string.ltaly, and a click
                // is performed on its flat position.
                if (((National) nations.getExpandableListAdapter().getChild(g, c)).nation_lgz == R.string.ltaly) {
                    nations.performItemClick(nations,
                            nations.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                }
            }
        }
        picker.findViewById(R.id.tv_operate).performClick();
        // The picker's result is handed back to the main activity under request code 60101.
        shadowOf(main).receiveResult(pick, 60101, shadowOf(picker).getResultIntent());
        filter.findViewById(R.id.tv_sure).performClick();
        // With man, the third age band and Italy chosen: Bob (China) drops out, Cid (Italy, man,
        // 26) stays, Fay (woman) and Gus (man, 35) drop out, so that band takes 26 but not 35.
        waitFor("the filtered list", () -> indexOf(bob) < 0 && indexOf(cid) >= 0);
        assertEquals(-1, indexOf(fay));
        assertEquals(-1, indexOf(gus));
        for (UserInfo u : rows()) {
            assertEquals("Italy", u.country);
            assertEquals(1, u.sex.intValue());
        }
    }

    @Test
    public void theAgeArrowOpensEachTime() throws Exception {
        openNearby(true);
        main.findViewById(R.id.iv_operate).performClick();
        View filter = popup(R.id.iv_man).getRootView();
        // Opening and choosing twice checks that the arrow shows its selected state again after a
        // choice has closed the age popup.
        for (int i = 0; i < 2; i++) {
            filter.findViewById(R.id.ll_age).performClick();
            assertEquals(R.drawable.near_pop_select, shadowOf(((android.widget.ImageView) filter.findViewById(R.id.iv_age))
                    .getDrawable()).getCreatedFromResId());
            popup(R.id.iv_age2).performClick();
        }
    }

    @Test
    public void aRowOpensTheProfile() throws Exception {
        openNearby(true);
        pullDown(ann);
        final A2_UserInfoActivity profile = openProfile(ann);
        final TextView trend = (TextView) profile.findViewById(R.id.tv_trend_content);
        // The trend text is waited on because it comes from an asynchronous profile load; the
        // other fields are read once it is set.
        waitFor("the profile", () -> "hello from Ann".equals(trend.getText().toString()));
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("25", ((TextView) profile.findViewById(R.id.tv_age)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_activity_count)).getText().toString());
        assertEquals(ann, ((TextView) profile.findViewById(R.id.tv_user_id)).getText().toString());
        // The add-friend button shows because the signed-in user and Ann are not friends.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_add_friend).getVisibility());
    }

    @Test
    public void reportGoesThroughItsPopups() throws Exception {
        openNearby(true);
        pullDown(cid);
        A2_UserInfoActivity profile = openProfile(cid);
        // The server's list of reports is shared by all tests, so only growth past this count is
        // checked.
        int before = server.reports().size();
        profile.findViewById(R.id.tv_reportandblack).performClick();
        popup(R.id.iv_report).performClick();
        popup(R.id.iv_embezzle).performClick();
        waitFor("the report", () -> server.reports().size() > before);
        JSONObject report = server.reports().get(server.reports().size() - 1);
        assertEquals(cid, report.getString("user"));
        assertEquals(LoginModel.getCurrentUid(main), report.getString("from"));
        // The "2" code is recorded for the embezzle choice made in the second popup.
        assertEquals("2", report.getString("code"));
        waitFor("the toast", () -> popup(R.id.tv_alert) != null);
        assertEquals(main.getString(R.string.nearby_add_success), ((TextView) popup(R.id.tv_alert)).getText().toString());
    }

    @Test
    public void blockRemovesTheUserHereAndFromNearby() throws Exception {
        openNearby(true);
        pullDown(bob);
        String me = LoginModel.getCurrentUid(main);
        // A message from Bob is stored in the local database, so that blocking him can be seen to
        // wipe it.
        MessageService db = new MessageService(main);
        ChatMsgEntity said = new ChatMsgEntity();
        said.setMsg_type(MyMessage.MSG_TYPE.TEXT_MESSAGE);
        said.setChat_type(MyMessage.CHAT_TYPE.PRIVATE);
        said.setId(1);
        said.setFrom_uid(bob);
        said.setTo_uid(me);
        said.setContent("hi");
        said.setSend_time(System.currentTimeMillis());
        db.save(said);
        assertEquals(1, db.getScrollData(me, bob, Long.MAX_VALUE, 10).size());
        final A2_UserInfoActivity profile = openProfile(bob);
        // Waits until Bob is also a local contact and his profile is shown, so the removal checked
        // later is a real change.
        waitFor("the profile", () -> db.getContact(bob, me) != null
                && "Bob".equals(((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString()));
        profile.findViewById(R.id.tv_reportandblack).performClick();
        popup(R.id.iv_black).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
        waitFor("the local user gone", () -> db.getContact(bob, me) == null);
        assertTrue(db.getScrollData(me, bob, Long.MAX_VALUE, 10).isEmpty());
        // A new pull-down shows whether the server has dropped Bob from my nearby results while
        // Ann stays.
        list.onFresh();
        waitFor("the list without Bob", () -> indexOf(bob) < 0 && indexOf(ann) >= 0);
    }

    @Test
    public void withLocationOffTheAlertShowsAndNothingIsAsked() throws Exception {
        // Request counts add up across tests, so the baseline is taken before this test's user is
        // created.
        int before = server.requests("/nearby") + server.requests("/user/location");
        openNearby(false);
        list.onFresh();
        main.findViewById(R.id.iv_operate).performClick();
        popup(R.id.tv_sure).performClick();
        waitFor("the alert", () -> main.getString(R.string.nearby_local_alert)
                .equals(((TextView) main.findViewById(R.id.iv_bg)).getText().toString()));
        // One more round trip to the server and an idle main looper give any pending requests time
        // to arrive before the counts are compared.
        post("/server");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, server.requests("/nearby") + server.requests("/user/location"));
        assertTrue(rows().isEmpty());
        // The filter popup must have closed after its sure button was tapped.
        assertFalse(popup(R.id.tv_sure).isShown());
        // With location off, no latitude may ever be cached.
        assertNull(ACache.get(main).getAsObject("latitude"));
    }
}
