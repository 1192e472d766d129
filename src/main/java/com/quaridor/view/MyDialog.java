/*
 * Builds a loading dialog in code, with a default waiting message that callers can replace through
 * setDText.
 */
package com.quaridor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The loading dialog: a spinner over a line of text. */
public class MyDialog extends Dialog {
    private final TextView mText;

    public MyDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The padding is in raw pixels and is not scaled for density.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        mText = new TextView(context);
        mText.setTextColor(Color.DKGRAY);
        mText.setText("请稍等...");
        layout.addView(mText);
        setContentView(layout);
    }

    /**
     * Can be called before or while the dialog shows, since the text view exists from
     * construction.
     */
    public void setDText(String text) {
        mText.setText(text);
    }
}
