/*
 * Builds a two-button dialog entirely in code: the constructor stacks a centred title over a row
 * of left and right text buttons, and the listeners set afterwards decide what the buttons do.
 * showDialog and showDialog2 differ only in whether back and outside taps may close the dialog.
 */
package com.quaridor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with two buttons. The right one calls the listener set by setOnClickListener (which
 * closes the dialog itself when it is done); the left one closes the dialog and calls the one set
 * by setCancel.
 */
public class DialogOneTitle {
    /**
     * This interface serves both buttons: confirm() is what either button runs, even the left,
     * cancelling one.
     */
    public interface OnClickListener {
        void confirm();
    }

    private final Dialog mDialog;
    private final TextView mTitle;
    private OnClickListener mConfirm;
    private OnClickListener mCancel;

    public DialogOneTitle(Context context, String title) {
        this(context, title, "取消", "确定");
    }

    public DialogOneTitle(Context context, String title, String leftText, String rightText) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Paddings here are raw pixels, not dp, so the spacing shrinks on dense screens, while
        // setTextSize(16) is in sp.
        layout.setPadding(48, 48, 48, 24);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.DKGRAY);
        mTitle.setTextSize(16);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setText(title);
        layout.addView(mTitle);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView left = button(context, leftText, Color.GRAY);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mCancel != null) {
                    // A close by the back key or an outside tap in showDialog2 does not come
                    // through here, so the cancel listener hears only the left button.
                    mCancel.confirm();
                }
            }
        });
        TextView right = button(context, rightText, 0xFFFF8A3D);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirm != null) {
                    mConfirm.confirm();
                } else {
                    mDialog.dismiss();
                }
            }
        });
        buttons.addView(left);
        buttons.addView(right);
        layout.addView(buttons);
        mDialog.setContentView(layout);
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setPadding(36, 36, 12, 12);
        return button;
    }

    public void setTitle(String title) {
        // Lets callers that pass an empty title, such as DialogPermission, fill in the text after
        // construction.
        mTitle.setText(title);
    }

    /** Shows it so that only a button closes it. */
    public void showDialog() {
        // Setting this to false also undoes an earlier showDialog2, so the back key no longer
        // closes the dialog.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /** Shows it so that back or a touch outside also closes it. */
    public void showDialog2() {
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setOnClickListener(OnClickListener listener) {
        mConfirm = listener;
    }

    public void setCancel(OnClickListener listener) {
        mCancel = listener;
    }
}
