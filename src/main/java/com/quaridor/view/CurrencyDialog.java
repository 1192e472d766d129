/*
 * Builds the dialog's layout in code: a grey line of text over an orange, button-like label that
 * closes the dialog when tapped.
 */
package com.quaridor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The notice shown while the user's real-name check is still under review. */
public class CurrencyDialog extends Dialog {

    public CurrencyDialog(Context context) {
        super(context);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The padding is in raw pixels, so it looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 24);
        TextView text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(16);
        text.setText("您的实名认证正在审核中，请耐心等待");
        layout.addView(text);
        TextView ok = new TextView(context);
        ok.setTextColor(0xFFFF8A3D);
        ok.setTextSize(16);
        // The large top padding spaces the label below the text and widens its tap area.
        ok.setPadding(24, 36, 24, 12);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
