/*
 * Wraps the list of the user's goods orders. Each order is a Parcelable holding gorder_id,
 * total_price and order_type as strings, written and read back in one fixed order so it can be
 * passed to another screen.
 */
package com.quaridor.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The user's goods orders (order_list2 reply). */
public class OrderListBean {
    /**
     * This is null until filled, so check for null as well as for an empty list before iterating.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    /** An order, handed to the order screens. */
    public static class ReturnDataBean implements Parcelable {
        private String gorder_id;
        /**
         * The price stays the string as sent, so any sum or comparison needs a parse first.
         */
        private String total_price;
        private String order_type;

        public String getGorder_id() {
            return gorder_id;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getOrder_type() {
            return order_type;
        }

        public ReturnDataBean() {
        }

        /**
         * Reads the three strings in the same order writeToParcel writes them. Adding a field
         * means adding it at the same position in both methods.
         */
        protected ReturnDataBean(Parcel in) {
            gorder_id = in.readString();
            total_price = in.readString();
            order_type = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(gorder_id);
            dest.writeString(total_price);
            dest.writeString(order_type);
        }

        /**
         * Android needs a static field named exactly CREATOR to unparcel an order.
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
