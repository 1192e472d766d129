/*
 * Runs at process start and sets up, in order, the HTTP helper, the download store's context, the
 * IM kit and its door-call message type, the chat helpers, the router, a location client and the
 * image loader. It then exposes itself through static getters. Each location fix goes to a
 * listener that writes the coordinates to shared preferences and then sends a broadcast guarded by
 * a permission, so that screens know to read them.
 */
package com.quaridor.xutlstools.httptools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yunchart.message.CallDoorMessage;
import com.quaridor.yunchart.utils.JUFENGUtils;
import com.quaridor.yunchart.utils.SealAppContext;
import com.terence.net.download.DownFileDao;

import io.rong.imkit.RongIM;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/** The app's Application: sets up the libraries and services the screens use. */
public class AppcationHome extends Application {
    /**
     * Set in onCreate and null before then, so getInstance and getContext return null if they are
     * called earlier.
     */
    private static AppcationHome instance;
    public LocationClient client;
    private final List<FragmentActivity> activities = new ArrayList<FragmentActivity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so the location listener, which writes through
        // instance, and the static getters both see it.
        instance = this;
        x.Ext.init(this);
        DownFileDao.mContext = this;
        RongIM.init(this);
        RongIM.registerMessageType(CallDoorMessage.class);
        SealAppContext.init(this);
        JUFENGUtils.getInstance().init(this);
        ARouter.init(this);
        client = new LocationClient(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Each fix is kept as lat1/lng1 ("" when it failed) for the screen that asked for it.
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only a server error counts as a failure. Any other location type stores the
                // latitude and longitude it reports.
                boolean ok = location.getLocType() != BDLocation.TypeServerError;
                SharedPreUtils.putString("lat1", ok ? String.valueOf(location.getLatitude()) : "", instance);
                SharedPreUtils.putString("lng1", ok ? String.valueOf(location.getLongitude()) : "", instance);
                // Sent after both values are written, so a receiver reading lat1 and lng1 gets the
                // new pair. Only receivers that hold the named permission receive it.
                sendBroadcast(new Intent(MyMessageReceiver.LOCATION), "com.quaridor.yab.permission.MeiLinReceiver");
            }
        });
    }

    public static AppcationHome getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public void addFragmentActivity(FragmentActivity activity) {
        activities.add(activity);
    }
}
