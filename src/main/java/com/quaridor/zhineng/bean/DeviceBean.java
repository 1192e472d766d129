package com.quaridor.zhineng.bean;

/** A door device found by the Bluetooth scan; sorts strongest signal (rssi) first. */
public class DeviceBean implements Comparable<DeviceBean> {
    private int rssi;
    private String name;
    private String address;

    @Override
    public int compareTo(DeviceBean other) {
        return other.rssi - rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
