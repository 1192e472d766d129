/*
 * Gathers the app's static helpers: form POSTs through xUtils whose JSON replies are posted to a
 * Handler, multipart uploads of feed images and video, a blocking POST, and small device and
 * number utilities. Every POST builds its RequestParams from a string map through params(), so
 * each map entry goes out as a body field. Replies and failures both reach the caller as a
 * JSONObject, failures in the form state 0 plus a message, so a handler needs only one path. The
 * feed uploads also report their outcome to the rest of the app by broadcast. The last
 * camera-cloud request is kept in a static field so that getPost can hand it back.
 */
package com.quaridor.control;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.quaridor.xutlstools.httptools.GetJSONObjectPostFile;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Network and small helpers shared by the screens.
 */
public class Futil {
    /**
     * Set only by YSxutils and read by getPost; each new camera-cloud call replaces it, and it
     * stays null until the first one.
     */
    private static Callback.Cancelable mPost;

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppcationHome.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and the null check turns that
        // into false rather than a crash.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Copies each map entry into a body field in the map's iteration order; an empty map yields a
     * POST with no fields.
     */
    private static RequestParams params(String url, Map<String, String> map) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> e : map.entrySet()) {
            params.addBodyParameter(e.getKey(), e.getValue());
        }
        return params;
    }

    /**
     * Same as the five-argument form with arg1 set to 0, for handlers that need no extra tag.
     */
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
        // Each success or failure ends in send(), so the handler gets one message per call; a
        // cancelled request sends none, since onCancelled is empty.
        x.http().post(params(url, map), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    send(new JSONObject(result));
                } catch (JSONException e) {
                    // Calling onError here keeps one code path for building the error reply.
                    onError(e, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A fresh object is built for each failure; put cannot throw for these plain keys
                // and values, which is why the exception is dropped.
                JSONObject error = new JSONObject();
                try {
                    error.put("state", 0);
                    error.put("return_data", "网络错误");
                } catch (JSONException ignored) {
                }
                send(error);
            }

            private void send(JSONObject object) {
                // obtainMessage sets what and obj; arg1 is set on the message afterwards because
                // obtainMessage(what, obj) leaves it 0.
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

    /**
     * Multipart upload of a feed post's images, each file under field[i]. The outcome goes out as
     * the "com.quaridor.application.update" broadcast (result 0, state "success" or "failed");
     * on success the cached copy of the post (prefs UploadCache) is dropped.
     */
    public static void xutilsFile(String url, String field, List<File> files, Map<String, String> map, Handler handler) {
        // Passes null for what, so the handler gets no message from this upload, and kind 0, so
        // the outcome goes out only as the broadcast.
        upload(url, map, files(field, files), handler, null, 0);
    }

    /** Multipart upload of files (as images[i]); the reply comes to the handler as xutils sends it. */
    public static void xutilsFile(String url, List<File> files, Map<String, String> map, Handler handler, int what) {
        // kind -1 skips the broadcast and the cache reset, so the handler message on what is the
        // only result.
        upload(url, map, files("images", files), handler, what, -1);
    }

    /**
     * Multipart upload of a feed video and its thumbnail: the reply comes to the handler on what,
     * and the outcome goes out as the update broadcast with result 1.
     */
    public static void xutilsVideo(String url, Map<String, String> map, File video, File thumb, Handler handler, int what) {
        // A LinkedHashMap keeps the video part ahead of the thumbnail part in the request.
        LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();
        files.put("vv[video_file]", video);
        files.put("vv[video_img]", thumb);
        upload(url, map, files, handler, what, 1);
    }

    /**
     * Names each file field[i] by list index; for example, field "images" with two files gives
     * images[0] and images[1]. An empty list adds no file parts.
     */
    private static LinkedHashMap<String, File> files(String field, List<File> list) {
        LinkedHashMap<String, File> files = new LinkedHashMap<String, File>();
        for (int i = 0; i < list.size(); i++) {
            files.put(field + "[" + i + "]", list.get(i));
        }
        return files;
    }

    /** kind: 0 images, 1 video (both broadcast their outcome), -1 neither. */
    private static void upload(String url, Map<String, String> map, LinkedHashMap<String, File> files,
                               final Handler handler, final Integer what, final int kind) {
        // The text fields go in first through params(); setMultipart then makes xUtils send them
        // together with the files as one multipart body.
        RequestParams params = params(url, map);
        params.setMultipart(true);
        for (Map.Entry<String, File> e : files.entrySet()) {
            params.addBodyParameter(e.getKey(), e.getValue());
        }
        // The Cancelable is stored in GetJSONObjectPostFile.mPost, so each new upload replaces the
        // one kept there before.
        GetJSONObjectPostFile.mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    done(new JSONObject(result));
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
                done(error);
            }

            private void done(JSONObject reply) {
                // what is an Integer so that null can mean no handler message; with null the
                // handler argument is not touched at all.
                if (what != null) {
                    handler.sendMessage(handler.obtainMessage(what, reply));
                }
                // kind -1 ends here and leaves both the broadcast and the cache alone.
                if (kind < 0) {
                    return;
                }
                Context context = AppcationHome.getContext();
                // optString turns a numeric state 1 into "1" as well, so both forms count as
                // success; the error object built above carries state 0 and so always counts as
                // failed.
                boolean success = "1".equals(reply.optString("state"));
                // Only an image upload that succeeded clears UploadCache; a failed one keeps it,
                // and a video upload never touches it.
                if (success && kind == 0) {
                    SharedPreUtils.putString("UploadCache", "", context);
                }
                // The broadcast is sent with a receiver permission, so only receivers that hold
                // that permission get it.
                Intent intent = new Intent("com.quaridor.application.update");
                intent.putExtra("result", kind);
                intent.putExtra("state", success ? "success" : "failed");
                context.sendBroadcast(intent, "com.quaridor.yab.permission.MeiLinReceiver");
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
        // postSync blocks the calling thread until the reply arrives; any Throwable, including a
        // network or parse error, becomes the empty string.
        try {
            return x.http().postSync(params(url, map), String.class);
        } catch (Throwable e) {
            return "";
        }
    }

    /** POST to the camera cloud: url + path. */
    public static void YSxutils(String url, Map<String, String> map, Callback.CommonCallback<String> callback,
                                String path) {
        // The path is appended as is: url "a/" with path "b" posts to "a/b", so one of the two
        // must carry the separator.
        mPost = x.http().post(params(url + path, map), callback);
    }

    /** The last camera-cloud request. */
    public static Callback.Cancelable getPost() {
        return mPost;
    }

    public static void getSave(Handler handler) {
        // Reads member_id from prefs through the application context and hands it, the handler and
        // the code -10000 to Encrypt.GetSaveToken.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", AppcationHome.getContext()), handler, -10000);
    }

    public static void getSave_Token(Handler handler, Context context) {
        // Same as getSave, but reads member_id through the given context instead of the
        // application one.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", context), handler, -10000);
    }

    /** Adds the current (first stored) community's city_id and community_id. */
    public static void addCityIdAndCommCommunityID(Map<String, String> map, Context context, boolean isTrue) {
        // With no community stored, the map is left unchanged; a database error is printed and
        // likewise leaves the map as it was.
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
        // Scans at most 100 running services and returns true at the first one whose class name
        // matches the download service.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(100)) {
            if ("com.quaridor.service.DownAPKService".equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the whole primary clip with a plain-text clip labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Rounded half up to two decimals. */
    public static double baoLiuTowDouble(double value) {
        // BigDecimal does the rounding in decimal: 1.236 becomes 1.24 and 1.234 becomes 1.23.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Age in whole years of a yyyy-MM-dd birthday. */
    public static int getAge(String birthday) throws Exception {
        Calendar born = Calendar.getInstance();
        // parse throws ParseException for text that is not in yyyy-MM-dd form, and that exception
        // leaves through the throws clause.
        born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Lowers the year difference when this year's birthday has not come yet: born on day 167
        // of year Y, with today day 61 of year Y+24, gives 24 and then 23.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }
}
