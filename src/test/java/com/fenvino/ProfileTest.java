package com.fenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvino.app.C2_NewPicActivity;
import com.fenvino.app.E10_ClipPictureActivity;
import com.fenvino.app.E13_MyAddressEditActivity;
import com.fenvino.app.E1_MyEditActivity;
import com.fenvino.app.E2_MyNickEditActivity;
import com.fenvino.app.E7_MyAgeEditActivity;
import com.fenvino.app.E8_MyDescriptionEdit;
import com.fenvino.app.E9_CameraActivity;
import com.fenvino.app.G_LoginActivity;
import com.fenvino.app.R;
import com.fenvino.app.Z_MainActivity;
import com.fenvino.fragment.E_MyFrament;
import com.fenvino.modelimpl.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** PRO-1..7 my profile and its edits, SET-1..4, 7..10 the settings, through the app's own screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProfileTest.Film.class)
public class ProfileTest extends AppTest {

    /** The device's camera: it takes a 64x48 photo. */
    @Implements(Camera.class)
    public static class Film extends ShadowCamera {
        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(photo(), real);
        }
    }

    static byte[] photo() {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private String email;
    private final Map<Activity, Integer> requests = new HashMap<>();

    /** Registers an account and signs the app in with it through the login screen. */
    private String signIn(String password) throws Exception {
        email = "p" + System.nanoTime() + "@test.example";
        post("/user/register", "email", email, "password", password);
        G_LoginActivity login = Robolectric.buildActivity(G_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor("signed in", () -> login.isFinishing());
        return LoginModel.getCurrentUid(app);
    }

    /** Builds the screen the given one started last, as Android would. */
    private <T extends Activity> T opened(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, new Intent(next.intent)).setup().get();
        requests.put(screen, next.requestCode);
        return screen;
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    private void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).callOnActivityResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Z_MainActivity meTab() {
        Z_MainActivity main = Robolectric.buildActivity(Z_MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bottom)).getChildAt(4).performClick();
        return main;
    }

    private static View me(Z_MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    /** Another account's view of a profile, as GET /friend/profile/ answers it. */
    private static JSONObject seenByOther(String uid) throws Exception {
        String other = "o" + System.nanoTime() + "@test.example";
        post("/user/register", "email", other, "password", "secret9");
        JSONObject keys = JSON.parseObject(post("/user/login", "email", other, "password", "secret9")).getJSONObject("result");
        return JSON.parseObject(post("/friend/profile/", "app_key", keys.getString("app_key"),
                "app_token", keys.getString("app_token"), "id", uid)).getJSONObject("result").getJSONObject("user");
    }

    @Test
    public void editEveryFieldSaveAndSeeItOnTheMeTabAndForOthers() throws Exception {
        String uid = signIn("secret1");
        Z_MainActivity main = meTab();
        me(main).findViewById(R.id.iv_operate).performClick();
        E1_MyEditActivity edit = opened(main, E1_MyEditActivity.class);

        edit.findViewById(R.id.ll_nickname).performClick();
        E2_MyNickEditActivity nick = opened(edit, E2_MyNickEditActivity.class);
        type(nick, R.id.et_edit_nick, "  Anna ");
        nick.findViewById(R.id.tv_operate).performClick();
        back(nick, edit);

        edit.findViewById(R.id.ll_age).performClick();
        E7_MyAgeEditActivity age = opened(edit, E7_MyAgeEditActivity.class);
        type(age, R.id.et_age, "27");
        age.findViewById(R.id.tv_operate).performClick();
        back(age, edit);

        edit.findViewById(R.id.ll_decription).performClick();
        E8_MyDescriptionEdit description = opened(edit, E8_MyDescriptionEdit.class);
        type(description, R.id.et_description, "Likes tea");
        description.findViewById(R.id.tv_operate).performClick();
        back(description, edit);

        edit.findViewById(R.id.ll_address).performClick();
        E13_MyAddressEditActivity address = opened(edit, E13_MyAddressEditActivity.class);
        type(address, R.id.et_address, "Harbour Road 5");
        address.findViewById(R.id.tv_operate).performClick();
        back(address, edit);

        edit.findViewById(R.id.ll_sex).performClick();
        View girl = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_girl);
        girl.performClick();

        edit.findViewById(R.id.tv_operate).performClick();
        waitFor("the save", () -> edit.isFinishing());
        back(edit, main);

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
        assertEquals(2, seen.getIntValue("sex"));
    }

    /** E1 after a signed-in user opened it from the Me tab. */
    private E1_MyEditActivity editScreen() throws Exception {
        Z_MainActivity main = meTab();
        me(main).findViewById(R.id.iv_operate).performClick();
        return opened(main, E1_MyEditActivity.class);
    }

    private void pickAvatar(E1_MyEditActivity edit, int choice) {
        edit.findViewById(R.id.ll_head).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    /** Crops in E10 and checks that E1 shows, and the save uploads, the square inside the crop frame. */
    private void cropShowAndSave(Activity from, Activity up, E1_MyEditActivity edit, String uid) throws Exception {
        E10_ClipPictureActivity clip = opened(from, E10_ClipPictureActivity.class);
        clip.findViewById(R.id.iv_finish).performClick();
        back(clip, from);
        back(from, edit);
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_head)).getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());
        edit.findViewById(R.id.tv_operate).performClick();
        waitFor("the save", () -> edit.isFinishing());
        InputStream in = new java.net.URL(seenByOther(uid).getString("avatar")).openStream();
        Bitmap sent = BitmapFactory.decodeStream(in);
        assertEquals(shown.getWidth(), sent.getWidth());
        assertEquals(sent.getWidth(), sent.getHeight());
    }

    @Test
    public void avatarFromTheCameraIsCroppedShownAndSaved() throws Exception {
        String uid = signIn("secret1");
        E1_MyEditActivity edit = editScreen();
        pickAvatar(edit, R.id.tv_take_picture);
        E9_CameraActivity camera = opened(edit, E9_CameraActivity.class);
        camera.findViewById(R.id.iv_takepicture).performClick();
        cropShowAndSave(camera, edit, edit, uid);
    }

    /** The device's pictures: one photo in the media store. */
    public static class Pictures extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                c.addRow(new Object[] {1, path, "b1", "Camera", 1L});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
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
        File file = new File(app.getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), photo());
        Pictures.path = file.getPath();
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        String uid = signIn("secret1");
        E1_MyEditActivity edit = editScreen();
        pickAvatar(edit, R.id.tv_album);
        C2_NewPicActivity album = opened(edit, C2_NewPicActivity.class);
        GridView grid = album.findViewById(R.id.gv_album);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_frist_image).performClick();
        album.findViewById(R.id.tv_finish).performClick();
        cropShowAndSave(album, edit, edit, uid);
    }
}
