/*
 * Builds a full-width bottom sheet in code: a grey title row, one black row per staff nickname and
 * an orange cancel row, stacked vertically on white. Tapping a staff row closes the sheet and
 * passes that row's index in the list to the listener set through setItemOnClickListener, while
 * cancel only closes it. The listener may be set after construction, because each row reads
 * mListener when it is tapped.
 */
package com.quaridor.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaridor.bean.bean.property_fullBean;

import java.util.List;

/** The property's customer-service staff, one row each, over the bottom of the screen. */
public class PopupWindowPropertyKeFu extends PopupWindow {
    private Views.OnClickListener mListener;

    public PopupWindowPropertyKeFu(Context context, List<property_fullBean.ReturnDataBean.PropertyKefuBean> kefu) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = row(context, "联系物业客服", Color.GRAY);
        layout.addView(title);
        // A null list gives only the title and cancel rows, since the null check runs on each
        // pass.
        for (int i = 0; kefu != null && i < kefu.size(); i++) {
            // Copied into a final local so that each click handler keeps its own index for the
            // listener.
            final int position = i;
            TextView row = row(context, kefu.get(i).getNick_name(), Color.BLACK);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onClick(position);
                    }
                }
            });
            layout.addView(row);
        }
        TextView cancel = row(context, "取消", 0xFFFF8A3D);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
        // Focus and outside touch, together with the transparent background set below, let a tap
        // outside the sheet close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView row(Context context, String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        row.setPadding(24, 36, 24, 36);
        return row;
    }

    public void setItemOnClickListener(Views.OnClickListener listener) {
        mListener = listener;
    }

    /** Shows it at the bottom of the window that anchor is in. */
    public void showPop(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
