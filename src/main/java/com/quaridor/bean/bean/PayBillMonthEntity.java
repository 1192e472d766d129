/*
 * Groups one bill month's name and amount string with its list of PayBillDetailEntity fee lines.
 * The list is null until filled.
 */
package com.quaridor.bean.bean;

import java.util.List;

/** An unpaid bill month with its fees. */
public class PayBillMonthEntity {
    private String name;
    private String amount;
    private List<PayBillDetailEntity> payBillDetailEntityList;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public List<PayBillDetailEntity> getPayBillDetailEntityList() {
        return payBillDetailEntityList;
    }
}
