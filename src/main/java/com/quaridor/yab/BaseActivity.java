package com.quaridor.yab;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;

/** Base of the app's screens: a loading dialog and a pop-up menu dialog. */
public class BaseActivity extends Activity {
    protected MyDialog dialog;
    protected Dialog menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = DialogUtils.GetDialog(this);
    }

    /** Shows the view as a menu dialog about 90% of the screen wide. */
    public void showPopwindow(View view) {
        menuWindow = new Dialog(this, R.style.rectangleDialog);
        menuWindow.setContentView(view);
        WindowManager.LayoutParams lp = menuWindow.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels * 9 / 10;
        menuWindow.getWindow().setAttributes(lp);
        menuWindow.show();
    }
}
