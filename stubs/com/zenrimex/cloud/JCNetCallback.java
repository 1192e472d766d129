// Stand-in for the video-call SDK's network callback (not served).
package com.zenrimex.cloud;

public interface JCNetCallback {
    void onNetChange(int newNetType, int oldNetType);
}
