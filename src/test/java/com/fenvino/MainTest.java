/*
 * Robolectric tests for the signed-in main screen: its five tabs, opening my picture full screen,
 * a custom pager's touch handling, language and location caching, silent re-login when the cached
 * keys go stale, and how every data model ends on a bad or unknown reply. Most tests first
 * register an account by posting to the backend, then sign in through LoginModel and wait until a
 * user id is cached. Some tests point the app's backend address elsewhere through withBackendAt,
 * at an unreachable port or at a one-line HttpServer that gives the same body to every path.
 */
package com.fenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvino.app.E15_FeedBack;
import com.fenvino.app.G_LoginActivity;
import com.fenvino.app.ImagePagerActivity;
import com.fenvino.app.R;
import com.fenvino.app.Z_MainActivity;
import com.fenvino.bean.*;
import com.fenvino.cache.ACache;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.*;
import com.fenvino.utils.PositionUtil;
import com.fenvino.utils.URL;
import com.fenvino.view.MyViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The main screen (MAIN-1, MAIN-2) and the background jobs BG-1, BG-7, BG-8. */
public class MainTest extends AppTest {

    /**
     * Simple class names of the fragments the main activity adds under tags "tab0" to "tab4", in
     * bottom-bar order; shown() checks that tag i holds TABS[i].
     */
    private static final String[] TABS = {"A_NearbyFragment", "B_DiscoverFragment", "C_MessageFragment",
            "D_ContactFrament", "E_MyFrament"};

