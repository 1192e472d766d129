/*
 * Parses a draw result with Gson into a wrapper whose return_data holds the prize. The inner class
 * is Serializable, so it can be put into an Intent extra.
 */
package com.quaridor.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/** The result of a draw. */
public class HongBaoShareBean {
    private ReturnDataBean return_data;

    public static HongBaoShareBean objectFromData(String str) {

        // If return_data is missing from the JSON, getReturn_data returns null, so callers must
        // check it before use.
        return new Gson().fromJson(str, HongBaoShareBean.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    /** What was won; handed to the share screen ("bean") when it may be shared. */
    public static class ReturnDataBean implements Serializable {
        private String coupon_amount;
        private String coupon_name;
        private String info;
        /**
         * is_share_coupon is a raw string, and this class does not say which value allows sharing.
         */
        private String is_share_coupon;

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getInfo() {
            return info;
        }

        public String getIs_share_coupon() {
            return is_share_coupon;
        }
    }
}
