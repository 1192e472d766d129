/*
 * Groups one paid month of bills: its date, total amount, pay time and the fee lines in it.
 */
package com.quaridor.bean.bean;

import java.util.List;

/** A paid month of property bills with its fees. */
public class AlreadyPayBillMonthEntity {
    private String date;
    /**
     * amount is a string and is not checked against the sum of the fee lines.
     */
    private String amount;
    private String pay_time;
    private List<AlreadyPayBillDetailEntity> alreadyPayBillDetailEntities;

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public List<AlreadyPayBillDetailEntity> getAlreadyPayBillDetailEntities() {
        return alreadyPayBillDetailEntities;
    }
}
