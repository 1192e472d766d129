package com.quaridor.bean.bean;

/** A category tab of the service guide; selector marks the chosen one. */
public class BanshizhinanTitleBean {
    private String title;
    private boolean selector;

    public String getTitle() {
        return title;
    }

    public boolean isSelector() {
        return selector;
    }
}
