/*
 * Runs one Bluetooth LE door-opening attempt. openDoor either connects straight to the first key's
 * stored MAC address or scans for devices whose names contain "MEILIN" and picks one, then
 * connects through a bound BluetoothLeService. GATT events come back as broadcasts; on service
 * discovery a key is chosen and a packet is built from its first 12 characters, a time hex and a
 * checksum, then written in 20-byte chunks. The door's reply, or one of three Handler timeouts,
 * reports a numbered state to OpenCallBack and calls DisConnect. openDoor must supply the key list
 * and setmOpenCallBack must be called before any callback fires, since callbacks use both without
 * null checks.
 */
package com.quaridor.zhineng.blesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quaridor.util.ToastUtil;
import com.quaridor.zhineng.Utils.HexUtils;
import com.quaridor.zhineng.bean.DeviceBean;
import com.quaridor.zhineng.bean.YaoShi;
import com.quaridor.zhineng.interfaceutil.OpenCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Holds a single attempt at a time: scan results, device name and address, chosen key and
 * characteristics are all overwritten by each scan or Connect.
 */
public class BleOper {
    private Context mContext;
    private OpenCallBack mOpenCallBack;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by ACTION_GATT_CONNECTED and cleared on disconnect; sendMessageToDoor writes nothing and
     * reports state 3 while it is false.
     */
    private boolean mConnected = false;
    byte[] WriteBytes = new byte[20];
    private BluetoothGattCharacteristic readCharacteristic;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothGattService writeGattService;
    private BluetoothGattService readGattService;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Write target, taken during service discovery from the same service and characteristic UUIDs
     * that are used for reading.
     */
    private BluetoothGattCharacteristic characteristic;
    private String mDeviceName;
    private String mDeviceAddress;

    /**
     * Milliseconds before the -100 message stops the scan, unless a matching device ended it
     * sooner.
     */
    private static final long SCAN_PERIOD = 5000;

    private List<YaoShi> mKeyList;

