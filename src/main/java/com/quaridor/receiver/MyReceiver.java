package com.quaridor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quaridor.bean.bean.RedDotBean;
import com.quaridor.bean.eventbus.BaseQuaridorEvent;
import com.quaridor.discovery.shopping.IntegralMall;
import com.quaridor.discovery.shopping.OrganicFood;
import com.quaridor.discovery.shopping.Store;
import com.quaridor.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.quaridor.lly.LlyVipDetailActivity;
import com.quaridor.my.collection.CommodityOrder;
import com.quaridor.util.LogG;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.wuye.BillDetailActivity;
import com.quaridor.wuye.NoticeDetailActivity;
import com.quaridor.wuye.RepairInfoActivity1;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;
import com.quaridor.yunchart.ovactivity.FriRequestActivity;
import com.quaridor.yunchart.ovactivity.GuanZhu2Activity;
import com.quaridor.yunchart.ovactivity.XiaoXiActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "TAG";
    private static final float BEEP_VOLUME = 0.10f;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        LogG.V("======" + bundle.toString());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            processCustomMessage1(context, bundle);
            setVoice(bundle, context);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.getString("type").equals("304")) {
                    Intent mIntentMall = new Intent(context, RepairInfoActivity1.class);
                    mIntentMall.putExtra("repair_id", jsonObject.getString("id"));
                    mIntentMall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntentMall);
                } else if (jsonObject.getString("type").equals("2")) {
                    Intent gotoShopInfoIntent = new Intent(context, LlyVipDetailActivity.class).putExtra("id", jsonObject.getString("id")).putExtra("location", "").putExtra("member_id", "");
                    gotoShopInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(gotoShopInfoIntent);
                } else if (jsonObject.getString("type").equals("305")) {
                    Intent mIntent = new Intent(context, CommodityOrder.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else if (jsonObject.getString("type").equals("4")) {
                    Intent mIntent = new Intent(context, FriRequestActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else if (jsonObject.getString("type").equals("3")) {
                    Intent mIntent = new Intent(context, GuanZhu2Activity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else if (jsonObject.getString("type").equals("129")) {
                    String id = jsonObject.getString("id");
                    Intent mIntent = new Intent(context, NoticeDetailActivity.class);
                    mIntent.putExtra("article_id", id);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else if (jsonObject.getString("type").equals("200")) {
                    Intent mIntentMall = new Intent(context, IntegralMall.class);
                    mIntentMall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntentMall);
                } else if (jsonObject.getString("type").equals("201")) {
                    Intent mIntentOrganicFood = new Intent(context, OrganicFood.class);
                    mIntentOrganicFood.putExtra("sign", "free");
                    mIntentOrganicFood.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntentOrganicFood);
                } else if (jsonObject.getString("type").equals("203")) {
                    Intent mIntentOrganicFood = new Intent(context, OrganicFood.class);
                    mIntentOrganicFood.putExtra("sign", "buy");
                    mIntentOrganicFood.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntentOrganicFood);
                } else if (jsonObject.getString("type").equals("204")) {
                    Intent mIntentOrganicFood = new Intent(context, OrganicFood.class);
                    mIntentOrganicFood.putExtra("sign", "organic");
                    mIntentOrganicFood.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntentOrganicFood);
                } else if (jsonObject.getString("type").equals("205")) {
                    Intent mIntentOrganicFood = new Intent(context, OrganicFood.class);
                    mIntentOrganicFood.putExtra("sign", "import");
                    mIntentOrganicFood.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntentOrganicFood);
                } else if (jsonObject.getString("type").equals("206")) {
                    Intent mIntentOrganicFood = new Intent(context, OrganicFood.class);
                    mIntentOrganicFood.putExtra("sign", "area");
                    mIntentOrganicFood.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntentOrganicFood);
                } else if (jsonObject.getString("type").equals("301")) {
                    String id = jsonObject.getString("id");
                    if (!TextUtils.isEmpty(id)) {
                        Intent mIntentShopInfo = new Intent(context, Store.class);
                        mIntentShopInfo.putExtra("sellerId", id);
                        mIntentShopInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntentShopInfo);
                    }
                } else if (jsonObject.getString("type").equals("303")) {
                    Intent intent1 = new Intent();
                    intent1.setAction("android.intent.action.VIEW");
                    intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri content_url = Uri.parse("" + jsonObject.getString("id"));
                    intent1.setData(content_url);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent1);
                } else if (jsonObject.getString("type").equals("5")) {
                    String id = jsonObject.getString("id");
                    if (!TextUtils.isEmpty(id)) {
                        Intent mIntentBill = new Intent(context, BillDetailActivity.class);
                        mIntentBill.putExtra("bill_id", id);
                        mIntentBill.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntentBill);
                    }
                } else if (jsonObject.getString("type").equals("302")) {
                    String id = jsonObject.getString("id");
                    Intent mIntent = new Intent(context, DetailSortActivity.class);
                    mIntent.putExtra("goods_id", id);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else if (jsonObject.getString("type").equals("55")) {
                    // Ask the home screen to refresh, and open it if it is not in front
                    Intent mIntent = new Intent();
                    mIntent.setAction("shaxinshouye");
                    context.sendBroadcast(mIntent, "com.quaridor.yab.permission.MeiLinReceiver");
                    if (!HomeActivity.isForeground) {
                        Intent mIntent2 = new Intent(context, HomeActivity.class);
                        mIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent2);
                    }
                } else if (jsonObject.optString("type").equals("001")) {
                    Intent mIntent = new Intent(context, XiaoXiActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(context, HomeActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                        if (myKey.equals("community_name")) {
                            EventBus.getDefault().postSticky(new BaseQuaridorEvent());
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage1(Context context, Bundle bundle) {

        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        int oldNum = SharedPreUtils.getInt("notificationNum", context);
        int newNum = oldNum + 1;
        SharedPreUtils.putInt("notificationNum", newNum, context);
        SharedPreUtils.putString("notificationAlert", alert, context);

        if (newNum > 0) {
            RedDotBean redDotBean = new RedDotBean();
            redDotBean.setNum(newNum);
            redDotBean.setAlert(alert);
            redDotBean.setIsRead("N");
            EventBus.getDefault().postSticky(redDotBean);
        }
        try {
            JSONObject jsonObject = new JSONObject(extras);
            String type = jsonObject.getString("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("4")) {
                } else if (type.equals("2")) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    // Forwards custom messages as a broadcast while the home screen is in front
    private void processCustomMessage(Context context, Bundle bundle) {
        if (HomeActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(extras);
                String type = jsonObject.getString("type");
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("4")) {
                        SharedPreUtils.putString("qingqiu", "true", context);
                    } else if (type.equals("2")) {
                        SharedPreUtils.putString("zan", "true", context);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            msgIntent.putExtra("extras", extras);
            msgIntent.putExtra("msg", JPushInterface.EXTRA_MSG_ID);
            msgIntent.putExtras(bundle);
            msgIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(msgIntent, "com.quaridor.yab.permission.MeiLinReceiver");
        }
    }

    private void setVoice(Bundle bundle, Context context) {
        String string = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LogG.V("string==" + string);
        int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        try {
            JSONObject jsonObject = new JSONObject(string);
            if (jsonObject.getString("voice").equals("default")) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(alert)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.app_icon)
                        .build();
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.voice_default);
                notificationManager.notify(notifactionId, notification);

            } else if (jsonObject.getString("voice").equals("notice")) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)

                        .setContentText(alert)

                        .setWhen(System.currentTimeMillis())

                        .setSmallIcon(R.drawable.app_icon)

                        .build();
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notice);
                notificationManager.notify(notifactionId, notification);

            } else if (jsonObject.getString("voice").equals("meilin_repair_set")) {
                LogG.V("meilin_repair_set=======");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)

                        .setContentText(alert)

                        .setWhen(System.currentTimeMillis())

                        .setSmallIcon(R.drawable.app_icon)

                        .build();
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.meilin_repair_set);
                notificationManager.notify(1, notification);

            } else if (jsonObject.getString("voice").equals("meilin_repair_notice")) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                Notification notification = new Notification();

            } else if (jsonObject.getString("voice").equals("dingdong")) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)

                        .setContentText(alert)

                        .setWhen(System.currentTimeMillis())

                        .setSmallIcon(R.drawable.app_icon)

                        .build();
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dingdong);
                notificationManager.notify(1, notification);

            } else if (jsonObject.getString("voice").equals("meilin_notice_nomall")) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                Notification notification = new Notification();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (HomeActivity.isForeground) {
            JPushInterface.clearNotificationById(context, notifactionId);
        }
    }

}
