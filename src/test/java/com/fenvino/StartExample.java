package com.fenvino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenvino.app.K_SplashActivity;
import com.fenvino.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, kept out of the normal test run: the stand-in server on the proxy port, then the app from its
 * manifest (BaseApplication, the launcher K_SplashActivity). Robolectric is the host, so this does the host's
 * part: it lets the splash hand over, starts the screen it asks for, prints which one shows and saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // parseInt throws NumberFormatException when the http.proxyPort property is unset, so the
        // run needs it.
        StubServer server = StubServer.start(Integer.parseInt(System.getProperty("http.proxyPort")));
        Activity screen = Robolectric.buildActivity(K_SplashActivity.class).setup().get();
        // Runs main-thread work due within three seconds, so the splash's handover has queued its
        // start. With less time, next can still be null and the splash itself is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // Robolectric records the start but opens nothing, so the named class is built here
            // with the same intent.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View root = screen.getWindow().getDecorView();
        // A view not yet measured reports 0 by 0, and createBitmap rejects a zero size; the floor
        // of 1 keeps it valid.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Showing: " + screen.getClass().getSimpleName() + " (saved " + png.getAbsolutePath() + ")");
        server.stop();
    }
}
