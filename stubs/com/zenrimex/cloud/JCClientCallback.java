// Stand-in for the video-call SDK's client callback (not served).
package com.zenrimex.cloud;

public interface JCClientCallback {
    void onLogin(boolean result, int reason);

    void onLogout(int reason);

    void onClientStateChange(int state, int oldState);
}
