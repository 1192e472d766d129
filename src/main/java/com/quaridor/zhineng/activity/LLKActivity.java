/*
 * Runs one screen that picks a single key and hands it to BleOper. onCreate wires the views and
 * registers the activity as the BleOper callback. openDoor is reached from the button, the homeCan
 * flag or a returned key pick. A picked key comes back through onActivityResult, replaces mKeys
 * and retries openDoor. Progress text from BleOper lands in mState.
 */
package com.quaridor.zhineng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaridor.util.ToastUtil;
import com.quaridor.yab.BaseActivity;
import com.quaridor.yab.R;
import com.quaridor.zhineng.bean.YaoShi;
import com.quaridor.zhineng.blesdk.BleOper;
import com.quaridor.zhineng.interfaceutil.OpenCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Door opening: the key picked in the key list (YaoShiLieBiaoActivity) opens its door over
 * Bluetooth through BleOper, which reports back through OpenCallBack. With "homeCan" (the shake
 * and the shortcut) it sets out to open at once.
 */
public class LLKActivity extends BaseActivity implements View.OnClickListener, OpenCallBack {
    /**
     * Request code for the key list; onActivityResult also expects result code 100, which is a
     * separate literal.
     */
    private static final int PICK_KEY = 100;

    private BleOper mBleOper;
    /**
     * Holds zero or one key: onActivityResult clears it before adding, and empty means no key has
     * been picked.
     */
    private List<YaoShi> mKeys = new ArrayList<>();
    private TextView mKey;
    private TextView mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llk);
        ((TextView) findViewById(R.id.title)).setText("开门");
        mKey = (TextView) findViewById(R.id.tv_key);
        mState = (TextView) findViewById(R.id.tv_state);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        mKey.setOnClickListener(this);
        mBleOper = new BleOper(this);
        // Set before the homeCan open below, because that open reports through this callback.
        mBleOper.setmOpenCallBack(this);
        // mKeys is still empty here, so a homeCan start first shows the key list, and the open
        // happens once a key returns.
        if (getIntent().getBooleanExtra("homeCan", false)) {
            openDoor();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_key:
                startActivityForResult(new Intent(this, YaoShiLieBiaoActivity.class), PICK_KEY);
                break;
            case R.id.btn_open:
                openDoor();
                break;
        }
    }

    /** Opens the door of the picked key; with no key picked yet, the key list comes first. */
    private void openDoor() {
        if (mKeys.isEmpty()) {
            startActivityForResult(new Intent(this, YaoShiLieBiaoActivity.class), PICK_KEY);
            return;
        }
        // Repeat taps while an opening runs are ignored.
        if (mBleOper.isOpenIng()) {
            return;
        }
        // turnOnBluetooth is tried only when the check fails; the toast shows only if both return
        // false.
        if (!mBleOper.ChceckBLE() && !mBleOper.turnOnBluetooth()) {
            ToastUtil.show("请打开蓝牙");
            return;
        }
        mState.setText("正在搜索门禁...");
        mBleOper.openDoor(Collections.singletonList(mKeys.get(0).getDoor_eq_name()), mKeys);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or no data Intent, leaves the old key in place.
        if (requestCode == PICK_KEY && resultCode == 100 && data != null) {
            YaoShi key = (YaoShi) data.getSerializableExtra("data");
            mKeys.clear();
            mKeys.add(key);
            mKey.setText(key.getDoor_eq_name());
            openDoor();
        }
    }

    @Override
    public void onOpenState(int code, String msg) {
        // Only msg is shown; code is not read here.
        mState.setText(msg);
    }

    @Override
    protected void onDestroy() {
        mBleOper.DisConnect();
        super.onDestroy();
    }
}