    /**
     * 密钥时间基准
     */
    private long mTimestamp;
    /**
     * True from Connect until the first DisConnect, so unbinding and unregistering happen once per
     * connection.
     */
    private boolean mSendFlag = false;
    /**
     * Set by scanLeDevice(true); while false, onLeScan ignores results and -100 skips
     * CheckRightKey.
     */
    private boolean mScanning;
    private UUID[] serviceUuids = new UUID[]{
            UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
    };
    /**
     * 蓝牙服务连接
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // Obtains the in-process service through LocalBinder, then starts the GATT connection to
        // the address Connect stored before binding.
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // A false result is only logged; connect is still called.
            if (!mBluetoothLeService.initialize()) {

                Log.e(TAG, "Unable to initialize Bluetooth");

            }
            mBluetoothLeService.connect(mDeviceAddress);
            Log.e(TAG, "onServiceConnected: 连接ok");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Cleared so DisConnect skips disconnect and close on a service that is already gone.
            mBluetoothLeService = null;
        }
    };

    /**
     * Handles the four actions from makeGattUpdateIntentFilter; it is registered in Connect and
     * unregistered in DisConnect.
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                //蓝牙接收超时机制，防止长期连接不释放
                mHandler.removeMessages(-300);
                // Connected, so the timer is restarted: service discovery now has 5 s before -300
                // reports state 5 and disconnects.
                mHandler.sendEmptyMessageDelayed(-300, 5000);
                mConnected = true;
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                mConnected = false;
                mHandler.removeMessages(-300);
                Log.e(TAG, "onReceive: 设备断开连接");
                // A drop before any reply is reported with the same state 5 as the -300 timeout.
                mOpenCallBack.onOpenState(5, "设备未响应!");
                DisConnect();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                mHandler.removeMessages(-300);
                // Enabling notification on this characteristic is what lets the door's reply
                // arrive as ACTION_DATA_AVAILABLE.
                readGattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                if (readGattService != null) {
                    readCharacteristic = readGattService.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                    mBluetoothLeService.setCharacteristicNotification(readCharacteristic, true);
                } else {
                    Log.e(TAG, "readGattService==null 未发现读取服务");

                }
                writeGattService = mBluetoothLeService.getSupportedGattServices(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                if (writeGattService != null) {
                    characteristic = writeGattService.getCharacteristic(
                            UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                    //先校验万能钥匙
                    boolean isRight = checkMasterKey();
                    if (!isRight) {
                        //万能钥匙不可用时校验普通钥匙
                        for (int i = 0; i < mKeyList.size(); i++) {
                            YaoShi yaoShi = mKeyList.get(i);
                            String sdkKey = yaoShi.getSdkKey();
                            /**
                             * mac直连时直接使用钥匙
                             */
                            if (mDeviceName.equals("mac直连")) {
                                mSdkKey = sdkKey;
                                //钥匙正确则发送消息
                                Log.e(TAG, "有key");
                                // Packet is the first 12 key characters, then the time hex, then
                                // the checksum appended as decimal text; a key shorter than 12
                                // characters reports state 7 instead.
                                if (sdkKey.length() >= 12) {
                                    String newKey = sdkKey.substring(0, 12);
                                    String timeHex = HexUtils.getTimeHex(mTimestamp);
                                    int hex = HexUtils.getHex(newKey + timeHex);
                                    //开门中
                                    mOpenCallBack.onOpenState(6, "开门中...");
                                    sendMessageToDoor(newKey + timeHex + hex);
                                } else {
                                    ToastUtil.show("密钥长度有误");
                                    mOpenCallBack.onOpenState(7, "密钥长度有误!");
                                }
                                return;
                            }
                            // Ordinary match: the first key containing the device name without its
                            // "MEILIN-" prefix wins, e.g. device "MEILIN-A1B2" needs "A1B2"
                            // somewhere in the key.
                            if (sdkKey.contains(mDeviceName.replace("MEILIN-", ""))) {
                                mSdkKey = sdkKey;
                                //钥匙正确则发送消息
                                Log.e(TAG, "有key");
                                if (sdkKey.length() >= 12) {
                                    String newKey = sdkKey.substring(0, 12);
                                    String timeHex = HexUtils.getTimeHex(mTimestamp);
                                    int hex = HexUtils.getHex(newKey + timeHex);
                                    //开门中
                                    mOpenCallBack.onOpenState(6, "开门中...");
                                    sendMessageToDoor(newKey + timeHex + hex);
                                } else {
                                    ToastUtil.show("密钥长度有误");
                                    mOpenCallBack.onOpenState(7, "密钥长度有误!");
                                }
                                return;
                            }
                        }
                        // Reached only when no key matched the device name.
                        isRight = false;

                    }
                    // No usable key: report state 2, drop the GATT link, then release service and
                    // receiver.
                    if (!isRight) {
                        Log.e(TAG, "onReceive: 该设备未授权!");
                        mOpenCallBack.onOpenState(2, "该设备未授权");
                        //未授权
                        mBluetoothLeService.disconnect();
                        DisConnect();
                    } else {
                        Log.e(TAG, "onReceive:由此设备key已发送");
                    }
                } else {
                    // Missing service is reported as state 7 and the connection is released.
                    mOpenCallBack.onOpenState(7, "设备写入uuid错误,稍后重试!");
                    DisConnect();
                    Log.e(TAG, "writeGattService==null  未发现写服务");
                }

            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                String result = intent
                        .getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                /**
                 * 收到了消息就要移除接收消息延时
                 */
                if (result != null) {
                    // A reply cancels the 2 s -200 timeout scheduled by sendMessageToDoor; a null
                    // result leaves it running.
                    mHandler.removeMessages(-200);
                }
                if (result != null) {
                    // Tested in the order Y, N, E, so a reply containing "Y" anywhere counts as
                    // success; every outcome ends with DisConnect.
                    if (result.contains("Y")) {
                        Log.e(TAG, "onReceive: 开门成功");
                        mOpenCallBack.onOpenState(8, "开门成功!");
                        DisConnect();
                    } else if (result.contains("N")) {
                        mOpenCallBack.onOpenState(9, "开门失败!");
                        Log.e(TAG, "onReceive: 开门失败");
                        DisConnect();
                    } else if (result.contains("E")) {
                        mOpenCallBack.onOpenState(10, "数据错误!");
                        Log.e(TAG, "onReceive: 数据错误");
                        DisConnect();
                    } else {
                        mOpenCallBack.onOpenState(12, "未知错误!");
                        Log.e(TAG, "onReceive: 未知错误");
                        DisConnect();
                    }
                }

            }
        }
    };
    private String TAG = "BleOper";
    /**
     * True while an attempt is in progress, as exposed by isOpenIng; cleared by DisConnect and by
     * each failure path that stops before connecting.
     */
    private boolean mOpenIng;
    /**
     * Key used by the current attempt, exposed by getSdkKey; the placeholder text is restored at
     * construction and at each scan start.
     */
    private String mSdkKey;
    /**
     * Matching devices found by the current scan; created on first scan and cleared at each later
     * scan start.
     */
    private List<DeviceBean> mDeViceList;
    /**
     * 蓝牙搜索、连接和接收的超时检查
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -100:
                    // Clearing every pending message drops the delayed scan timeout and any extra
                    // -100 already queued, so CheckRightKey runs once per scan.
                    mHandler.removeCallbacksAndMessages(null);
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    if (mScanning) {
                        CheckRightKey();
                    }
                    break;

                case -200:
                    // No reply within 2 s of sending: state 11.
                    mOpenCallBack.onOpenState(11, "未接收到数据!");
                    Log.e(TAG, "onReceive: 设备未响应");
                    DisConnect();
                    break;
                case -300:
                    // No connection or service discovery in time: state 5.
                    mOpenCallBack.onOpenState(5, "设备未响应!");
                    DisConnect();
                    break;
            }
        }
    };
    /**
     * Skips nameless devices; for a "MEILIN" device that some key matches by name or by master
     * flag, it records the device and posts -100 at once, ending the scan before SCAN_PERIOD.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.d(TAG, "初始化监听");
            if (mScanning) {

                if (device.getName() == null || device.getName().equals("")) {
                    return;
                }
                String deviceName = device.getName();
                Log.d(TAG, "搜索成功");
                Log.d(TAG, "名字=" + deviceName);
                Log.d(TAG, "信号=" + rssi);

                /**
                 * 针对字符过滤，只选择包含MEILIN的蓝牙
                 */
                if (deviceName.contains("MEILIN")) {
                    DeviceBean deviceBean = new DeviceBean();
                    deviceBean.setRssi(rssi);
                    deviceBean.setName(device.getName());
                    deviceBean.setAddress(device.getAddress());
                    /**
                     * 蓝牙扫描到了，去寻找有无对应key
                     */
                    for (int i = 0; i < mKeyList.size(); i++) {
                        String replace = device.getName().replace("MEILIN-", "");
                        YaoShi yaoShi = mKeyList.get(i);
                        String sdkKey = yaoShi.getSdkKey();
                        // Each sdkKey needs at least 6 characters, otherwise substring throws; a
                        // '1' at index 5 accepts the key for any device.
                        if (sdkKey.contains(replace) || sdkKey.substring(5, 6).equals("1")) {
                            mDeViceList.add(deviceBean);
                            mHandler.sendEmptyMessage(-100);
                        }
                    }
                }


            }
        }
    };

    public BleOper(Context mContext) {
        this.mContext = mContext;
        // The pattern is parsed in the default time zone, so mTimestamp depends on the device's
        // zone setting.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");// 设置时间格式
        Date date = null;
        try {
            date = sdf.parse("2017/01/01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Fixed reference time in milliseconds, later passed to HexUtils.getTimeHex for every
        // packet.
        mTimestamp = date.getTime();
        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter may be null on hardware without Bluetooth; ChceckBLE and turnOnBluetooth
        // test for that.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mOpenIng = false;
        mSdkKey = "未知设备";
    }

    public String getSdkKey() {
        return mSdkKey;
    }

    public void setmOpenCallBack(OpenCallBack mOpenCallBack) {
        this.mOpenCallBack = mOpenCallBack;
    }

    //校验万能钥匙，可用则发送开门数据
    private boolean checkMasterKey() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mKeyList.size(); i++) {
            YaoShi yaoShi = mKeyList.get(i);
            String sdkKey = yaoShi.getSdkKey();
            if (sdkKey.substring(5, 6).equals("1")) {
                String expires_time = yaoShi.getExpires_time();
                long now = System.currentTimeMillis() / 1000;
                long time = 0;
                try {
                    time = Long.parseLong(expires_time);
                } catch (Exception e) {

                }
                /**
                 * 如果万能钥匙超过期限且expires_time不是空字符串
                 */
                if (now > time && !TextUtils.isEmpty(expires_time)) {
                    return false;
                }
                mSdkKey = sdkKey;
                //钥匙正确则发送消息
                Log.e(TAG, "有万能key");
                // Unlike the ordinary-key path there is no length test, so a master key must have
                // at least 12 characters.
                String newKey = sdkKey.substring(0, 12);
                String timeHex = HexUtils.getTimeHex(mTimestamp);
                int hex = HexUtils.getHex(newKey + timeHex);
                //开门中
                mOpenCallBack.onOpenState(6, "开门中...");
                sendMessageToDoor(newKey + timeHex + hex);
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the key text in chunks of at most 20 bytes, e.g. 40 bytes go as two full writes with
     * a 50 ms pause before each, and 30 bytes go as one 20-byte write, an 80 ms pause, then a
     * 10-byte write from offset 20; afterwards a 2 s reply timeout starts.
     */
    private void sendMessageToDoor(String key) {
        if (mConnected) {
            int charaProp = characteristic.getProperties();
            if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                if (key.equals("")) {
                    Log.e(TAG, "sendMessageToDoor: key错误???" + key);
                    DisConnect();
                    return;
                }
                // Uses the platform default charset; the text is key characters, hex and decimal
                // digits.
                byte[] bytes = key.getBytes();
                byte[] temp = new byte[20];

                //如果超过20字节 分条发送
                Log.e(TAG, "init:数据长度 " + bytes.length);
                Log.e(TAG, "init:数据长度%20 " + bytes.length % 20);
                Log.e(TAG, "init:数据长度/20 " + (bytes.length / 20));
                if (bytes.length % 20 == 0) {
                    for (int i = 0; i < (bytes.length / 20); i++) {
                        System.arraycopy(bytes, i * 20, temp, 0, 20);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "init: temp最后一条" + temp.length);
                        characteristic.setValue(temp);
                        boolean isok = mBluetoothLeService.writeCharacteristic(
                                characteristic);
                        if (isok) {
                            Log.d(TAG, "sendMessageToDoor: 发送成功" + i);
                        } else {
                            Log.d(TAG, "sendMessageToDoor: 发送失败" + i);
                        }
                    }
                } else {
                    for (int i = 0; i < (bytes.length / 20); i++) {
                        System.arraycopy(bytes, i * 20, temp, 0, 20);
                        characteristic.setValue(temp);
                        boolean isok = mBluetoothLeService.writeCharacteristic(
                                characteristic);
                        try {
                            Thread.sleep(80);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isok) {
                            Log.d(TAG, "sendMessageToDoor: 发送成功");
                        } else {
                            Log.d(TAG, "sendMessageToDoor: 发送失败");
                        }
                    }
                    // The remainder gets its own right-sized array, so the last write carries no
                    // padding bytes.
                    byte[] temp2 = new byte[bytes.length % 20];
                    System.arraycopy(bytes, bytes.length - bytes.length % 20, temp2, 0, bytes.length % 20);
                    Log.e(TAG, "init: temp最后一条" + temp2.length);
                    characteristic.setValue(temp2);
                    boolean isok = mBluetoothLeService.writeCharacteristic(
                            characteristic);
                    if (isok) {
                        Log.d(TAG, "sendMessageToDoor" + "bao: 发送成功");
                    } else {
                        Log.d(TAG, "sendMessageToDoor" + "bao: 发送失败");

                    }
                }
                //发送后2秒未收到消息则超时
                mHandler.sendEmptyMessageDelayed(-200, 2000);

            } else {
                Log.d(TAG, "sendMessageToDoor: 写uuid错误");
                mOpenCallBack.onOpenState(7, "设备写入uuid错误,稍后重试!");
                DisConnect();
            }
        } else {

            // Only reports state 3; no disconnect is done here.
            mOpenCallBack.onOpenState(3, "设备连接失败,稍后重试!");
        }
    }

    /**
     * 检查蓝牙是否可用并已开启
     */
    public boolean ChceckBLE() {
        if (mBluetoothAdapter == null) {
            return false;
        }
        if (mBluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 强制打开蓝牙
     *
     * @return
     */
    public boolean turnOnBluetooth() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.enable();
        }
        return false;
    }

    /**
     * 核心操作
     */
    public void openDoor(List<String> list, List<YaoShi> mKeyList) {
        this.mKeyList = mKeyList;
        Log.d(TAG, "openDoor: listsice=" + list.size() + "yaoShisice" + mKeyList.size());
        if (list.size() > 1) {
            //有多设备
            scanLeDevice(true);
        } else if (mKeyList != null && mKeyList.size() > 0) {
            //单设备情况
            YaoShi yaoShi = mKeyList.get(0);
            String bluetooth_mac = yaoShi.getBluetooth_mac();
            // 如果直接连接设备为空则扫描
            if (TextUtils.isEmpty(bluetooth_mac)) {
                scanLeDevice(true);
            } else {
                //未过期则直连
                String expires_time = yaoShi.getExpires_time();
                // Here an empty expires_time counts as expired, e.g. now 1000 with "1200"
                // connects, while "" or "900" reports state 1.
                long now = System.currentTimeMillis() / 1000;
                long time = 0;
                try {
                    time = Long.parseLong(expires_time);
                } catch (Exception e) {

                }
                /**
                 * 如果直连设备超过期限则，提示钥匙过期，不进行任何操作
                 */
                if (now <= time && !TextUtils.isEmpty(expires_time)) {
                    Connect("mac直连", bluetooth_mac);
                    /**
                     * 连接超时检测
                     */
                    mHandler.sendEmptyMessageDelayed(-300, 10000);
                    mOpenIng = true;
                } else {

                    ToastUtil.show("搜索到设备匹配钥匙已过期");
                    mOpenIng = false;
                    mOpenCallBack.onOpenState(1, "搜索到设备匹配钥匙已过期");
                }
            }
        } else {

            scanLeDevice(true);
        }

    }

    /**
     * 是否在开门
     *
     * @return
     */
    public boolean isOpenIng() {
        return mOpenIng;
    }

    //获取配对的蓝牙信息
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            //开始建立链接，设置开关
            mOpenIng = true;
            mSdkKey = "未知设备";
            if (mDeViceList != null) {
                mDeViceList.clear();
            } else {
                mDeViceList = new ArrayList<>();
            }
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            //超时检测
            mHandler.sendEmptyMessageDelayed(-100, SCAN_PERIOD);
        } else {

            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * 扫描5s之后核对该搜索的钥匙是否有正确的
     */
    private void CheckRightKey() {
        if (mDeViceList.size() > 0) {
            Collections.sort(mDeViceList);
            DeviceBean deviceBean = mDeViceList.get(0);
            Log.e(TAG, "CheckRightKey信号最好的一个是" + deviceBean.getName() + "address" + deviceBean.getAddress());
            if (deviceBean != null) {
                for (int i = 0; i < mKeyList.size(); i++) {
                    YaoShi yaoShi = mKeyList.get(i);
                    String keyName = yaoShi.getSdkKey();
                    String replace = deviceBean.getName().replace("MEILIN-", "");
                    String expires_time = yaoShi.getExpires_time();
                    long now = System.currentTimeMillis() / 1000;
                    long time = 0;
                    try {
                        time = Long.parseLong(expires_time);
                    } catch (Exception e) {

                    }
                    if (keyName.contains(replace) || keyName.substring(5, 6).equals("1")) {
                        if (now <= time && !TextUtils.isEmpty(expires_time)) {
                            //当发现蓝牙且钥匙也正确后
                            Connect(deviceBean.getName(), deviceBean.getAddress());
                            mOpenIng = true;
                        } else {
                            ToastUtil.show("搜索到设备匹配钥匙已过期");
                            mOpenIng = false;
                            mOpenCallBack.onOpenState(1, "搜索到设备匹配钥匙已过期");
                        }
                        return;
                    }


                }
                // The best device matched no key.
                mOpenIng = false;
                mOpenCallBack.onOpenState(1, "搜索到设备没有匹配密钥");
            } else {
                mOpenIng = false;
                mOpenCallBack.onOpenState(1, "未搜到设备");
            }
        } else {
            mOpenIng = false;
            mOpenCallBack.onOpenState(1, "未搜到设备");
        }
    }

    /**
     * 连接设备
     */
    public void Connect(String mDeviceName, String mDeviceAddress) {
        mSendFlag = true;
        this.mDeviceName = mDeviceName;
        this.mDeviceAddress = mDeviceAddress;
        //注册蓝牙状态广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mGattUpdateReceiver,
                    BleOper.makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mGattUpdateReceiver,
                    BleOper.makeGattUpdateIntentFilter());
        }
        //绑定蓝牙服务
        Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
        mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 断开
     */
    public void DisConnect() {
        mHandler.removeCallbacksAndMessages(null);
        if (mSendFlag) {
            mSendFlag = false;
            Log.e(TAG, "DisConnect:断开设备 ");
            mContext.unbindService(mServiceConnection);
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
                mBluetoothLeService.close();
                mBluetoothLeService.stopSelf();
            }
            mBluetoothLeService = null;
            try {
                // Unregistering a receiver that is not registered throws; the exception is logged
                // instead.
                mContext.unregisterReceiver(mGattUpdateReceiver);
            } catch (Exception e) {

                Log.e(TAG, "DisConnect: " + e.toString());
            }
            mOpenIng = false;

        }

    }

    /**
     * These action strings must match those broadcast by BluetoothLeService and those compared in
     * mGattUpdateReceiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

}
