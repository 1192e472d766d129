/*
 * Builds a dialog in code from a JSON string. The constructor parses the string and adds one text
 * line for each plain field, with label turning three known keys into display names. A final
 * button dismisses the dialog. Text that is not valid JSON is shown whole on a single line
 * instead.
 */
package com.quaridor.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The visitor pass read from a scanned code: each field of the reply's return_data on a line,
 * the visitor-pass fields under their names (as in the visitor-pass list).
 */
public class DialogVisitors {
    private final Dialog mDialog;

    public DialogVisitors(Activity activity, String returnData) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 24);
        layout.addView(line(activity, "访客通行证", 18, Color.BLACK));
        try {
            JSONObject data = new JSONObject(returnData);
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = data.get(key);
                // Nested objects and JSON nulls are skipped. Arrays, numbers and booleans print as
                // their JSON text, so {"used_times":2} shows as the 已用次数 label, a colon and 2.
                if (!(value instanceof JSONObject) && value != JSONObject.NULL) {
                    layout.addView(line(activity, label(key) + "：" + value, 15, Color.DKGRAY));
                }
            }
        } catch (JSONException e) {
            // When returnData is not a JSON object, it is shown raw under the heading.
            layout.addView(line(activity, returnData, 15, Color.DKGRAY));
        }
        TextView ok = line(activity, "确定", 16, 0xFFFF8A3D);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        layout.addView(ok);
        mDialog.setContentView(layout);
    }

    private static String label(String key) {
        switch (key) {
            case "invite_people":
                return "邀请人";
            case "post_time":
                return "时间";
            case "used_times":
                return "已用次数";
            default:
                // Any other key is shown under its raw name.
                return key;
        }
    }

    private static TextView line(Activity activity, String text, int size, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setPadding(0, 12, 0, 12);
        return view;
    }

    public void showDialog() {
        mDialog.show();
    }
}
