/*
 * Drives the app's profile and settings screens in Robolectric, signing in a new account through
 * the inherited helpers and then clicking through real activities. Screens are chained by hand:
 * opened builds the activity the previous one started and records its request code in requests,
 * and back replays the child's result into the parent, so each back needs an earlier opened for
 * that child. Film makes Camera.takePicture hand over a generated JPEG, and Pictures answers
 * media-store queries with one row, so the avatar tests have an image. Results are checked on
 * screen and in server replies read from a second account.
 */
package com.fenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvino.app.C2_NewPicActivity;
import com.fenvino.app.E10_ClipPictureActivity;
import com.fenvino.app.E12_Privacy;
import com.fenvino.app.E13_MyAddressEditActivity;
import com.fenvino.app.E14_About;
import com.fenvino.app.E15_FeedBack;
import com.fenvino.app.E1_MyEditActivity;
import com.fenvino.app.E2_MyNickEditActivity;
import com.fenvino.app.E4_SettingActivity;
import com.fenvino.app.E5_SettingPwd;
import com.fenvino.app.E7_MyAgeEditActivity;
import com.fenvino.app.E8_MyDescriptionEdit;
import com.fenvino.app.E9_CameraActivity;
import com.fenvino.app.F_LaunchActivity;
import com.fenvino.app.R;
import com.fenvino.app.Z_MainActivity;
import com.fenvino.db.MessageService;
import com.fenvino.modelimpl.LoginModel;
import com.fenvino.utils.ConstantTools;
import com.fenvino.utils.FileUtil;
import com.fenvino.utils.GlobalTools;
import com.fenvino.utils.LanguageSettingUtil;
import com.fenvino.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** PRO-1..7 my profile and its edits, SET-1..4, 7..10 the settings, through the app's own screens. */
@Config(shadows = ProfileTest.Film.class)
public class ProfileTest extends AppTest {

    /** The device's camera: it takes a 64x48 photo. */
    @Implements(Camera.class)
    public static class Film extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, passed to the callback so it gets the same object the
         * app called.
         */
        @RealObject
        Camera real;

