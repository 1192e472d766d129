// Stand-in for the video-call SDK's media channel (not served): it holds the settings the app
// gives it; no media.
package com.zenrimex.cloud;

public class JCMediaChannel {
    /** A channel property change, as reported to JCMediaChannelCallback. */
    public static class PropChangeParam {
    }

    private boolean mVolumeChangeNotify = true;

    public static JCMediaChannel create(JCClient client, JCMediaDevice device, JCMediaChannelCallback callback) {
        return new JCMediaChannel();
    }

    public boolean getVolumeChangeNotify() {
        return mVolumeChangeNotify;
    }

    public void setVolumeChangeNotify(boolean notify) {
        mVolumeChangeNotify = notify;
    }
}
