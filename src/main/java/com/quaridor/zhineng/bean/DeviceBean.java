package com.quaridor.zhineng.bean;

/** A door device found by the Bluetooth scan; sorts strongest signal (rssi) first. */
public class DeviceBean implements Comparable<DeviceBean> {
    private int single;
    private String name;
    private String address;

    @Override
    public int compareTo(DeviceBean other) {
        return other.single - single;
    }

    public void setSingle(int single) {
        this.single = single;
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
