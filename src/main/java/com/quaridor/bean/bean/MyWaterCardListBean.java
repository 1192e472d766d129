package com.quaridor.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The user's water cards. */
public class MyWaterCardListBean {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    /** A water card, handed to the buy-water screen ("bean"). */
    public static class ReturnDataBean implements Parcelable {

        public ReturnDataBean() {
        }

        protected ReturnDataBean(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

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
