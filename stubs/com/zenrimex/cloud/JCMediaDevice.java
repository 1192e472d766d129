// Stand-in for the video-call SDK's media device (not served): it holds the camera and speaker
// settings the app gives it; no media.
package com.zenrimex.cloud;

public class JCMediaDevice {
    private int mCameraWidth;
    private int mCameraHeight;
    private int mCameraFramerate;
    private boolean mDefaultSpeakerOn;

    public static JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        return new JCMediaDevice();
    }

    public void setCameraProperty(int width, int height, int framerate) {
        mCameraWidth = width;
        mCameraHeight = height;
        mCameraFramerate = framerate;
    }

    public boolean getDefaultSpeakerOn() {
        return mDefaultSpeakerOn;
    }

    public void setDefaultSpeakerOn(boolean on) {
        mDefaultSpeakerOn = on;
    }
}
