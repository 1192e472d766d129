/*
 * Holds one headline article as nine strings with getters and setters. It also lets Android pass
 * the article between screens as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * outer class only scopes the nested type.
 */
package com.quaridor.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Headline news of the home page. */
public class HeadlinesBean {
    /** A headline article; handed to its detail screen. */
    public static class ReturnDataBean implements Parcelable {
        /**
         * Every field is a String and may be null; Parcel.writeString and readString carry a null
         * through unchanged.
         */
        private String tag;
        private String article_id;
        private String article_title;
        private String cover_photo;
        private String article_url;
        private String post_time;
        private String big_cover_photo;
        private String big_title;
        private String date;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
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

        public String getCover_photo() {
            return cover_photo;
        }

        public void setCover_photo(String cover_photo) {
            this.cover_photo = cover_photo;
        }

        public String getArticle_url() {
            return article_url;
        }

        public void setArticle_url(String article_url) {
            this.article_url = article_url;
        }

        /**
         * The four fields set from here on travel in the parcel like the others.
         */
        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public void setBig_cover_photo(String big_cover_photo) {
            this.big_cover_photo = big_cover_photo;
        }

        public void setBig_title(String big_title) {
            this.big_title = big_title;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Leaves every field null until the setters fill it.
         */
        public ReturnDataBean() {
        }

        /**
         * Reads the nine strings in exactly the order writeToParcel writes them. Moving, adding or
         * removing a field on only one side shifts every later value into the wrong field.
         */
        protected ReturnDataBean(Parcel in) {
            tag = in.readString();
            article_id = in.readString();
            article_title = in.readString();
            cover_photo = in.readString();
            article_url = in.readString();
            post_time = in.readString();
            big_cover_photo = in.readString();
            big_title = in.readString();
            date = in.readString();
        }

        @Override
        public int describeContents() {
            // The parcel holds only strings and no file descriptors, so there are no content
            // flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the layout that the Parcel constructor reads back, so keep the two
            // lists in step.
            dest.writeString(tag);
            dest.writeString(article_id);
            dest.writeString(article_title);
            dest.writeString(cover_photo);
            dest.writeString(article_url);
            dest.writeString(post_time);
            dest.writeString(big_cover_photo);
            dest.writeString(big_title);
            dest.writeString(date);
        }

        /**
         * Android finds this field by the name CREATOR to rebuild the bean from a parcel, and
         * newArray makes the typed array for a parcelled list of them.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel in) {
                return new ReturnDataBean(in);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                return new ReturnDataBean[size];
            }
        };
    }
}
