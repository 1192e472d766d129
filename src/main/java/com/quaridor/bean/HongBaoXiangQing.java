/*
 * Parses the red-packet detail response with Gson into return_data. It carries the rule text, the
 * number of draws left and a list of WinnerBean entries.
 */
package com.quaridor.bean;

import com.google.gson.Gson;

import java.util.List;

/** The red-packet draw: rules, draws left and recent winners. */
public class HongBaoXiangQing {
    private ReturnDataBean return_data;

    public static HongBaoXiangQing objectFromData(String str) {

        return new Gson().fromJson(str, HongBaoXiangQing.class);
    }

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        private String rules;
        /**
         * times stays a string, so a caller comparing it with zero must parse it first.
         */
        private String times;
        /**
         * The list is null if the key is absent from the JSON. Gson does not substitute an empty
         * list.
         */
        private List<WinnerBean> winner;

        public String getRules() {
            return rules;
        }

        public String getTimes() {
            return times;
        }

        public List<WinnerBean> getWinner() {
            return winner;
        }

        /** A winner and the amount won. */
        public static class WinnerBean {
            /**
             * mobile_phone is returned exactly as received; no masking is done here.
             */
            private String mobile_phone;
            private String coupon_amount;

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getCoupon_amount() {
                return coupon_amount;
            }
        }
    }
}
