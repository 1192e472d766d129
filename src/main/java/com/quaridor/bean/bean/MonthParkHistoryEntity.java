/*
 * Holds one past monthly parking payment: the start, end and pay dates as strings, the amount as a
 * float, a pay state and notify flag, and the car number and place. Every field has a setter.
 */
package com.quaridor.bean.bean;

/** A past monthly parking payment (content[] of the history reply). */
public class MonthParkHistoryEntity {
    private String startDate;
    private String endDate;
    private String payDate;
    /**
     * amount is a float, so a value such as 12.3 is held only approximately, as about 12.3000002.
     * Formatting with two decimals gives 12.30.
     */
    private float amount;
    /**
     * This is a primitive boolean, so it reads false until it is set.
     */
    private boolean notifyState;
    private String payState;
    private String carNumber;
    private String carLocate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setNotifyState(boolean notifyState) {
        this.notifyState = notifyState;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarLocate() {
        return carLocate;
    }

    public void setCarLocate(String carLocate) {
        this.carLocate = carLocate;
    }
}
