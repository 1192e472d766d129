/*
 * Holds at most one GATT link at a time, in mBluetoothGatt. A client binds, calls initialize, then
 * calls connect. mGattCallback turns each stack event into a broadcast and starts service
 * discovery as soon as the link is up. After the services-discovered broadcast, the client looks
 * up a service by UUID, switches notifications on and writes characteristics.
 */
package com.quaridor.zhineng.blesdk;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * The Bluetooth LE link to a door lock, bound by BleOper. It connects to a lock by address and
 * reports each step as an in-app broadcast: connected, disconnected, services discovered, and
 * data the lock sent (as text in EXTRA_DATA).
 */
public class BluetoothLeService extends Service {
    /**
     * These action texts are private, so receivers elsewhere must repeat the same literal strings
     * to match them.
     */
    private static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    private static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    /** The standard descriptor that switches a characteristic's notifications on. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                // Services can only be looked up after discovery, so discovery starts as soon as
                // the link is up.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends no broadcast at all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }
    };

    private void broadcast(String action, byte[] data) {
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent(action).setPackage(getPackageName());
        if (data != null) {
            // The bytes are decoded as text with the platform charset, UTF-8 on Android, so
            // receivers get a String rather than raw bytes.
            intent.putExtra(EXTRA_DATA, new String(data));
        }
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Once every client has unbound, the link is closed.
        close();
        return super.onUnbind(intent);
    }

    /** False when the device has no Bluetooth. */
    public boolean initialize() {
        // The adapter is looked up once and cached; the result is false when there is no
        // BluetoothManager or no adapter.
        if (mBluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    /** Starts connecting to the lock at address; the outcome comes as a broadcast. */
    public boolean connect(String address) {
        // initialize must have succeeded first. checkBluetoothAddress rejects lower-case hex
        // letters, so such an address makes this return false.
        if (mBluetoothAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // The previous link is closed first, so only one GATT object is held and the old callbacks
        // stop.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false makes one direct attempt instead of waiting for the lock to come into
        // range.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        // True only means the attempt started; the result arrives as a broadcast.
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // This keeps the GATT object, so the disconnected callback still arrives; close
            // releases the object, and no further callbacks come.
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /** The connected lock's service with this uuid, or null. */
    public BluetoothGattService getSupportedGattServices(UUID uuid) {
        // Null before connect, and also until discovery has finished.
        return mBluetoothGatt == null ? null : mBluetoothGatt.getService(uuid);
    }

    /** Turns the lock's notifications of this characteristic on or off. */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null || characteristic == null) {
            return;
        }
        // This only enables local delivery; the descriptor write below asks the lock itself to
        // send.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The write is asynchronous, and the stack handles one GATT operation at a time, so a
            // write issued before this one completes can return false.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The value must be set on the characteristic beforehand; the result is false when there
        // is no link or the stack refuses the write.
        return mBluetoothGatt != null && mBluetoothGatt.writeCharacteristic(characteristic);
    }
}
