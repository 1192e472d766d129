/*
 * Holds one fee line of a bill month as read-only strings: bill_name, ds_cal, unit_price,
 * bill_date and the amount_paid, amount_deduction, amount_break and amount values.
 */
package com.quaridor.bean.bean;

/** A fee of an unpaid bill month (ds_cal = usage for water and electricity). */
public class PayBillDetailEntity {
    /**
     * All money and usage values stay the strings as sent, so parse them before adding or
     * comparing.
     */
    private String bill_name;
    private String ds_cal;
    private String unit_price;
    private String bill_date;
    private String amount_paid;
    private String amount_deduction;
    private String amount_break;
    private String amount;

    public String getBill_name() {
        return bill_name;
    }

    public String getDs_cal() {
        return ds_cal;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public String getBill_date() {
        return bill_date;
    }

    public String getAmount_paid() {
        return amount_paid;
    }

    public String getAmount_deduction() {
        return amount_deduction;
    }

    public String getAmount_break() {
        return amount_break;
    }

    public String getAmount() {
        return amount;
    }
}
