/*
 * Carries one door key between screens. It is Serializable, so LLKActivity can receive it whole as
 * the "data" extra of the key list's result. Every field is a String, including the is_ fields and
 * the times, so the object serializes without extra work. Callers compare text rather than
 * booleans or numbers.
 */
package com.quaridor.zhineng.bean;

import java.io.Serializable;

/** A door key of the user; expires_time in epoch seconds. */
public class YaoShi implements Serializable {
    private String key_id;
    private String door_eq_id;
    /**
     * The door name shown in LLKActivity's key field, and passed to BleOper as the only target
     * name when opening.
     */
    private String door_eq_name;
    private String door_type;
    private String device_sncode;
    private String deviceId;
    private String bluetooth_mac;
    private String sdkKey;
    private String sdkKey_time;
    private String smd_opwd;
    private String chat_account;
    private String chat_pwd;
    /**
     * Kept as text, so parse it to a long before comparing it with System.currentTimeMillis() /
     * 1000, which is also in seconds.
     */
    private String expires_time;
    private String last_open_time;
    /**
     * Like the other is_ fields, this is text rather than a boolean, so a check must compare
     * strings and must handle null when the value was never set.
     */
    private String is_Bluetooth;
    private String is_NFC;
    private String is_QRC;
    private String is_WIFI;
    private String is_oneline;
    private String is_used;

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public void setDoor_eq_id(String door_eq_id) {
        this.door_eq_id = door_eq_id;
    }

    public String getDoor_eq_name() {
        return door_eq_name;
    }

    /**
     * The setters store values unchecked; a null is accepted and is later read back as null by the
     * matching getter.
     */
    public void setDoor_eq_name(String door_eq_name) {
        this.door_eq_name = door_eq_name;
    }

    public void setDoor_type(String door_type) {
        this.door_type = door_type;
    }

    public void setDevice_sncode(String device_sncode) {
        this.device_sncode = device_sncode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBluetooth_mac() {
        return bluetooth_mac;
    }

    public void setBluetooth_mac(String bluetooth_mac) {
        this.bluetooth_mac = bluetooth_mac;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void setSdkKey_time(String sdkKey_time) {
        this.sdkKey_time = sdkKey_time;
    }

    public void setSmd_opwd(String smd_opwd) {
        this.smd_opwd = smd_opwd;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public void setChat_pwd(String chat_pwd) {
        this.chat_pwd = chat_pwd;
    }

    public String getExpires_time() {
        return expires_time;
    }

    public void setExpires_time(String expires_time) {
        this.expires_time = expires_time;
    }

    /**
     * Returned exactly as stored, with no parsing or check; its format is whatever the setter
     * received.
     */
    public String getLast_open_time() {
        return last_open_time;
    }

    public void setLast_open_time(String last_open_time) {
        this.last_open_time = last_open_time;
    }

    public String getIs_Bluetooth() {
        return is_Bluetooth;
    }

    public void setIs_Bluetooth(String is_Bluetooth) {
        this.is_Bluetooth = is_Bluetooth;
    }

    public void setIs_NFC(String is_NFC) {
        this.is_NFC = is_NFC;
    }

    public String getIs_QRC() {
        return is_QRC;
    }

    public void setIs_QRC(String is_QRC) {
        this.is_QRC = is_QRC;
    }

    public String getIs_WIFI() {
        return is_WIFI;
    }

    public void setIs_WIFI(String is_WIFI) {
        this.is_WIFI = is_WIFI;
    }

    public String getIs_oneline() {
        return is_oneline;
    }

    public void setIs_oneline(String is_oneline) {
        this.is_oneline = is_oneline;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }
}
