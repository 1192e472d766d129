package com.quaridor.xutlstools.httptools;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.LocationClient;
import com.terence.net.download.DownFileDao;

import io.rong.imkit.RongIM;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/** The app's Application: sets up the libraries and services the screens use. */
public class AppcationHome extends Application {
    private static AppcationHome instance;
    public LocationClient client;
    private final List<FragmentActivity> activities = new ArrayList<FragmentActivity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        DownFileDao.mContext = this;
        RongIM.init(this);
        ARouter.init(this);
        client = new LocationClient(this);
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
