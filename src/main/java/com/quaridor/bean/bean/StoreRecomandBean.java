/*
 * Wraps the list of a shop's recommended goods. Each item holds goods_id, goods_name, goods_price
 * and goods_img as read-only strings.
 */
package com.quaridor.bean.bean;

import java.util.List;

/** The recommended goods of a shop. */
public class StoreRecomandBean {
    /**
     * This is null until filled, so check it before iterating. goods_price needs a parse before
     * any arithmetic.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    /** A recommended goods item. */
    public static class ReturnDataBean {
        private String goods_id;
        private String goods_name;
        private String goods_price;
        private String goods_img;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_img() {
            return goods_img;
        }
    }
}
