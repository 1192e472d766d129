package com.quaridor.bean.bean;

/** Event: the unread state behind the red dot of the chat tab ("Y" read, "N" unread). */
public class RedDotBean {
    private String isRead;
    private boolean chartNum;
    private int num;
    private String alert;

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setChartNum(boolean chartNum) {
        this.chartNum = chartNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
}
