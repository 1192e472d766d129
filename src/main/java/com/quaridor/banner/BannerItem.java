package com.quaridor.banner;

/** An image of the home banner. */
public class BannerItem {
    public String imgUrl;
    public String title;
}
