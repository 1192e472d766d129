package com.quaridor.control;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.xutlstools.httptools.AppcationHome;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Network and small helpers shared by the screens.
 */
public class Futil {
    private static Callback.Cancelable mPost;

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppcationHome.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static RequestParams params(String url, Map<String, String> map) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> e : map.entrySet()) {
            params.addBodyParameter(e.getKey(), e.getValue());
        }
        return params;
    }

    public static void xutils(String url, Map<String, String> map, Handler handler, int what) {
        xutils(url, map, handler, what, 0);
    }

    /**
     * POSTs the map and hands the reply to the handler as a JSONObject on what, with arg1 echoed.
     * A failed request or a reply that is no JSON object comes as state 0 with return_data
     * "网络错误".
     */
    public static void xutils(String url, Map<String, String> map, final Handler handler, final int what,
                              final int arg1) {
        x.http().post(params(url, map), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    send(new JSONObject(result));
                } catch (JSONException e) {
                    onError(e, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                JSONObject error = new JSONObject();
                try {
                    error.put("state", 0);
                    error.put("return_data", "网络错误");
                } catch (JSONException ignored) {
                }
                send(error);
            }

            private void send(JSONObject object) {
                Message msg = handler.obtainMessage(what, object);
                msg.arg1 = arg1;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Blocking POST (not on the main thread): the reply body, or "" when it failed. */
    public static String Syncxutils(String url, Map<String, String> map) {
        try {
            return x.http().postSync(params(url, map), String.class);
        } catch (Throwable e) {
            return "";
        }
    }

    /** POST to the camera cloud: url + path. */
    public static void YSxutils(String url, Map<String, String> map, Callback.CommonCallback<String> callback,
                                String path) {
        mPost = x.http().post(params(url + path, map), callback);
    }

    /** The last camera-cloud request. */
    public static Callback.Cancelable getPost() {
        return mPost;
    }

    public static void getSave(Handler handler) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", AppcationHome.getContext()), handler, -10000);
    }

    public static void getSave_Token(Handler handler, Context context) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", context), handler, -10000);
    }

    /** Adds the current (first stored) community's city_id and community_id. */
    public static void addCityIdAndCommCommunityID(Map<String, String> map, Context context, boolean isTrue) {
        try {
            List<Community> calls = CommunitDao.getInstance(context).getCalls();
            if (calls.size() > 0) {
                map.put("city_id", calls.get(0).getCity_id());
                map.put("community_id", calls.get(0).getCommunity_id());
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    public static void showErrorMessage(Context context, String message) {
        ToastUtil.show(message);
    }

    public static boolean isServiceRunning() {
        ActivityManager am = (ActivityManager) AppcationHome.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(100)) {
            if ("com.quaridor.service.DownAPKService".equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Rounded half up to two decimals. */
    public static double baoLiuTowDouble(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Age in whole years of a yyyy-MM-dd birthday. */
    public static int getAge(String birthday) throws Exception {
        Calendar born = Calendar.getInstance();
        born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }
}
