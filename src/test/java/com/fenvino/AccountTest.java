/*
 * Drives the account screens end to end under Robolectric. The tests build activities, type into
 * their fields, tap their controls, and check the screen each one starts, the alert dialog or
 * toast it shows, and what it stores in ACache. Helpers from AppTest create accounts through post,
 * log in, and wait for asynchronous results with waitFor. The helpers here read dialogs, step
 * through pickers, and run the first registration step.
 */
package com.fenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvino.app.F_LaunchActivity;
import com.fenvino.app.G1_ForgetPwd;
import com.fenvino.app.G_LoginActivity;
import com.fenvino.app.H_Register1Activity;
import com.fenvino.app.I3_PrivacyActivity;
import com.fenvino.app.I_Register2Activity;
import com.fenvino.app.K_SplashActivity;
import com.fenvino.app.R;
import com.fenvino.app.Z_MainActivity;
import com.fenvino.adapter.bean.National;
import com.fenvino.bean.UserInfo;
import com.fenvino.cache.ACache;
import com.fenvino.modelimpl.LoginModel;
import com.fenvino.modelimpl.MyInfoGetModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The start and account jobs (ACC-1 to ACC-8), through the app's own screens. */
public class AccountTest extends AppTest {

    private static Intent splashHandsOver(Activity splash) {
        // Moves the main looper three seconds of simulated time ahead so the splash delay expires,
        // then returns the activity the splash started, or null if it started none.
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
        // The uid is stored after the splash is set up but before the delay runs out, so the
        // screen must choose its target when the delay ends, not when it is created.
        ACache.get(splash.getApplicationContext()).put("my_uid", "10001");
        Intent next = splashHandsOver(splash);
        assertEquals(Z_MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Z1", next.getStringExtra("activity"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosedDuringTheDelayOpensNothing() {
        ActivityController<K_SplashActivity> splash = Robolectric.buildActivity(K_SplashActivity.class).setup();
        // Destroying the splash before time moves on must leave no activity started.
        splash.pause().stop().destroy();
        assertNull(splashHandsOver(splash.get()));
    }

    @Test
    public void logInOpensTheMainScreenAndKeepsTheKeys() throws Exception {
        // The account is created directly through post, so only the login itself goes through the
        // screens.
        post("/user/register", "email", "ann@test.example", "password", "secret1");
        final G_LoginActivity login = logIn("ann@test.example", "secret1");
        // The login result arrives asynchronously, so the test polls until the login screen
        // finishes before reading the activity it started.
        waitFor("the main screen", () -> login.isFinishing());
        assertEquals(Z_MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The login must save both keys, the uid and the e-mail.
        assertTrue(LoginModel.getCurrentUid(login).length() > 0);
        assertEquals("ann@test.example", LoginModel.getEmail(login));
    }

    @Test
    public void wrongPasswordAndUnknownEmailAreShown() throws Exception {
        post("/user/register", "email", "bob@test.example", "password", "secret2");
        // The two failed logins run in order. Each dialogMessage call waits for a dialog newer
        // than the last one read, so the second check cannot see the first message.
        logIn("bob@test.example", "wrong");
        assertEquals(getString(R.string.login_pwd_error), dialogMessage());
        logIn("nobody@test.example", "secret2");
        assertEquals(getString(R.string.login_not_exsit), dialogMessage());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Holds the last dialog read by dialogMessage; it is static, so it carries over between calls
     * and between tests.
     */
    private static android.app.AlertDialog seen;

    /** The message of the next alert dialog shown. */
    private static String dialogMessage() throws Exception {
        // Waits for a dialog different from the one read last, so a dialog that was already read
        // never answers.
        waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != seen);
        seen = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(seen).getMessage().toString();
    }

    @Test
    public void firstRunLanguageChoiceReloadsTheLaunchScreen() {
        F_LaunchActivity launch = Robolectric.buildActivity(F_LaunchActivity.class).setup().get();
        // On its first run the launch screen shows a language dialog right after setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_french).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        // Runs queued main-thread work before the effects of the choice are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", ACache.get(launch).getAsString("language"));
        assertEquals(Locale.FRENCH, launch.getResources().getConfiguration().locale);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals("Z1", next.getStringExtra("activity"));
        assertTrue(launch.isFinishing());
        // Clears the recorded dialog so the check on the rebuilt screen sees only dialogs that
        // screen shows itself.
        ShadowDialog.reset();
        // Rebuilt from the intent it started, the launch screen must show no dialog, and its login
        // button must carry the French label.
        F_LaunchActivity rebuilt = Robolectric.buildActivity(F_LaunchActivity.class, next).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Connexion", ((TextView) rebuilt.findViewById(R.id.ib_login)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        post("/user/register", "email", "cat@test.example", "password", "old111");
        G1_ForgetPwd reset = Robolectric.buildActivity(G1_ForgetPwd.class).setup().get();
        type(reset, R.id.et_email, "cat@test.example");
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        // Captures standard output, where the reset request prints the mail it sends. The old
        // stream is restored in finally even if the click or the dialog check fails.
        System.setOut(new PrintStream(mail, true));
        try {
            reset.findViewById(R.id.btn_verify).performClick();
            assertEquals(getString(R.string.verify_send_success), dialogMessage());
        } finally {
            System.setOut(out);
        }
        // The digits after "your verification code is" in the captured text are the code typed
        // into the form.
        Matcher code = Pattern.compile("mail to cat@test.example: your verification code is (\\d+)").matcher(mail.toString());
        assertTrue(code.find());
        type(reset, R.id.et_verify_code, code.group(1));
        type(reset, R.id.et_pwd, "new222");
        type(reset, R.id.et_pwd_sure, "new222");
        reset.findViewById(R.id.tv_verify_modify).performClick();
        waitFor("the login screen", () -> reset.isFinishing());
        assertEquals(G_LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // The new password must now log in.
        G_LoginActivity login = logIn("cat@test.example", "new222");
        waitFor("the main screen", () -> login.isFinishing());
    }

    @Test
    public void resetForAnUnknownEmailIsRefused() throws Exception {
        G1_ForgetPwd reset = Robolectric.buildActivity(G1_ForgetPwd.class).setup().get();
        type(reset, R.id.et_email, "ghost@test.example");
        reset.findViewById(R.id.btn_verify).performClick();
        assertEquals(getString(R.string.verify_user_not_exsit), dialogMessage());
    }

    @Test
    public void closedResetScreenStopsItsCountdown() throws Exception {
        ActivityController<G1_ForgetPwd> reset = Robolectric.buildActivity(G1_ForgetPwd.class).setup();
        type(reset.get(), R.id.et_email, "ghost@test.example");
        reset.get().findViewById(R.id.btn_verify).performClick();
        dialogMessage();
        reset.pause().stop().destroy();
        // The countdown text is read after destroy; 1.5 seconds of real time and a run of queued
        // work must leave it unchanged.
        TextView button = reset.get().findViewById(R.id.btn_verify);
        String shown = button.getText().toString();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, button.getText().toString());
    }

    /** Opens the picker behind the control, lets choose() pick in it, confirms and hands the result back. */
    private static void pick(Activity caller, int control, Consumer<Activity> choose) throws Exception {
        caller.findViewById(control).performClick();
        // The control starts its picker for a result. The picker is built from a copy of that
        // intent, so it receives the same extras.
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(Class.forName(asked.getComponent().getClassName())
                .asSubclass(Activity.class), new Intent(asked)).setup().get();
        choose.accept(picker);
        // tv_operate confirms the choice; the picker's result code and data are then handed back
        // to the caller as if the picker had finished.
        picker.findViewById(R.id.tv_operate).performClick();
        ShadowActivity shadow = shadowOf(picker);
        shadowOf(caller).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Taps the country named in the country picker. */
    private static void chooseCountry(Activity picker, String name) {
        ExpandableListView list = picker.findViewById(R.id.lv_national_list);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                National n = (National) list.getExpandableListAdapter().getChild(g, c);
                // Countries are matched on the text of their nation_en string. The list is clicked
                // at the flat position of that child, which also counts the group rows above it.
                if (picker.getString(n.nation_en).equals(name)) {
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        // A name that is not found fails the test instead of picking nothing.
        throw new AssertionError("no country " + name);
    }

    private static void chooseMotherTongue(Activity picker, int row) {
        ListView list = picker.findViewById(R.id.lv_motherlgz);
        // The row index is passed as both the position and the id.
        list.performItemClick(null, row, row);
    }

    private static I_Register2Activity registerStep1(String email) throws Exception {
        H_Register1Activity step1 = Robolectric.buildActivity(H_Register1Activity.class).setup().get();
        type(step1, R.id.et_email, email);
        type(step1, R.id.et_pwd, "secret5");
        type(step1, R.id.et_pwd_sure, "secret5");
        step1.findViewById(R.id.tv_login).performClick();
        // Step 1 finishes once its answer arrives. Step 2 is built from the intent step 1 started,
        // so it gets the extras step 1 passed on.
        waitFor("step 2", () -> step1.isFinishing());
        return Robolectric.buildActivity(I_Register2Activity.class, shadowOf(step1).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newAccountIsCreatedInTwoSteps() throws Exception {
        I_Register2Activity step2 = registerStep1("dan@test.example");
        type(step2, R.id.et_nickname, "Dan");
        pick(step2, R.id.ll_national, picker -> chooseCountry(picker, "China"));
        // Row 1 of the mother-tongue list is expected to be stored as language "1".
        pick(step2, R.id.ll_mother_lg, picker -> chooseMotherTongue(picker, 1));
        step2.findViewById(R.id.ll_sex).performClick();
        // The sex control opens a popup window, and tapping its tv_girl view is expected to store
        // sex 2.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_girl).performClick();
        step2.findViewById(R.id.tv_finish).performClick();
        waitFor("the main screen", () -> step2.isFinishing());
        assertEquals(Z_MainActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        UserInfo me = MyInfoGetModel.getUserInfo(step2);
        assertEquals("Dan", me.nickname);
        assertEquals("China", me.country);
        assertEquals("1", me.language);
        assertEquals(2, (int) me.sex);
    }

    @Test
    public void registrationNeedsTheTermsAgreed() {
        H_Register1Activity step1 = Robolectric.buildActivity(H_Register1Activity.class).setup().get();
        type(step1, R.id.et_email, "eve@test.example");
        // With the rule control tapped once, tv_login must be refused with the reg_read_rule toast
        // and the screen must stay open. The toast text is read from the toast_text view of the
        // custom toast layout.
        step1.findViewById(R.id.iv_rule).performClick();
        step1.findViewById(R.id.tv_login).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(getString(R.string.reg_read_rule), toast.getText().toString());
        assertFalse(step1.isFinishing());
    }

    @Test
    public void countryPickerJumpsByLetterAndShowsTheChoice() throws Exception {
        I_Register2Activity step2 = registerStep1("fay@test.example");
        pick(step2, R.id.ll_national, picker -> {
            View bar = picker.findViewById(R.id.assort);
            long t = SystemClock.uptimeMillis();
            // A press at 3.5/27 of the bar's height falls in the middle of the fourth of 27 equal
            // bands. Once queued work has run, the test expects this to bring the C group header
            // to the top of the list.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 3.5f / 27, 0));
            ExpandableListView list = picker.findViewById(R.id.lv_national_list);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("C", ((TextView) list.getChildAt(0).findViewById(R.id.tv_letter)).getText().toString());
            chooseCountry(picker, "Canada");
        });
        assertEquals("Canada", ((TextView) step2.findViewById(R.id.et_national)).getText().toString().trim());
    }

    @Test
    public void motherTonguePickerShowsTheChoice() throws Exception {
        I_Register2Activity step2 = registerStep1("gus@test.example");
        pick(step2, R.id.ll_mother_lg, picker -> chooseMotherTongue(picker, 4));
        assertEquals("Deutsch", ((TextView) step2.findViewById(R.id.et_mother_lg)).getText().toString());
    }

    private static String privacyText(String language) throws Exception {
        H_Register1Activity step1 = Robolectric.buildActivity(H_Register1Activity.class).setup().get();
        // The language is stored before the privacy page opens, so the page chooses its text from
        // this value.
        ACache.get(step1).put("language", language);
        step1.findViewById(R.id.tv_rule_pri).performClick();
        Activity page = Robolectric.buildActivity(I3_PrivacyActivity.class,
                shadowOf(step1).getNextStartedActivityForResult().intent).setup().get();
        WebView view = page.findViewById(R.id.wv_privacy);
        // The page may load its text into the WebView later, through loadDataWithBaseURL, so the
        // test waits for that call.
        waitFor("the privacy text", () -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void privacyTextComesInEnglishOrChinese() throws Exception {
        // Both the "en-rUS" and the "zh" settings are checked, each on a new registration screen.
        assertTrue(privacyText("en-rUS").contains("<h3>Privacy</h3>"));
        assertTrue(privacyText("zh").contains("隐私条款"));
    }
}
