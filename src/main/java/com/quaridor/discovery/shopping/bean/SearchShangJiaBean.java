/*
 * Models a shop search reply. The outer class has no fields of its own, and its nested type
 * carries one shop with every value, counts and prices included, as a String.
 */
package com.quaridor.discovery.shopping.bean;

/** The shops found by a search. */
public class SearchShangJiaBean {
    /** A shop; access_mode NOR (open) or PWD (password); distance in metres. */
    public static class ReturnDataBean {
        /**
         * Only getters exist, so these fields are filled by whatever writes them directly, not
         * through this class.
         */
        private String seller_id;
        private String seller_name;
        private String star;
        private String monthly_sales;
        /**
         * Kept as text, so callers must parse it before sorting or comparing shops by distance.
         */
        private String distance;
        private String min_ico;
        private String access_mode;
        /**
         * Goes with access_mode PWD; this class does no check between the two.
         */
        private String access_password;
        /**
         * These three flags are kept as text, and their values are not checked here.
         */
        private String is_door;
        private String is_delivery;
        private String is_in_person;
        private String delivery_speed;
        /**
         * Both prices are strings, so any comparison between them needs parsing first.
         */
        private String delivery_free_price;
        private String delivery_price;

        public String getSeller_id() {
            return seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public String getStar() {
            return star;
        }

        public String getMonthly_sales() {
            return monthly_sales;
        }

        public String getDistance() {
            return distance;
        }

        public String getMin_ico() {
            return min_ico;
        }

        public String getAccess_mode() {
            return access_mode;
        }

        public String getAccess_password() {
            return access_password;
        }

        public String getIs_door() {
            return is_door;
        }

        public String getIs_delivery() {
            return is_delivery;
        }

        public String getIs_in_person() {
            return is_in_person;
        }

        public String getDelivery_speed() {
            return delivery_speed;
        }

        public String getDelivery_free_price() {
            return delivery_free_price;
        }

        public String getDelivery_price() {
            return delivery_price;
        }
    }
}
