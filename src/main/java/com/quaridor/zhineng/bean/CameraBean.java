/*
 * Holds one camera entry and uses Gson to turn the text of a JSON array into a list of these
 * entries.
 */
package com.quaridor.zhineng.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** A camera of the community (data[] of the camera list); status 0 is offline. */
public class CameraBean {
    private String deviceSerial;
    private int channelNo;
    private String channelName;
    private String picUrl;
    private int status;

    public static List<CameraBean> arrayCameraBeanFromData(String str) {
        // The anonymous TypeToken keeps the element type at runtime, so Gson builds CameraBean
        // objects rather than maps.
        Type listType = new TypeToken<ArrayList<CameraBean>>() {
        }.getType();

        // Empty or null text gives null; malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(str, listType);
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getStatus() {
        return status;
    }
}
