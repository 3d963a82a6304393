package com.fenvino;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvino.app.G_LoginActivity;
import com.fenvino.app.R;
import com.fenvino.stub.StubServer;
import com.fenvino.utils.URL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Runs the app in Robolectric against the stand-in server, started once on a free loopback port: the JVM's
 * proxy setting points the app's own addresses at it, and the IM and push stand-ins find it by stub.server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by every test class in the run, so all of them talk to the one server started first.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // @BeforeClass runs once per subclass; the null check keeps the first server, so the proxy
        // port set below stays valid for the whole run.
        if (server == null) {
            // Port 0 lets the system pick a free port; server.port() reads back the one it chose.
            server = StubServer.start(0);
            // HttpURLConnection sends plain-HTTP requests through http.proxyHost and
            // http.proxyPort, so requests to the app's own address reach this server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("stub.server", "127.0.0.1:" + server.port());
        }
    }

    /**
     * Lets the HTTP answers still on their way arrive while this test's app is alive: Robolectric keeps
     * one main looper, and an answer posted after the test would reach the next test's app.
     */
    @After
    public void drain() throws Exception {
        // Ten rounds of 30 ms give late answers about 300 ms to land before the next test builds
        // its own app.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main looper until the condition holds: HTTP answers arrive from a worker thread. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Ten seconds in all; the condition is checked after every idle, so one that already holds
        // returns after a single round.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the steps with the app's backend address at url, then puts the app's own address back. */
    protected static void withBackendAt(String url, Callable<Void> steps) throws Exception {
        // The finally block restores the address even when a step throws, so later tests run
        // against the app's own address.
        URL.BASE_URL = url;
        URL.setValue();
        try {
            steps.call();
        } finally {
            URL.BASE_URL = "http://203.0.113.10";
            URL.setValue();
        }
    }

    /** Types the account into the login screen and taps log in; answers the login screen. */
    protected static G_LoginActivity logIn(String email, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled in.
        G_LoginActivity login = Robolectric.buildActivity(G_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Logs in through the login screen and waits until it hands over to the main screen. */
    protected static G_LoginActivity loggedIn(String email, String password) throws Exception {
        G_LoginActivity login = logIn(email, password);
        // The login screen finishing is taken as the sign-in having gone through.
        waitFor("signed in", () -> login.isFinishing());
        return login;
    }

    /** Posts as the account {uid, key, token, ...}, with its keys. */
    protected static JSONObject as(String[] a, String path, String... kv) throws Exception {
        // The account array holds the key at index 1 and the token at index 2; index 0 is not
        // read. Two key-value items give six entries.
        String[] all = new String[kv.length + 4];
        all[0] = "app_key";
        all[1] = a[1];
        all[2] = "app_token";
        all[3] = a[2];
        System.arraycopy(kv, 0, all, 4, kv.length);
        return JSON.parseObject(post(path, all));
    }

    /** Posts a form to the backend by its own address, as another device would; answers the body. */
    protected static String post(String path, String... keyValues) throws Exception {
        // This goes through the proxy settings made in startServer, so it reaches the server
        // rather than that address.
        HttpURLConnection c = (HttpURLConnection) new java.net.URL("http://203.0.113.10" + path).openConnection();
        StringBuilder form = new StringBuilder();
        // Items come in key, value pairs; an odd count throws at keyValues[i + 1]. Only the values
        // are URL-encoded.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // getInputStream throws an IOException for an error status, so a refused request fails the
        // test here.
        InputStream in = c.getInputStream();
        // With "\\A" as the delimiter the whole body is one token; an empty body answers "".
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
