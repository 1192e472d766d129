package com.quaridor.zhineng.Utils;

/** The time and check fields of the door-opening message. */
public class HexUtils {
    /** Seconds from baseMillis to now, as 8 upper-case hex digits. */
    public static String getTimeHex(long baseMillis) {
        long seconds = (System.currentTimeMillis() - baseMillis) / 1000;
        return String.format("%08X", seconds & 0xFFFFFFFFL);
    }

    /** The check value of a message: the sum of its bytes, modulo 256. */
    public static int getHex(String data) {
        int sum = 0;
        for (byte b : data.getBytes()) {
            sum += b & 0xFF;
        }
        return sum & 0xFF;
    }
}
