/*
 * Wraps the list of the user's water cards. Each card is a Parcelable with card_name, card_img and
 * remain as strings, written and read back in one fixed order so a single card can travel in an
 * Intent.
 */
package com.quaridor.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The user's water cards. */
public class MyWaterCardListBean {
    /**
     * This is null until something fills it, so callers must handle null as well as an empty list.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    /** A water card, handed to the buy-water screen ("bean"). */
    public static class ReturnDataBean implements Parcelable {
        private String card_name;
        private String card_img;
        private String remain;

        public String getCard_name() {
            return card_name;
        }

        public String getCard_img() {
            return card_img;
        }

        public String getRemain() {
            return remain;
        }

        public ReturnDataBean() {
        }

        /**
         * Reads card_name, card_img and remain in the order writeToParcel writes them. Change the
         * two methods together, or values land in the wrong fields.
         */
        protected ReturnDataBean(Parcel in) {
            card_name = in.readString();
            card_img = in.readString();
            remain = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(card_name);
            dest.writeString(card_img);
            dest.writeString(remain);
        }

        /**
         * Android looks this up under the name CREATOR to rebuild cards from a parcel.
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
