package com.quaridor.util;

/** Values shared between screens for the life of the process. */
public class ShareConfig {
    /** The community whose service menu was last requested. */
    public static String mCommunityId = "";
}
