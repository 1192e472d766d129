package com.quaridor.util;

import java.math.BigDecimal;

/** Exact decimal arithmetic on doubles (money, distances), free of binary rounding noise. */
public class ArithUtil {
    /** Places kept by div. */
    private static final int DIV_SCALE = 10;

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** v1 / v2 rounded half up to 10 places. */
    public static double div(double v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
