/*
 * Shows a two-column grid of community cameras, fetched page by page from a remote API that needs
 * an access token. onCreate reuses the token kept in SharedPreUtils unless it is missing or
 * expires within a day; otherwise xUtils requests a new one. Both paths end in initToken, which
 * stores the token in mAccessToken and calls getCameras. getCameras sends the token with
 * mPageStart and a page size of 10, replacing mCameraBeen on page 0 and appending to it on later
 * pages. The pull-down and load-more callbacks set mPageStart before each fetch, and onDestroy
 * cancels the request returned by Futil.getPost.
 */
package com.quaridor.zhineng.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.StatusBarCompat;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import com.quaridor.view.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.quaridor.yab.R;
import com.quaridor.zhineng.adapter.CamerasAdapter;
import com.quaridor.zhineng.bean.CameraBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MonitorActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, CamerasAdapter.Click {

    private BGARefreshLayout mRefesh;
    private String mAccessToken;
    /**
     * Handed to CamerasAdapter in onCreate, so the list is only cleared and refilled in place, and
     * the adapter built on it is notified after each change.
     */
    private List<CameraBean> mCameraBeen;
    /**
     * Zero-based page index sent as pageStart: 0 marks a fresh load that replaces the list, and
     * any higher value appends to it.
     */
    private int mPageStart;
    private RecyclerView mRecyclerView;
    /**
     * Empty-state view, toggled after each successful parse according to whether the whole list
     * holds any cameras.
     */
    private View mMiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mCameraBeen = new ArrayList<>();
        CamerasAdapter adapter = new CamerasAdapter(this,mCameraBeen);
        adapter.setClick(this);
        StatusBarCompat.compat(this);
        // Pads the custom bar down by the status bar height, so its content sits below the status
        // bar once StatusBarCompat.compat has run.
        findViewById(R.id.bar).setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);
        mRefesh = (BGARefreshLayout) findViewById(R.id.refresh);
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefesh.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        mRefesh.setDelegate(this);
        ((TextView) findViewById(R.id.title)).setText("小区监控");
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mMiss = findViewById(R.id.miss);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // A stored token is reused only if its saved expireTime, compared as epoch milliseconds
        // with currentTimeMillis, is at least a day away. For example, a token expiring in 20
        // hours gives 72000000, which is below 86400000, so a new token is fetched.
        String token = SharedPreUtils.getString("accessToken",this);
        if (TextUtils.isEmpty(token)){
            xUtils();
        }else {
            long expireTime = SharedPreUtils.getLong("expireTime",this);
            if (expireTime - System.currentTimeMillis() < 86400000){//过期时间小于一天
                xUtils();
            }else {
                initToken(token);
            }
        }
    }

    public void getCameras() {
        // When offline, the call stops here with a toast and leaves mPageStart as the caller set
        // it.
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请检查网络连接");
            return;
        }
        Map map = new HashMap();
        map.put("accessToken",mAccessToken);
        map.put("pageStart",mPageStart);
        map.put("pageSize",10);
        Futil.YSxutils(Command.YSURL, map, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // The list changes only for code 200 with an array under data. Another code,
                    // non-array data or a JSONException each show the same error toast, and a null
                    // parse result leaves the list untouched.
                    if (object.getString("code").equals("200")){
                        Object json = object.opt("data");
                        if (json instanceof JSONArray){
                            List<CameraBean> datas = CameraBean.arrayCameraBeanFromData(((JSONArray) json).toString());
                            if (datas!=null){
                                if (mPageStart == 0){
                                    mCameraBeen.clear();
                                    mCameraBeen.addAll(datas);
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                }else {
                                    mCameraBeen.addAll(datas);
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                }
                                // Visibility follows the whole accumulated list, not the last
                                // page, so an empty later page keeps earlier cameras on screen.
                                if (mCameraBeen.size()>0){
                                    mMiss.setVisibility(View.GONE);
                                }else {
                                    mMiss.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            ToastUtil.show("获取摄像头列表异常");
                        }
                    }else {
                        ToastUtil.show("获取摄像头列表异常");
                    }
                } catch (JSONException e) {
                    ToastUtil.show("获取摄像头列表异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show("获取摄像头列表异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        },"camera/list");
    }

    /**
     * Closes both the pull-down and load-more indicators. The refresh callbacks call it before
     * fetching, so the spinner ends without waiting for the response.
     */
    private void endLoad() {
        mRefesh.endLoadingMore();
        mRefesh.endRefreshing();
    }

    private void initToken(String token) {
        mAccessToken = token;
        getCameras();
    }

    /**
     * Requests a fresh access token from the token/get endpoint with appKey and appSecret. On
     * success it hands the token to initToken, so the camera list loads right after.
     */
    public void xUtils() {
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请检查网络连接");
            return;
        }
        Map map = new HashMap();
        map.put("appKey","YOUR_APP_KEY");
        map.put("appSecret","YOUR_APP_SECRET");
        Futil.YSxutils(Command.YSURL, map, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")){
                        JSONObject json = object.getJSONObject("data");
                        String accessToken = json.getString("accessToken");
                        if (!TextUtils.isEmpty(accessToken)){
                            // The token is saved and used at once. The expireTime from the same
                            // response is saved after it, for the day check in the next onCreate.
                            SharedPreUtils.putString("accessToken",accessToken,MonitorActivity.this);
                            initToken(accessToken);
                            SharedPreUtils.putLong("expireTime",json.getLong("expireTime"),MonitorActivity.this);
                        }else {
                            ToastUtil.show("获取Token异常");
                        }
                    }else {
                        ToastUtil.show("获取Token异常");
                    }
                } catch (JSONException e) {
                    ToastUtil.show("获取Token异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.show("获取Token异常");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        },"token/get");
    }

    @Override
    protected void onDestroy() {
        // Cancels the request returned by Futil.getPost if it is still running, before the
        // activity is torn down.
        Callback.Cancelable post = Futil.getPost();
        if (post!=null && !post.isCancelled()){
            post.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down restarts at page 0, so onSuccess clears the list and replaces it with the
        // first page.
        mPageStart = 0;
        endLoad();
        getCameras();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances to the next page before fetching; for example, after the first ten cameras at
        // page 0, this requests page 1, whose results are appended.
        mPageStart++;
        endLoad();
        getCameras();
        return true;
    }

    @Override
    public void onClick(int position) {
        // Looks up the tapped camera and formats two live-stream addresses from its device serial
        // and channel number, one with the "hd" quality and one with an empty quality. For
        // example, channel 1 yields "1.hd.live" and "1..live" at the end.
        CameraBean bean = mCameraBeen.get(position);
        String appKey = "";
        String HDSrc = String.format("ezopen:%s//open.ys7.com/%s/%s.%s.live", appKey, bean.getDeviceSerial(), bean.getChannelNo(), "hd");
        String SDSrc = String.format("ezopen:%s//open.ys7.com/%s/%s.%s.live", appKey, bean.getDeviceSerial(), bean.getChannelNo(), "");
    }
}
