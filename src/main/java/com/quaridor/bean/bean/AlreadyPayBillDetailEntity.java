package com.quaridor.bean.bean;

/** A fee of a paid month. */
public class AlreadyPayBillDetailEntity {
    private String bill_name;
    private String amount;

    public String getBill_name() {
        return bill_name;
    }

    public String getAmount() {
        return amount;
    }
}
