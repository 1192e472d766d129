/*
 * One fee line of a bill. It is Serializable so it can travel inside Bill_data through an Intent,
 * and all three fields are read-only strings.
 */
package com.quaridor.bean.bean;

import java.io.Serializable;

/** A fee line of a property bill. */
public class Bill_content implements Serializable {
    private String cost_name;
    private String cost_fee;
    private String expire_data;

    public String getCost_name() {
        return cost_name;
    }

    public String getCost_fee() {
        return cost_fee;
    }

    public String getExpire_data() {
        return expire_data;
    }
}
