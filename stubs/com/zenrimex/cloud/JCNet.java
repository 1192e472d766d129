// Stand-in for the video-call SDK's network monitor (not served). It reports what the setting
// "yab.net" gives it ("none" = no network; default: connected) and keeps the app's callbacks.
package com.zenrimex.cloud;

import java.util.ArrayList;
import java.util.List;

public class JCNet {
    private static final JCNet INSTANCE = new JCNet();
    private final List<JCNetCallback> mCallbacks = new ArrayList<JCNetCallback>();

    public static JCNet getInstance() {
        return INSTANCE;
    }

    public void addCallback(JCNetCallback callback) {
        mCallbacks.add(callback);
    }

    public boolean hasNet() {
        return !"none".equals(System.getProperty("yab.net"));
    }
}
