package com.quaridor.banner;

/** One page of the home banner: its picture and its title. */
public class BannerItem {
    public String imgUrl;
    public String title;
}
