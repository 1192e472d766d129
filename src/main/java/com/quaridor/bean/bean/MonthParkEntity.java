/*
 * Holds one monthly parking rental as read-only values: the car, lot and renter, the start and end
 * dates kept as strings, a day count, expired and renewable flags, and mp_url.
 */
package com.quaridor.bean.bean;

/** A monthly parking rental of the user. */
public class MonthParkEntity {
    private String carNumber;
    private String carLocate;
    private String parkingName;
    private String carUserName;
    private String startDate;
    private String endDate;
    /**
     * expireDay and the two flags are primitives, so a value the source leaves out reads as 0 or
     * false, never null.
     */
    private int expireDay;
    private boolean expire;
    private boolean renewable;
    private String mp_url;

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarLocate() {
        return carLocate;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getExpireDay() {
        return expireDay;
    }

    public boolean getExpire() {
        return expire;
    }

    public boolean isRenewable() {
        return renewable;
    }

    public String getMp_url() {
        return mp_url;
    }
}
