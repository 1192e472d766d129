package com.quaridor.bean;

/** A bought item being rated: its star rating and comment (ping). */
public class PingBean {
    private String goods_images;
    private int rating;
    private String ping;

    public String getGoods_images() {
        return goods_images;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }
}
