package com.fenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenvino.app.F_LaunchActivity;
import com.fenvino.app.G_LoginActivity;
import com.fenvino.app.K_SplashActivity;
import com.fenvino.app.R;
import com.fenvino.app.Z_MainActivity;
import com.fenvino.cache.ACache;
import com.fenvino.modelimpl.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** ACC-1 start and ACC-3 log in, through the app's own screens. */
public class AccountTest extends AppTest {

    private static Intent splashHandsOver(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheLaunchScreenWhenSignedOut() {
        Activity splash = Robolectric.buildActivity(K_SplashActivity.class).setup().get();
        Intent next = splashHandsOver(splash);
        assertEquals(F_LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensTheMainScreenWhenSignedIn() {
        Activity splash = Robolectric.buildActivity(K_SplashActivity.class).setup().get();
        ACache.get(splash.getApplicationContext()).put("my_uid", "10001");
        Intent next = splashHandsOver(splash);
        assertEquals(Z_MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Z1", next.getStringExtra("activity"));
    }

    private static G_LoginActivity logIn(String email, String password) {
        G_LoginActivity login = Robolectric.buildActivity(G_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void logInOpensTheMainScreenAndKeepsTheKeys() throws Exception {
        post("/user/register", "email", "ann@test.example", "password", "secret1");
        final G_LoginActivity login = logIn("ann@test.example", "secret1");
        waitFor("the main screen", () -> login.isFinishing());
        assertEquals(Z_MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginModel.getCurrentUid(login).length() > 0);
        assertEquals("ann@test.example", LoginModel.getEmail(login));
    }

    @Test
    public void wrongPasswordAndUnknownEmailAreShown() throws Exception {
        post("/user/register", "email", "bob@test.example", "password", "secret2");
        logIn("bob@test.example", "wrong");
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(getString(R.string.login_pwd_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowDialog.reset();
        logIn("nobody@test.example", "secret2");
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(getString(R.string.login_not_exsit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
