/*
 * Shows a centered popup message over an activity, dims the background and dismisses it after a
 * delay. The constructor shows the popup at once and starts a thread that sleeps for the duration.
 * Both that timer and a dismiss by touch send an empty message to the handler, which restores full
 * background alpha and dismisses the popup if it is still showing. The context must be an
 * Activity, since it is cast to one.
 */
package com.fenvino.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.fenvino.app.R;

public class PopToast {

    /**
     * In milliseconds; setDuration only takes effect if it runs before the timer thread reads this
     * value.
     */
    private int duration = 3000;
    private Context context = null;
    private PopupWindow popupWindow;

    public PopToast(Context context) {
        this(context, "");
    }

    /**
     * A null context leaves the popup unset: nothing is shown and no timer starts.
     */
    public PopToast(Context context, String string) {
        if (context != null) {
            this.context = context;
            //  初始化PopuWindow
            View showPupView = LayoutInflater.from(context).inflate(R.layout.toast_pop, null);
            popupWindow = new PopupWindow(showPupView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true); // 触摸窗口之外的位置，消失
            popupWindow.setTouchable(true); // Make the pop-up window can be touched.
            popupWindow.setFocusable(true); // Get focus.
            popupWindow.update();

            showPupView.setFocusableInTouchMode(true);
            popupWindow.setOnDismissListener(new PopOnDismissListener(context));

            TextView tv_alert = (TextView) showPupView.findViewById(R.id.tv_alert);
            tv_alert.setText(string);

            // PopupWindow show location.
            popupWindow.showAtLocation((View) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content),
                    Gravity.CENTER, 0, 0);
            // Background translucent.
            ScreenUtils.backgroundAlpha(0.5f, (Activity) context);

            // The sleep runs off the main thread and reports back through the handler, because the
            // popup may only be changed on the UI thread.
            new Thread(new MyThread()).start();
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * PopupWindow monitor
     */
    private class PopOnDismissListener implements OnDismissListener {
        Context context;

        public PopOnDismissListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDismiss() {
            // Going through the handler makes the alpha reset happen whether the popup was closed
            // by touch or by the timer.
            Message msg = new Message();
            handler.sendMessage(msg);
        }

    }

    /**
     * Dismiss popuWindow after the duration
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(duration);
                // If the popup was already dismissed, no message is sent, since the dismiss
                // listener has already posted one.
                if (popupWindow.isShowing()) {
                    Message msg = new Message();
                    handler.sendMessage(msg);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Created on the constructing thread, so that thread needs a Looper; the main thread has one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissing here fires the dismiss listener, which posts a second message; the
            // isShowing check makes that second pass only reset the alpha.
            ScreenUtils.backgroundAlpha(1f, (Activity) context); // Background back to normal.
            if (popupWindow.isShowing())
                popupWindow.dismiss();
        }
    };
}
