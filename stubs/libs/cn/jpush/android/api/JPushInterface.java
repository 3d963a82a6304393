// Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push SDK is on no registry): after
// init, and while an alias is set, a background thread polls the stand-in server's push queue
// (com.fenvino.stub.PushQueue, GET "http://" + System.getProperty("stub.server") + "/push/poll?alias=..")
// every 500 ms and sends each notice to the app's own receiver as the JPush broadcast
// ACTION_MESSAGE_RECEIVED (category and package = the app's package, EXTRA_MESSAGE = the notice).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debug;
    private static volatile String alias;
    /** Bumped by each init, so the polling thread of an earlier init stops. */
    private static volatile int generation;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        // Here init forgets the alias, so setAlias must follow each init. JPush keeps an alias
        // bound to the device across restarts.
        alias = null;
        final int gen = ++generation;
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (gen != generation) {
                        return;
                    }
                    String current = alias;
                    if (current != null) {
                        for (final String message : poll(current)) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
                                    intent.addCategory(app.getPackageName());
                                    intent.setPackage(app.getPackageName());
                                    // Only the message text is put here. JPush's broadcast also
                                    // carries the title, extras and message id.
                                    intent.putExtra(EXTRA_MESSAGE, message);
                                    app.sendBroadcast(intent);
                                }
                            });
                        }
                    }
                }
            }
        }, "jpush-poll").start();
    }

    /** Notices pushed to this alias are delivered from now on (sequence is only logged). */
    public static void setAlias(Context context, int sequence, String alias) {
        if (debug) {
            Log.d("JPush", "setAlias " + sequence + " " + alias);
        }
        JPushInterface.alias = alias;
    }

    /** Takes the notices waiting for the alias; none when the server can't be reached. */
    private static List<String> poll(String alias) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + System.getProperty("stub.server")
                    + "/push/poll?alias=" + URLEncoder.encode(alias, StandardCharsets.UTF_8)).openConnection(Proxy.NO_PROXY);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() == 200) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
                return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8))
                        .getJSONArray("messages").toJavaList(String.class);
            }
        } catch (IOException e) {
            if (debug) {
                Log.d("JPush", "poll: " + e);
            }
        }
        return Collections.emptyList();
    }
}
