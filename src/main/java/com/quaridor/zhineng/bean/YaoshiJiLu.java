package com.quaridor.zhineng.bean;

/** A key application record; zhuangtai "N" is under review. */
public class YaoshiJiLu {
    private String face_img;
    private String room_add;
    private String time;
    private String zhuangtai;

    public String getFace_img() {
        return face_img;
    }

    public String getRoom_add() {
        return room_add;
    }

    public String getTime() {
        return time;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }
}
