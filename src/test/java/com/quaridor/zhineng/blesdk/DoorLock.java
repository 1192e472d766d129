// Stand-in for a Bluetooth door lock (a device): on Robolectric's Bluetooth shadows it shows up in
// the app's LE scan, takes the app's connection with its ffe0/ffe1 service, keeps what the app
// writes, and sends the reply a test or a run gives it.
package com.quaridor.zhineng.blesdk;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class DoorLock {
    public final String name;
    public final String mac;
    /** What the app wrote to the lock, chunks joined. */
    public final StringBuilder written = new StringBuilder();
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mApp;
    private BluetoothGattCharacteristic mCharacteristic;

    public DoorLock(String name, String mac) {
        this.name = name;
        this.mac = mac;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The system binds the app's BluetoothLeService for BleOper.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(new Intent()));
    }

    /** Answers each LE scan running now. */
    public void advertise(int rssi) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    /** How many times the app asked to connect to this lock. */
    public int connections() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts().size();
    }

    /** Takes the app's latest connection: connected, then its service is found. */
    public void accept() {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts();
        mGatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt gatt = shadowOf(mGatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mCharacteristic = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(mCharacteristic);
        gatt.addDiscoverableService(service);
        mApp = gatt.getGattCallback();
        gatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // As a device does: later, and never once the app closed the connection.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!shadowOf(g).isClosed()) {
                        mApp.onConnectionStateChange(g, status, newState);
                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                mApp.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.append(new String(c.getValue()));
            }
        });
        gatt.notifyConnection(mac);
    }

    /** Notifies the app of the lock's answer ("Y" opened, "N" refused, "E" bad data). */
    public void reply(String answer) {
        mCharacteristic.setValue(answer.getBytes());
        mApp.onCharacteristicChanged(mGatt, mCharacteristic);
    }
}
