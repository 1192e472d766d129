/*
 * Models one errand order as the user sees it. ReturnDataBean holds the order's id, times, type,
 * starting phone number, both addresses, status and fee, all as strings read through getters.
 */
package com.quaridor.paotui.bean;

/** The errand orders of the user. */
public class PaoTuiDingDanXiangQing {
    /** An errand order. */
    public static class ReturnDataBean {
        private String legwork_id;
        private String post_time;
        private String leg_type;
        private String legwork_time;
        private String tel_start;
        private String address_start;
        private String address_end;
        private String status;
        /**
         * The fee is text like every other field here, so code that adds or compares fees must
         * parse it to a number first.
         */
        private String pay_fee;

        public String getLegwork_id() {
            return legwork_id;
        }

        public String getPost_time() {
            return post_time;
        }

        public String getLeg_type() {
            return leg_type;
        }

        public String getLegwork_time() {
            return legwork_time;
        }

        public String getTel_start() {
            return tel_start;
        }

        public String getAddress_start() {
            return address_start;
        }

        public String getAddress_end() {
            return address_end;
        }

        public String getStatus() {
            return status;
        }

        public String getPay_fee() {
            return pay_fee;
        }
    }
}