        /**
         * Skips the shutter and raw callbacks and calls the JPEG one at once, so the picture
         * arrives during the click that asked for it.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(photo(), real);
        }
    }

    /**
     * Encodes a 64x48 bitmap of a single colour as JPEG at quality 90, used as the camera shot,
     * the album file and the cached image; the frame is not square, so the crop tests can show
     * that the result became square.
     */
    static byte[] photo() {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by signIn and reused by later logins with the same account, so signIn must run first.
     */
    private String email;
    /**
     * The request code each screen built by opened was started with, keyed by that screen; for a
     * child not built through opened, back gets null, and unboxing it throws NullPointerException.
     */
    private final Map<Activity, Integer> requests = new HashMap<>();

    /** Registers an account and signs the app in with it through the login screen. */
    private String signIn() throws Exception {
        // nanoTime makes each address unique, so registrations never clash across runs against the
        // same server.
        email = "p" + System.nanoTime() + "@test.example";
        post("/user/register", "email", email, "password", "secret1");
        loggedIn(email, "secret1");
        // The uid is read from what the app stored at login, not from the register reply.
        return LoginModel.getCurrentUid(app);
    }

    /** Builds the screen the given one started last, as Android would. */
    private <T extends Activity> T opened(Activity from, Class<T> type) {
        // Takes the next pending start off the shadow's queue; if nothing was started, next is
        // null and the assertion below throws.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        // Copying the intent keeps its extras, and setup takes the screen through create, start,
        // resume and visible, as a real launch would.
        T screen = Robolectric.buildActivity(type, new Intent(next.intent)).setup().get();
        requests.put(screen, next.requestCode);
        return screen;
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    private void back(Activity child, Activity parent) {
        // The child must have called finish before its result is delivered.
        assertTrue(child.isFinishing());
        shadowOf(parent).callOnActivityResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Opens a field's editor from the edit screen, types the text and taps save; answers the editor. */
    private <T extends Activity> T saveField(E1_MyEditActivity edit, int row, Class<T> editor, int field, String text) {
        // The row click must start exactly the editor class given, or the assertion in opened
        // fails.
        edit.findViewById(row).performClick();
        T screen = opened(edit, editor);
        type(screen, field, text);
        // The screen is returned without back so the caller can choose, since a refused save
        // leaves it open.
        screen.findViewById(R.id.tv_operate).performClick();
        return screen;
    }

        /**
         * The cast fails if id is not an EditText.
         */
        private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Child 4 of the bottom bar is the tab whose fragment me looks up under the tag "tab4".
     */
    private Z_MainActivity meTab() {
        Z_MainActivity main = Robolectric.buildActivity(Z_MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bottom)).getChildAt(4).performClick();
        return main;
    }

    private static View me(Z_MainActivity main) {
        // Works only once that tab has been shown; otherwise findFragmentByTag returns null and
        // getView throws.
        return main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    /** Another account's view of a profile, as GET /friend/profile/ answers it. */
    private static JSONObject seenByOther(String uid) throws Exception {
        // A new account is registered and logged in on every call, so the profile is always read
        // from a different session.
        JSONObject keys = otherAccount();
        // Reads result.user from the reply; a reply without those keys makes the chain throw.
        return JSON.parseObject(post("/friend/profile/", "app_key", keys.getString("app_key"),
                "app_token", keys.getString("app_token"), "id", uid)).getJSONObject("result").getJSONObject("user");
    }

    /**
     * Covers nickname, age, description, address and sex, edited through their editors and saved
     * by E1.
     */
    @Test
    public void editEveryFieldSaveAndSeeItOnTheMeTabAndForOthers() throws Exception {
        String uid = signIn();
        Z_MainActivity main = meTab();
        me(main).findViewById(R.id.iv_operate).performClick();
        E1_MyEditActivity edit = opened(main, E1_MyEditActivity.class);

        // Each editor's save must finish it, and back returns its value to E1 before the next row
        // opens; "  Anna " is typed with spaces to check that the stored and shown nickname is
        // "Anna".
        back(saveField(edit, R.id.ll_nickname, E2_MyNickEditActivity.class, R.id.et_edit_nick, "  Anna "), edit);
        back(saveField(edit, R.id.ll_age, E7_MyAgeEditActivity.class, R.id.et_age, "27"), edit);
        back(saveField(edit, R.id.ll_decription, E8_MyDescriptionEdit.class, R.id.et_description, "Likes tea"), edit);
        back(saveField(edit, R.id.ll_address, E13_MyAddressEditActivity.class, R.id.et_address, "Harbour Road 5"), edit);

        // Sex is picked in a popup window, not in an editor screen, so there is no result to hand
        // back.
        edit.findViewById(R.id.ll_sex).performClick();
        View girl = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_girl);
        girl.performClick();

        // E1's own save sends the edits; it finishes only after the reply, hence the wait before
        // back.
        edit.findViewById(R.id.tv_operate).performClick();
        waitFor("the save", () -> edit.isFinishing());
        back(edit, main);

        // The Me tab is read again once E1's result has reached main.
        View my = me(main);
        assertEquals("Anna", text(my, R.id.tv_nickname));
        assertEquals("27", text(my, R.id.tv_age));
        assertEquals("Likes tea", text(my, R.id.tv_description));
        assertEquals("Harbour Road 5", text(my, R.id.tv_address));
        JSONObject seen = seenByOther(uid);
        assertEquals("Anna", seen.getString("nickname"));
        assertEquals("27", seen.getString("age"));
        assertEquals("Likes tea", seen.getString("description"));
        assertEquals("Harbour Road 5", seen.getString("address"));
        // Picking tv_girl must store sex 2.
        assertEquals(2, seen.getIntValue("sex"));
    }

    /** E1 after a signed-in user opened it from the Me tab. */
    private E1_MyEditActivity editScreen() throws Exception {
        // The same path as the first test, for the avatar and error tests; signIn must have run.
        Z_MainActivity main = meTab();
        me(main).findViewById(R.id.iv_operate).performClick();
        return opened(main, E1_MyEditActivity.class);
    }

    /**
     * choice is the popup entry: tv_take_picture or tv_album.
     */
    private void pickAvatar(E1_MyEditActivity edit, int choice) {
        edit.findViewById(R.id.ll_head).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    /** Crops in E10 and checks that E1 shows, and the save uploads, the square inside the crop frame. */
    private void cropShowAndSave(Activity from, Activity up, E1_MyEditActivity edit, String uid) throws Exception {
        // from is the camera or album screen, and either one must open the crop screen.
        E10_ClipPictureActivity clip = opened(from, E10_ClipPictureActivity.class);
        clip.findViewById(R.id.iv_finish).performClick();
        // The crop result goes to from first; back then asserts that from has finished, which it
        // must do only after receiving the crop, before passing it on to E1.
        back(clip, from);
        back(from, edit);
        // The cast requires iv_head to hold a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_head)).getDrawable()).getBitmap();
        // The photo is 64x48, so equal sides show the crop took effect.
        assertEquals(shown.getWidth(), shown.getHeight());
        edit.findViewById(R.id.tv_operate).performClick();
        waitFor("the save", () -> edit.isFinishing());
        // Downloads the avatar URL another account sees; it must be square and as wide as the
        // bitmap E1 showed.
        InputStream in = new java.net.URL(seenByOther(uid).getString("avatar")).openStream();
        Bitmap sent = BitmapFactory.decodeStream(in);
        assertEquals(shown.getWidth(), sent.getWidth());
        assertEquals(sent.getWidth(), sent.getHeight());
    }

    @Test
    public void avatarFromTheCameraIsCroppedShownAndSaved() throws Exception {
        String uid = signIn();
        E1_MyEditActivity edit = editScreen();
        pickAvatar(edit, R.id.tv_take_picture);
        E9_CameraActivity camera = opened(edit, E9_CameraActivity.class);
        // Film answers takePicture during this click, so the crop screen has already been started
        // when cropShowAndSave looks for it.
        camera.findViewById(R.id.iv_takepicture).performClick();
        cropShowAndSave(camera, edit, edit, uid);
    }

    /** The device's pictures: one photo in the media store. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, since Robolectric creates the provider itself; the test sets it before
         * registering the provider.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // Values by position: id 1, the file path, then "b1", "Camera" and 1L.
                c.addRow(new Object[] {1, path, "b1", "Camera", 1L});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // This and the other write and type operations answer null or 0, so anything the app
            // writes changes nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarFromTheAlbumIsCroppedShownAndSaved() throws Exception {
        // The file is written to disk so the path in the media row points at a JPEG that can be
        // decoded.
        File file = new File(app.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), photo());
        Pictures.path = file.getPath();
        // Registers Pictures under the media store's authority so the album's queries reach it;
        // this has to happen before the album screen opens.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        String uid = signIn();
        E1_MyEditActivity edit = editScreen();
        pickAvatar(edit, R.id.tv_album);
        C2_NewPicActivity album = opened(edit, C2_NewPicActivity.class);
        GridView grid = album.findViewById(R.id.gv_album);
        // Asks the adapter for cell 0 directly and taps that cell's image, then confirms with
        // tv_finish.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_frist_image).performClick();
        album.findViewById(R.id.tv_finish).performClick();
        cropShowAndSave(album, edit, edit, uid);
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        signIn();
        E1_MyEditActivity edit = editScreen();
        // Only spaces are typed, which must count as empty: a my_edit_null dialog appears and the
        // editor stays open.
        E2_MyNickEditActivity nick = saveField(edit, R.id.ll_nickname, E2_MyNickEditActivity.class, R.id.et_edit_nick, "   ");
        assertEquals(app.getString(R.string.my_edit_null), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(nick.isFinishing());
    }

    @Test
    public void aSaveRefusedForAnEndedSessionIsShown() throws Exception {
        signIn();
        E1_MyEditActivity edit = editScreen();
        // The same account logs in again from outside the app; the app's next save must then be
        // refused with login_key_lose and E1 must stay open.
        post("/user/login", "email", email, "password", "secret1");
        edit.findViewById(R.id.tv_operate).performClick();
        // The refusal comes after a server round trip, so the test polls for the dialog.
        waitFor("the notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.login_key_lose), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(edit.isFinishing());
    }

    /** The settings screen, opened from the Me tab. */
    private E4_SettingActivity settings(Z_MainActivity main) {
        // ll_setting sits on the Me tab, so main must show that tab first, as meTab does.
        me(main).findViewById(R.id.ll_setting).performClick();
        return opened(main, E4_SettingActivity.class);
    }

    /** Another account, logged in: the login reply's result (keys, user_id, rongyun_token). */
    private static JSONObject otherAccount() throws Exception {
        // Same address scheme as signIn; the login result gives the app_key, app_token and
        // rongyun_token used by seenByOther and say.
        String other = "o" + System.nanoTime() + "@test.example";
        post("/user/register", "email", other, "password", "secret9");
        return JSON.parseObject(post("/user/login", "email", other, "password", "secret9")).getJSONObject("result");
    }

    private static void say(JSONObject from, String to, String text) throws Exception {
        // Sends a text from the given account to uid with its rongyun_token; the same text is
        // passed as the push content.
        post("/im/send", "token", from.getString("rongyun_token"), "to", to, "type", "text", "content", text, "push", text);
    }

    private void delivered() throws Exception {
        // Polls /im/peek with the app's own token until the reply no longer contains "from", then
        // idles the main looper so whatever that delivery posted runs.
        waitFor("delivery", () -> !post("/im/peek", "token", LoginModel.getRongYunToken(app)).contains("from"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns off position, inform, hook and alert together and checks that nearby empties, that no
     * further notice appears and what is stored.
     */
    @Test
    public void locationOffEmptiesNearbyAndNoticesOffShowNone() throws Exception {
        String uid = signIn();
        JSONObject neighbour = otherAccount();
        // Puts the neighbour at fixed coordinates so the nearby list has an entry before the
        // switch.
        post("/user/location", "app_key", neighbour.getString("app_key"), "app_token", neighbour.getString("app_token"),
                "latitude", "31.23", "longitude", "121.47");
        ActivityController<Z_MainActivity> controller = Robolectric.buildActivity(Z_MainActivity.class).setup();
        Z_MainActivity main = controller.get();
        ListView nearby = main.findViewById(R.id.xlv_nearby);
        // The list has header views, so the count is read from the wrapped adapter.
        waitFor("the neighbour", () -> ((HeaderViewListAdapter) nearby.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Clears the process list the shadow ActivityManager reports before the first message; the
        // test then waits for exactly one notification.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        say(neighbour, uid, "hello");
        waitFor("a notice", () -> shadowOf(notices).size() == 1);

        ((ViewGroup) main.findViewById(R.id.main_tab_bottom)).getChildAt(4).performClick();
        // Tab 4 is clicked just above because settings needs that tab showing.
        E4_SettingActivity settings = settings(main);
        ((ToggleButton) settings.findViewById(R.id.tbn_position)).performClick();
        ((ToggleButton) settings.findViewById(R.id.tbn_inform)).performClick();
        ((ToggleButton) settings.findViewById(R.id.tbn_hook)).performClick();
        ((ToggleButton) settings.findViewById(R.id.tbn_alert)).performClick();
        // The four toggles have each been flipped once; iv_back leaves settings.
        settings.findViewById(R.id.iv_back).performClick();
        // Pausing and resuming main runs its resume path again, after which the nearby list must
        // be empty.
        controller.pause().resume();
        assertEquals(0, ((HeaderViewListAdapter) nearby.getAdapter()).getWrappedAdapter().getCount());
        say(neighbour, uid, "again");
        delivered();
        // Still one: the second message, once delivered, adds no notification.
        assertEquals(1, shadowOf(notices).size());
        // hook_setting is read with a default of false, so true means a value was stored;
        // alert_setting must read false.
        assertTrue(ConstantTools.getAcaCheConfig(app, "hook_setting", false));
        assertFalse(ConstantTools.getAcaCheConfig(app, "alert_setting"));
    }

    @Test
    public void languageIsSavedAppliedAndTheScreensRebuilt() throws Exception {
        signIn();
        E4_SettingActivity settings = settings(meTab());
        settings.findViewById(R.id.ll_setting_lgz).performClick();
        // The latest dialog is the language picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_korean).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        // Idling runs the work posted by the confirm button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ko", LanguageSettingUtil.get().getLanguage());
        assertEquals(Locale.KOREAN, app.getResources().getConfiguration().getLocales().get(0));
        // top is the first intent taken off the queue; the loop puts each later one in front, so
        // the expected list puts top, E4, last and F_LaunchActivity first.
        Intent top = shadowOf(settings).getNextStartedActivity();
        List<String> started = new ArrayList<>(Arrays.asList(top.getComponent().getShortClassName()));
        for (int n = 0; n < 2; n++) {
            started.add(0, shadowOf(settings).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".F_LaunchActivity", ".Z_MainActivity", ".E4_SettingActivity"), started);
        // initItem must be 4, the same child index meTab clicks for the Me tab.
        assertEquals(4, GlobalTools.initItem);
        assertTrue(settings.isFinishing());
        // Building the restarted settings screen from top must show its title in Korean.
        E4_SettingActivity rebuilt = Robolectric.buildActivity(E4_SettingActivity.class, top).setup().get();
        assertEquals("설정", ((TextView) rebuilt.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Fills old, new and confirmation, then saves; the screen is returned so callers can check
     * whether it closed.
     */
    private E5_SettingPwd changePassword(E4_SettingActivity settings, String old, String password, String again) {
        settings.findViewById(R.id.ll_setting_pwd).performClick();
        E5_SettingPwd screen = opened(settings, E5_SettingPwd.class);
        type(screen, R.id.et_old_pwd, old);
        type(screen, R.id.et_pwd, password);
        type(screen, R.id.et_pwd_sure, again);
        screen.findViewById(R.id.tv_save).performClick();
        return screen;
    }

    private static String toast() {
        // The toast has a custom view, so its text is read from toast_text; a toast without one
        // makes this throw.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void passwordChangedThenLogInWithTheNewOne() throws Exception {
        signIn();
        E4_SettingActivity settings = settings(meTab());
        // A wrong old password must be answered with an old_pwd_error toast after the server
        // replies, and the screen must stay open.
        E5_SettingPwd wrong = changePassword(settings, "nope", "secret2", "secret2");
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.old_pwd_error), toast());
        assertFalse(wrong.isFinishing());
        E5_SettingPwd screen = changePassword(settings, "secret1", "secret2", "secret2");
        waitFor("the change", () -> screen.isFinishing());
        // After a successful change the app stores the new password.
        assertEquals("secret2", LoginModel.getPassword(app));
        settings.findViewById(R.id.tv_exit).performClick();
        // Logging out and in again with secret2 shows the server accepted the change.
        loggedIn(email, "secret2");
    }

    @Test
    public void passwordChecksComeBeforeSending() throws Exception {
        signIn();
        E4_SettingActivity settings = settings(meTab());
        // checks[i] is the toast expected for typed[i] as old, new and confirmation: empty old,
        // empty new, empty confirmation, then "a" against "b".
        int[] checks = {R.string.reg_old_pwd_null, R.string.reg_new_pwd_null, R.string.reg_pwd_sure_null, R.string.reg_pwd_diff};
        String[][] typed = {{"", "a", "a"}, {"secret1", "", "a"}, {"secret1", "a", ""}, {"secret1", "a", "b"}};
        for (int i = 0; i < checks.length; i++) {
            changePassword(settings, typed[i][0], typed[i][1], typed[i][2]);
            // The toast is read straight after the click, so each check must run before anything
            // is sent.
            assertEquals(app.getString(checks[i]), toast());
        }
        // After a second of queued work, secret1 still logs in, so none of the four attempts
        // changed the password.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(post("/user/login", "email", email, "password", "secret1").contains("app_token"));
    }

    @Test
    public void clearCacheEmptiesTheImageCacheBehindTheWaitDialog() throws Exception {
        signIn();
        // Puts a file where the app keeps cached images, creating its folder first.
        File cached = new File(FileUtil.getImageAcachePath(app, "a.jpg"));
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), photo());
        E4_SettingActivity settings = settings(meTab());
        settings.findViewById(R.id.ll_clear_cache).performClick();
        // The click must show a wait dialog at once; within 5 seconds of looper time the file must
        // be gone and the dialog closed.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(cached.exists());
        assertFalse(wait.isShowing());
    }

    @Test
    public void clearChatHistoryRemovesEveryMessage() throws Exception {
        String uid = signIn();
        // Main is built before the message is sent, and the test waits for MessageService to hold
        // one conversation for uid.
        Robolectric.buildActivity(Z_MainActivity.class).setup();
        say(otherAccount(), uid, "hello");
        MessageService messages = new MessageService(app);
        waitFor("the message", () -> messages.getConversations(uid).size() == 1);
        // Built without an intent; clearing is checked after 5 seconds of main-looper work.
        E12_Privacy privacy = Robolectric.buildActivity(E12_Privacy.class).setup().get();
        privacy.findViewById(R.id.tv_clear_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, messages.getConversations(uid).size());
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // The APK file and both properties are set before the about screen opens; the test expects
        // it to show version "2.0" and the installer to receive these bytes.
        File apk = new File(app.getCacheDir(), "new.apk");
        Files.write(apk.toPath(), "apk bytes".getBytes());
        System.setProperty("stub.version", "2.0");
        System.setProperty("stub.apk", apk.getPath());
        signIn();
        E4_SettingActivity settings = settings(meTab());
        settings.findViewById(R.id.ll_about).performClick();
        E14_About about = opened(settings, E14_About.class);
        // The version text is polled until it reads "2.0".
        waitFor("the latest version", () -> "2.0".equals(text(about.getWindow().getDecorView(), R.id.tv_version)));
        about.findViewById(R.id.ll_version).performClick();
        // Accepts the update offer with the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> {
            Intent next = shadowOf(about).getNextStartedActivity(); // started activities are kept app-wide
            // Keeps the first ACTION_VIEW intent seen and skips the rest; an array lets the lambda
            // write the result.
            install[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : install[0];
            return install[0] != null;
        });
        // The installer intent must carry the APK MIME type and point at a file with the prepared
        // bytes.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath())));
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        // The reported version equals the installed one.
        System.setProperty("stub.version", Tools.getVersionName(app));
        E14_About about = Robolectric.buildActivity(E14_About.class).setup().get();
        // Polls until iv_update becomes visible before tapping the version row.
        waitFor("the reply", () -> about.findViewById(R.id.iv_update).getVisibility() == View.VISIBLE);
        about.findViewById(R.id.ll_version).performClick();
        assertEquals(app.getString(R.string.my_version), toast());
        // No update dialog may appear, only the my_version toast.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
        String uid = signIn();
        // Built directly, not reached through settings.
        E14_About about = Robolectric.buildActivity(E14_About.class).setup().get();
        about.findViewById(R.id.ll_feedback).performClick();
        E15_FeedBack feedback = opened(about, E15_FeedBack.class);
        // An empty submit must show str_info_null; after text is typed, a submit must close the
        // screen.
        feedback.findViewById(R.id.ll_submit).performClick();
        assertEquals(app.getString(R.string.str_info_null), toast());
        type(feedback, R.id.et_feedback, "More languages please");
        feedback.findViewById(R.id.ll_submit).performClick();
        waitFor("the screen to close", () -> feedback.isFinishing());
        // The server's last feedback entry must carry the signed-in uid and the typed text.
        JSONObject sent = server.feedback().get(server.feedback().size() - 1);
        assertEquals(uid, sent.getString("user"));
        assertEquals("More languages please", sent.getString("content"));
    }

    @Test
    public void logOutShowsTheLaunchScreenAndForgetsTheAccount() throws Exception {
        signIn();
        E4_SettingActivity settings = settings(meTab());
        settings.findViewById(R.id.tv_exit).performClick();
        // Logging out must start the launch screen, finish settings and clear the stored uid and
        // app key.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(F_LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertEquals(null, LoginModel.getCurrentUid(app));
        assertEquals(null, LoginModel.getAppKey(app));
        // The launch screen must build from that intent without throwing.
        Robolectric.buildActivity(F_LaunchActivity.class, next).setup();
    }
}
