/*
 * Models an errand order as a list row. ReturnDataBean carries the order's status, type, distance,
 * time, addresses and fee as strings read through getters.
 */
package com.quaridor.paotui.bean;

/** The errand orders. */
public class TimeRunListBean {
    /** An errand order; distance in metres. */
    public static class ReturnDataBean {
        private String status;
        private String leg_type;
        private String distance;
        /**
         * This field is spelled leger_time here, unlike legwork_time in PaoTuiDingDanXiangQing, so
         * the two order types do not share a field name.
         */
        private String leger_time;
        private String address_start;
        private String address_end;
        private String pay_fee;

        public String getStatus() {
            return status;
        }

        public String getLeg_type() {
            return leg_type;
        }

        public String getDistance() {
            return distance;
        }

        public String getLeger_time() {
            return leger_time;
        }

        public String getAddress_start() {
            return address_start;
        }

        public String getAddress_end() {
            return address_end;
        }

        public String getPay_fee() {
            return pay_fee;
        }
    }
}
