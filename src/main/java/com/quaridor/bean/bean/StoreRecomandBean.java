package com.quaridor.bean.bean;

import java.util.List;

/** The recommended goods of a shop. */
public class StoreRecomandBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    /** A recommended goods item. */
    public static class ReturnDataBean {
        private String goods_id;

        public String getGoods_id() {
            return goods_id;
        }
    }
}