    /** Signs the app's user in through its own LoginModel, as the login screen does. */
    private static Context signIn(String email, String password) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        S_Login login = new S_Login();
        login.email = email;
        login.pwd = password;
        // The callbacks do nothing, so a failed sign-in shows up only as the wait below never
        // being met.
        new LoginModel(app, login).requestServerInfo(new HttpReqCallBack() {
            public void paramIllegal(String msg, R_BaseBean result) {
            }

            public void onFailure(int code, String msg, R_BaseBean result) {
            }

            public void onSuccess(R_BaseBean result) {
            }
        });
        // Sign-in counts as done once LoginModel finds a current uid in the app's cache, whichever
        // callback fired.
        waitFor("the sign-in", () -> LoginModel.getCurrentUid(app) != null);
        return app;
    }

    private static Z_MainActivity openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Z_MainActivity.class).putExtra("activity", "G");
        // setup() runs create, start and resume, so the tab fragments are already added when the
        // tests look them up by tag.
        return Robolectric.buildActivity(Z_MainActivity.class, intent).setup().get();
    }

    /**
     * Returns the one tab fragment that is not hidden, or null if all are. Along the way it
     * asserts that all five tags exist with the expected classes and that no second fragment is
     * visible.
     */
    private static Fragment shown(Z_MainActivity main) {
        Fragment visible = null;
        for (int i = 0; i < TABS.length; i++) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertEquals(TABS[i], f.getClass().getSimpleName());
            if (!f.isHidden()) {
                assertNull(visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void theFiveTabsShowTheirAreas() throws Exception {
        // The account must exist on the server before signIn can succeed.
        post("/user/register", "email", "hal@test.example", "password", "secret7");
        signIn("hal@test.example", "secret7");
        Z_MainActivity main = openMain();
        assertEquals(TABS[0], shown(main).getClass().getSimpleName());
        ViewGroup bar = main.findViewById(R.id.main_tab_bottom);
        // Walks from the last tab to the first, so the first click already moves away from the
        // Nearby tab shown at start. The main looper is idled after each click so the fragment
        // transaction commits before shown() reads it.
        for (int i = TABS.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TABS[i], shown(main).getClass().getSimpleName());
            assertTrue(bar.getChildAt(i).isSelected());
        }
        // The fifth child of the bar is read as a TextView holding the tab_me label.
        assertEquals(main.getString(R.string.tab_me), ((TextView) bar.getChildAt(4)).getText().toString());
    }

    @Test
    public void myPictureOpensFullScreen() throws Exception {
        // The register reply carries result.app_key and result.app_token, which authenticate the
        // profile update below.
        String keys = post("/user/register", "email", "ivy@test.example", "password", "secret8");
        // The path is relative to the working directory, so the test must run from the module
        // root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/china.png"));
        // Uploads the PNG as base64 with format "png", so this user's profile has a picture before
        // the app signs in.
        post("/user/profile", "app_key", JSON.parseObject(keys).getJSONObject("result").getString("app_key"),
                "app_token", JSON.parseObject(keys).getJSONObject("result").getString("app_token"),
                "avatar[data]", Base64.getEncoder().encodeToString(png), "avatar[format]", "png");
        signIn("ivy@test.example", "secret8");
        Z_MainActivity main = openMain();
        ((ViewGroup) main.findViewById(R.id.main_tab_bottom)).getChildAt(4).performClick();
        // Idling lets the click on the "me" tab take effect, so shown() returns that fragment with
        // its view built.
        shadowOf(Looper.getMainLooper()).idle();
        shown(main).getView().findViewById(R.id.iv_head).performClick();
        // getNextStartedActivity pops the intent queued by the tap, or gives null if the tap
        // started nothing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
        Activity pager = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
        ViewPager view = pager.findViewById(R.id.pager);
        // The indicator must read position 1 of 1, since the profile holds a single picture.
        assertEquals(pager.getString(R.string.viewpager_indicator, 1, 1),
                ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
        // The picture loads asynchronously, so the test polls until the first page's ImageView has
        // a drawable.
        waitFor("the picture", () -> ((ImageView) view.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void myPictureAfterSigningOutOpensNothing() throws Exception {
        post("/user/register", "email", "joy@test.example", "password", "secret9");
        Context app = signIn("joy@test.example", "secret9");
        Z_MainActivity main = openMain();
        ((ViewGroup) main.findViewById(R.id.main_tab_bottom)).getChildAt(4).performClick();
        drain(); // the main screen's own requests are answered before signing out
        LoginModel.clearAcache(app); // signed out in Settings, this screen still behind
        shown(main).getView().findViewById(R.id.iv_head).performClick();
        // Null means the tap on the head picture started no activity once the cache was cleared.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The pager itself sees a tap's up as well as its down. */
    @Test
    public void aTapReachesThePagerWhole() {
        List<Integer> seen = new ArrayList<Integer>();
        // Only onTouchEvent is overridden, so MyViewPager's own dispatch and intercept logic still
        // run. Returning true claims the gesture, which is what lets the up event be delivered
        // after the down.
        MyViewPager pager = new MyViewPager(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                seen.add(ev.getAction());
                return true;
            }
        };
        // Arguments are downTime, eventTime, action, x, y and metaState; the up lands 2 pixels
        // below the down.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 12, 0));
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen);
    }

    @Test
    public void processStartKeepsTheDeviceLanguageAndPreparesLocation() throws Exception {
        post("/user/register", "email", "jon@test.example", "password", "secret9");
        Context app = signIn("jon@test.example", "secret9");
        // Signing in alone is enough for system_language to be cached as the device's language.
        assertEquals(Locale.getDefault().getLanguage(), ACache.get(app).getAsString("system_language"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the shadow LocationManager, so location listeners
        // registered by PositionUtil receive it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        PositionUtil.start(app);
        // The position is cached asynchronously, so the test polls until latitude appears before
        // comparing it.
        waitFor("the uploaded position", () -> ACache.get(app).getAsObject("latitude") != null);
        assertEquals(48.85, (Double) ACache.get(app).getAsObject("latitude"), 1e-9);
    }

    /** Signs in, then ends that session by a login from another device: the cached key is lost. */
    private static String loseTheKey(String email) throws Exception {
        post("/user/register", "email", email, "password", "secret10");
        Context app = signIn(email, "secret10");
        // A second login for the same account, sent straight to the server, issues new keys. The
        // keys the app cached become stale, and the stale token is returned so callers can tell
        // when it has been replaced.
        post("/user/login", "email", email, "password", "secret10");
        return ACache.get(app).getAsString("app_token");
    }

    /** The keys cached now are new ones, and the server takes them. */
    private static void assertNewKeysWork(String oldToken) throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // Waits until the app has replaced the stale token in its cache.
        waitFor("new keys", () -> !oldToken.equals(cache.getAsString("app_token")));
        String reply = post("/friend/list", "app_key", cache.getAsString("app_key"), "app_token", cache.getAsString("app_token"));
        // The request made with the new keys must answer with message_code 9998, which this
        // assertion treats as the keys being accepted.
        assertEquals(9998, (int) JSON.parseObject(reply).getInteger("message_code"));
    }

    @Test
    public void aLostKeyLogsInAgainSilently() throws Exception {
        String oldToken = loseTheKey("kim@test.example");
        E15_FeedBack feedback = Robolectric.buildActivity(E15_FeedBack.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Nice app");
        // Submitting feedback with the stale key is what leads the app to log in again without
        // showing the login screen.
        feedback.findViewById(R.id.ll_submit).performClick();
        assertNewKeysWork(oldToken);
    }

    @Test
    public void code1025OnAnyModelLogsInAgain() throws Exception {
        String oldToken = loseTheKey("lou@test.example");
        // No callback is passed, so the re-login must happen inside the model even when no caller
        // is listening.
        new GetContactListModel(RuntimeEnvironment.getApplication(), new S_Contact()).requestServerInfo(null);
        assertNewKeysWork(oldToken);
    }

    @Test
    public void aFailedConnectionShowsAToastAndLooksUpTheServer() throws Exception {
        // Nothing is expected to listen on port 1, so the first connection fails right away.
        withBackendAt("http://127.0.0.1:1", () -> {
            G_LoginActivity login = logIn("lea@test.example", "secret11");
            String stub = "http://127.0.0.1:" + server.port();
            // After the failed connection the app looks up the server and rewrites URL.BASE_URL to
            // the stub's address. Derived URLs such as LOGIN_URL must follow, as the next
            // assertion checks.
            waitFor("the server lookup", () -> URL.BASE_URL.equals(stub));
            assertEquals(stub + "/user/login", URL.LOGIN_URL);
            // The toast uses a custom layout, so its text is read from the toast_text view.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
            assertEquals(login.getString(R.string.str_network_failure), toast.getText().toString());
            return null;
        });
    }

    /** Writes down how each request ended. */
    private static class Ends extends ArrayList<String> implements HttpReqCallBack {
        /**
         * Entries are plain strings, such as "failure 9997 <message>", so a whole run can be
         * compared with one equals.
         */
        public void onSuccess(R_BaseBean result) {
            add("success");
        }

        public void onFailure(int code, String msg, R_BaseBean result) {
            add("failure " + code + " " + msg);
        }

        public void paramIllegal(String msg, R_BaseBean result) {
            add("illegal " + msg);
        }
    }

    /** Runs the steps while the app's backend address points at a server that answers every request with body. */
    private static void whileTheBackendAnswers(String body, Callable<Void> steps) throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            // Every path gets the same body, sent with its exact byte length as Content-Length.
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        try {
            // The real port is read back from the bound address, since it was chosen at bind time.
            withBackendAt("http://127.0.0.1:" + other.getAddress().getPort(), steps);
        } finally {
            // Stopping in finally frees the port even when a step throws; 0 means no delay for
            // exchanges still in progress.
            other.stop(0);
        }
    }

    /** A reply that is not JSON (a proxy's page, say) ends each request of a signed-in user as a failed one, with no wait dialog left. */
    @Test
    public void aReplyThatIsNotJsonFailsEveryRequest() throws Exception {
        post("/user/register", "email", "nia@test.example", "password", "secret12");
        // Signing in first caches real keys, so each model below runs as a signed-in user.
        Context app = signIn("nia@test.example", "secret12");
        S_Login login = new S_Login();
        login.email = "nia@test.example";
        login.pwd = login.email;
        S_Reg1 reg1 = new S_Reg1();
        reg1.email = reg1.pwd = reg1.pwd_sure = login.email;
        S_Reg2 reg2 = new S_Reg2();
        reg2.nickname = reg2.nationality = reg2.language = "Nia";
        reg2.sex = 1;
        S_NearbyInfo nearby = new S_NearbyInfo();
        nearby.age_start = nearby.age_end = 0;
        S_Report report = new S_Report();
        report.id = "7";
        report.type = 1;
        S_Add_Note note = new S_Add_Note();
        note.id = "7";
        S_DeleteFriend unfriend = new S_DeleteFriend();
        unfriend.id = "7";
        S_RemoveBlack unblock = new S_RemoveBlack();
        unblock.userInfo = new UserInfo();
        S_AllowFriend allow = new S_AllowFriend();
        allow.id = "7";
        S_SearchFriend search = new S_SearchFriend();
        search.id = "7";
        S_DeleteComment uncomment = new S_DeleteComment();
        uncomment.comment = new R_Comments.Comment();
        S_Like like = new S_Like();
        like.activity = new com.fenvino.bean.Activity();
        S_Comment comment = new S_Comment();
        comment.content = "Hi";
        // The models run one at a time in this order, so each request ends before the next starts.
        List<BaseModel> models = List.of(new LoginModel(app, login), new Register1Model(reg1, app),
                new Register2Model(reg2, app), new MyInfoGetModel(app, null), new LoadLocationModel(app, new S_Location()),
                new Get_Nearby_UserList_Model(app, nearby), new Report_User_Model(app, report),
                new Get_Other_UserInfo_Model(app, new S_OtherUserInfo()), new Add_Note_Model(app, note),
                new DeleteFriendModel(app, unfriend), new Get_Black_List_Model(app, new S_BlackList()),
                new Get_NewFriend_List_Model(app, new S_NewFriends()), new Remove_Black_Model(app, unblock),
                new SendAllowFriendModel(app, allow), new SearchFriendModel(app, search),
                new DeleteCommentModel(app, uncomment), new Get_Friend_Trends_Model(app, new S_Other_Trend()),
                new Get_Other_Trends_Model(app, new S_Other_Trend()), new SendTrendModel(app, new S_SendTrend()),
                new Get_Comment_List_Model(app, new S_Comments()), new Get_Like_List_Model(app, new S_Likes()),
                new Get_Comment_Model(app, new S_Comments()), new SendLikeModel(app, like), new SendCommentModel(app, comment));
        Ends ends = new Ends();
        whileTheBackendAnswers("<html>busy</html>", () -> {
            for (BaseModel model : models) {
                // A model may end by showing a toast, by calling back, or both, so the sum of the
                // two counts must grow for the request to count as ended.
                int before = ShadowToast.shownToastCount() + ends.size();
                model.requestServerInfo(ends);
                waitFor(model.getClass().getSimpleName() + " to end",
                        () -> ShadowToast.shownToastCount() + ends.size() > before);
            }
            return null;
        });
        // Failures and illegal-parameter results are both allowed; only a success would break the
        // rule.
        assertFalse(ends.contains("success"));
        // The last dialog any model opened must be closed again; if no dialog was ever shown, this
        // line throws.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A code the app does not know reaches the caller as an unknown error. */
    @Test
    public void anUnknownCodeReachesTheCallerAsAnUnknownError() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        S_NearbyInfo nearby = new S_NearbyInfo();
        nearby.age_start = nearby.age_end = 0;
        Ends ends = new Ends();
        whileTheBackendAnswers("{\"message_code\":9997}", () -> {
            new MyInfoGetModel(app, null).requestServerInfo(ends);
            new MyInfoModifyModel(app, new S_ModifyUser()).requestServerInfo(ends);
            new Get_Nearby_UserList_Model(app, nearby).requestServerInfo(ends);
            // The three requests run at once and may end in any order; the check still holds
            // because all three entries are equal.
            waitFor("three answers", () -> ends.size() == 3);
            return null;
        });
        // The message passed on is the app's str_unknown string, so the entry reads "failure 9997
        // " followed by that text.
        String unknown = "failure 9997 " + app.getString(R.string.str_unknown);
        assertEquals(List.of(unknown, unknown, unknown), ends);
    }
}
