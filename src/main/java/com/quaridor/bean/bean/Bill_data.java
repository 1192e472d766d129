/*
 * Carries one property bill between screens through Java serialization, so every field, including
 * the fee lines and the invoice, must be serializable too. Most fields have both a getter and a
 * setter. bill_name and is_refund can only be set, and invoice can only be read.
 */
package com.quaridor.bean.bean;

import java.io.Serializable;
import java.util.List;

/** A property bill, handed between the bill screens ("Bill_data"). */
public class Bill_data implements Serializable {
    private String bills_id;
    private String bill_no;
    private String bill_name;
    private String room_address;
    private String owner_name;
    private String building_area;
    /**
     * setBill_contents stores the given list itself, so later changes to that list also show here.
     */
    private List<Bill_content> bill_contents;
    /**
     * amount is a string; no sum of bill_contents is computed here.
     */
    private String amount;
    private String pay_type;
    private String is_refund;
    private String paid_time;
    /**
     * Invoice has no setter. It is set only when the object is filled field by field, and
     * otherwise stays null.
     */
    private Invoice invoice;
    /**
     * is_paid and is_pay_all are raw strings, and their values are not interpreted here.
     */
    private String is_paid;
    private String is_pay_all;

    public String getBills_id() {
        return bills_id;
    }

    public void setBills_id(String bills_id) {
        this.bills_id = bills_id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public void setBill_name(String bill_name) {
        this.bill_name = bill_name;
    }

    public String getRoom_address() {
        return room_address;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getBuilding_area() {
        return building_area;
    }

    public void setBuilding_area(String building_area) {
        this.building_area = building_area;
    }

    public List<Bill_content> getBill_contents() {
        return bill_contents;
    }

    public void setBill_contents(List<Bill_content> bill_contents) {
        this.bill_contents = bill_contents;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setIs_refund(String is_refund) {
        this.is_refund = is_refund;
    }

    public String getPaid_time() {
        return paid_time;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public String getIs_pay_all() {
        return is_pay_all;
    }

    public void setIs_pay_all(String is_pay_all) {
        this.is_pay_all = is_pay_all;
    }
}
