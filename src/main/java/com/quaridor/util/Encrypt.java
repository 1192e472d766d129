/*
 * Fills request parameter maps so the server can check them. setMap writes the route, the app id,
 * the app secret and an access_token computed by getString. GetSaveToken builds such a map for one
 * route, adds the member's user_id and the stored session_key, and passes the map with the handler
 * to Futil.xutils.
 */
package com.quaridor.util;

import android.os.Handler;

import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.xutlstools.httptools.AppcationHome;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Request signing: every request names its route (m/f/a) and carries an access token made from
 * that route.
 */
public class Encrypt {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static void setMap(Map<String, String> map, String m, String f, String a) {
        map.put("m", m);
        map.put("f", f);
        map.put("a", a);
        map.put("app_id", APP_ID);
        map.put("app_secret", APP_SECRET);
        map.put("access_token", getString(m, f, a));
    }

    /** The access token of route m/f/a for today. */
    public static String getString(String m, String f, String a) {
        // The day comes from the device clock in its default time zone, so the token changes at
        // local midnight, and a clock set far off yields a different token.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((m + f + a + APP_SECRET + day).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so on success the token is 32 lower-case hex
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // On failure an empty token is returned, and setMap still sends it.
            return "";
        }
    }

    public static String getSaveString() {
        return SharedPreUtils.getString("member_id", AppcationHome.getContext());
    }

    /** Asks for a one-time save_token; the reply comes to the handler on what. */
    public static void GetSaveToken(String memberId, Handler handler, int what) {
        HashMap<String, String> map = new HashMap<String, String>();
        setMap(map, "ml_api", "user", "get_save_token");
        map.put("user_id", memberId);
        map.put("session_key", SharedPreUtils.getString("session_key", AppcationHome.getContext()));
        Futil.xutils(Command.TextUrl, map, handler, what);
    }
}
