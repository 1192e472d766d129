// Stand-in for the Umeng share SDK's platform keys (not served): keeps the keys it is given.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<SHARE_MEDIA, String> KEYS = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put(SHARE_MEDIA.WEIXIN, appId);
        KEYS.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        KEYS.put(SHARE_MEDIA.SINA, appKey);
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put(SHARE_MEDIA.QQ, appId);
        KEYS.put(SHARE_MEDIA.QZONE, appId);
    }
}
