// Stand-in for the Umeng share SDK's platform keys (not served): the system share sheet that the
// stand-in shares through needs no keys.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
