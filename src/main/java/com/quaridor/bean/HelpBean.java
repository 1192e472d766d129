/*
 * Carries one help article as seven strings and makes it Parcelable, so it can travel in an Intent
 * to its detail screen. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR wires the constructor into Android's
 * unparcelling.
 */
package com.quaridor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** An article of the home help row (any_notice); handed to its detail screen. */
public class HelpBean implements Parcelable {
    private String article_id;
    private String article_title;
    private String article_url;
    private String remarks;
    private String address;
    private String cover_photo;
    private String post_time;

    /**
     * Stores into the address field, the fifth value written to and read from the Parcel.
     */
    public void setAdress(String address) {
        this.address = address;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public HelpBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: article_id, title, url,
     * remarks, address, cover_photo, post_time. Adding or reordering a field on one side only
     * would shift every later value.
     */
    protected HelpBean(Parcel in) {
        article_id = in.readString();
        article_title = in.readString();
        article_url = in.readString();
        remarks = in.readString();
        address = in.readString();
        cover_photo = in.readString();
        post_time = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also carries null, so an unset field comes back as null on the other side.
        dest.writeString(article_id);
        dest.writeString(article_title);
        dest.writeString(article_url);
        dest.writeString(remarks);
        dest.writeString(address);
        dest.writeString(cover_photo);
        dest.writeString(post_time);
    }

    /**
     * Required by Parcelable. newArray gives an array of the requested size whose slots are all
     * null.
     */
    public static final Creator<HelpBean> CREATOR = new Creator<HelpBean>() {
        @Override
        public HelpBean createFromParcel(Parcel in) {
            return new HelpBean(in);
        }

        @Override
        public HelpBean[] newArray(int size) {
            return new HelpBean[size];
        }
    };
}
