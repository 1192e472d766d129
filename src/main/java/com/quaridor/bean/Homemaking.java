/*
 * Nested holder classes for a home-service merchant list, nested as Homemaking, then
 * ReturnDataBean, then HsmchBean. Only HsmchBean has fields, each a read-only string.
 */
package com.quaridor.bean;

/** The home-service merchants. */
public class Homemaking {
    public static class ReturnDataBean {
        /** A merchant. */
        public static class HsmchBean {
            private String mch_id;
            private String mch_name;
            private String max_ico;
            /**
             * star and average_price stay strings as received, so any numeric use must parse them
             * first.
             */
            private String star;
            private String average_price;

            public String getMch_id() {
                return mch_id;
            }

            public String getMch_name() {
                return mch_name;
            }

            public String getMax_ico() {
                return max_ico;
            }

            public String getStar() {
                return star;
            }

            public String getAverage_price() {
                return average_price;
            }
        }
    }
}
