// Stand-in for the Baidu location SDK's LocationClient (not served).
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    public LocationClient(Context context) {
    }

    public void start() {
    }
}
