/*
 * Sets up process-wide services when the app starts: the RongIM client with its push-message
 * listener, a Baidu location client with a listener, the JPush SDK, and an ACache entry holding
 * the device language. Each location fix that reaches MyLocationListener is copied into an
 * S_Location and sent to the server through LoadLocationModel, and all three callback outcomes are
 * ignored. The location client is only built and given its listener here; nothing in this file
 * starts it.
 */
package com.fenvino.app;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.fenvino.bean.R_BaseBean;
import com.fenvino.bean.S_Location;
import com.fenvino.cache.ACache;
import com.fenvino.immessage.RongPushMessageBehaviorListener;
import com.fenvino.model.HttpReqCallBack;
import com.fenvino.modelimpl.LoadLocationModel;

import io.rong.imlib.RongIMClient;

import java.util.Locale;

/**
 * Extends Application
 *
 */
public class BaseApplication extends Application {

    /**
     * Created once in onCreate and public, so other code can reach this one client to start or
     * stop updates.
     */
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    /**
     * Called when the application is starting, before any other application objects
     * have been created
     */
    @Override
    public void onCreate() {
        super.onCreate();
        RongIMClient.init(this);
        RongIMClient.setOnReceivePushMessageListener(new RongPushMessageBehaviorListener(getApplicationContext()));

        // The listener is registered right after the client is built, so each fix the client
        // reports goes to MyLocationListener.
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener(getApplicationContext());
        mLocationClient.registerLocationListener(mMyLocationListener);

        // SDK debug logging follows the build's DEBUG flag, which is false here, and is set before
        // init.
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(this);
        
        ACache aCache = ACache.get(getApplicationContext());

        // Stores only the language code (for example "en" or "zh", without region) under
        // "system_language", read from the default locale at process start.
        aCache.put("system_language",Locale.getDefault().getLanguage());
    }

    /**
     * Static nested class holding its own Context, so it keeps no reference to an enclosing
     * BaseApplication instance.
     */
    public static class MyLocationListener implements BDLocationListener {

        Context context;

        public MyLocationListener(Context context) {
            this.context = context;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Only latitude and longitude are copied from the fix. All three callbacks are empty,
            // so a failed upload is neither retried nor reported.
            S_Location s_Location = new S_Location();
            s_Location.latitude = bdLocation.getLatitude();
            s_Location.longitude = bdLocation.getLongitude();
            LoadLocationModel loadLocationModel = new LoadLocationModel(context, s_Location);
            loadLocationModel.requestServerInfo(new HttpReqCallBack() {
                @Override
                public void paramIllegal(String msg, R_BaseBean response) {

                }

                @Override
                public void onFailure(int errorType, String msg, R_BaseBean baseBean) {

                }

                @Override
                public void onSuccess(R_BaseBean baseBean) {

                }

            });
        }
    }

    /**
     * The connection-status callback has an empty body, so status changes are ignored wherever
     * this listener is registered.
     */
    public static class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {

        }
    } 
}
