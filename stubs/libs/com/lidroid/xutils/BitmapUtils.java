// Stand-in for xUtils' com.lidroid.xutils.BitmapUtils (no registry serves xUtils 2): display()
// decodes an image from an http(s) URL or a local file path on a worker thread and sets it on the
// ImageView on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void display(final ImageView view, final String uri) {
        final Handler main = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call decodes anew at full size. xUtils caches bitmaps and scales them to
                // the view.
                Bitmap bitmap = null;
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    try {
                        InputStream in = new URL(uri).openStream();
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(uri);
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(result);
                        }
                    });
                }
            }
        }, "xutils-bitmap").start();
    }
}
