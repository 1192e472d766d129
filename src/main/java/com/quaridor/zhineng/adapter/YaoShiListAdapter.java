/*
 * Supplies yaoshi_item rows for an AdapterView from a list of YaoShi entries, showing for each the
 * door name, a door image chosen by is_oneline, WIFI, Bluetooth and QR states, the last opening
 * time and an expired or normal state. getView reuses a recycled row when one is given, keeping
 * its ViewHodler in the view's tag, so the child views are looked up only once per row. Flags are
 * compared against the exact string "Y", and the expiry state comes from expires_time compared
 * with the current time in seconds.
 */
package com.quaridor.zhineng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaridor.yab.R;
import com.quaridor.zhineng.bean.YaoShi;

import java.util.List;

public class YaoShiListAdapter extends BaseAdapter {

    private List<YaoShi> mYaoShis;
    private Context mContext;

    public YaoShiListAdapter(Context context, List<YaoShi> yaoShis) {
        mYaoShis = yaoShis;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mYaoShis.size();
    }

    @Override
    public Object getItem(int position) {
        return mYaoShis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // A null convertView means there is no reusable row, so one is inflated and its holder
        // stored with setTag; otherwise the holder stored earlier is read back with getTag, which
        // works because every row was created in this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yaoshi_item, parent, false);
            hodler = new ViewHodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        final YaoShi yaoShi = mYaoShis.get(position);

        String is_used = yaoShi.getIs_used();
        if (!TextUtils.isEmpty(is_used)) {

        }

        String is_oneline = yaoShi.getIs_oneline();
        if (!TextUtils.isEmpty(is_oneline)) {
            // is_oneline equal to "Y" picks icon_2x43 for the door image; any other non-empty
            // value picks icon_2x45.
            if (is_oneline.equals("Y")) {
                hodler.mImg_men.setImageResource(R.drawable.icon_2x43);
            } else {
                hodler.mImg_men.setImageResource(R.drawable.icon_2x45);
            }
        }

        String door_eq_name = yaoShi.getDoor_eq_name();
        if (!TextUtils.isEmpty(door_eq_name)) {
            hodler.mTv_name.setText(door_eq_name);
        } else {
            // Clearing to "" here keeps a reused row from showing the previous entry's name.
            hodler.mTv_name.setText("");
        }

        String is_WIFI = yaoShi.getIs_WIFI();
        if (!TextUtils.isEmpty(is_WIFI)) {
            if (is_WIFI.equals("Y")) {
                hodler.mTv_wifi.setText("在线");
                hodler.mImg_wifi.setImageResource(R.drawable.icon_2x46);
            } else {
                hodler.mTv_wifi.setText("离线");
                hodler.mImg_wifi.setImageResource(R.drawable.icon_2x49);
            }
        }

        String is_Bluetooth = yaoShi.getIs_Bluetooth();
        if (!TextUtils.isEmpty(is_Bluetooth)) {
            if (is_Bluetooth.equals("Y")) {
                hodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x47);
            } else {
                hodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x50);
            }
        }

        String is_QRC = yaoShi.getIs_QRC();
        if (!TextUtils.isEmpty(is_QRC)) {
            if (is_QRC.equals("Y")) {
                hodler.mImg_erweima.setImageResource(R.drawable.icon_2x48);
            } else {
                hodler.mImg_erweima.setImageResource(R.drawable.icon_2x51);
            }
        }

        String last_open_time = yaoShi.getLast_open_time();
        if (!TextUtils.isEmpty(last_open_time)) {
            hodler.mTv_time.setText("上次开门时间:" + last_open_time);
        } else {
            // Cleared for the same reason, so a reused row with no last_open_time shows nothing.
            hodler.mTv_time.setText("");
        }

        // If expires_time is null or non-numeric, parsing fails and i stays 0, so the key always
        // shows as expired.
        String expires_time = yaoShi.getExpires_time();
        long i = 0;
        try {
            i = Long.parseLong(expires_time);
        } catch (Exception e) {

        }
        // currentTimeMillis is divided by 1000 because expires_time is compared as seconds. For
        // example, i = 1000000000 and now = 1000000500 seconds gives l > i, so the row reads
        // expired; when l equals i it still shows normal, since the test is strict.
        long l = System.currentTimeMillis() / 1000;
        if (l > i || TextUtils.isEmpty(expires_time)) {
            //yaoshi已经超时
            hodler.mState.setText("过期");
            hodler.mState.setTextColor(Color.RED);
        } else {
            hodler.mState.setText("正常");
            hodler.mState.setTextColor(Color.GREEN);
        }
        return convertView;
    }

    /**
     * Plain holder object, not a RecyclerView.ViewHolder, that caches the eight child views of one
     * row and lives in that row's tag.
     */
    private class ViewHodler {

        private final ImageView mImg_men;
        private final TextView mTv_name;
        private final TextView mTv_time;
        private final ImageView mImg_wifi;
        private final TextView mTv_wifi;
        private final ImageView mImg_bluetooth;
        private final ImageView mImg_erweima;
        private final TextView mState;

        public ViewHodler(View view) {
            mImg_men = (ImageView) view.findViewById(R.id.img_men);
            mTv_name = (TextView) view.findViewById(R.id.tv_name);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
            mImg_wifi = (ImageView) view.findViewById(R.id.img_wifi);
            mTv_wifi = (TextView) view.findViewById(R.id.tv_wifi);
            mImg_bluetooth = (ImageView) view.findViewById(R.id.img_bluetooth);
            mImg_erweima = (ImageView) view.findViewById(R.id.img_erweima);
            mState = (TextView) view.findViewById(R.id.tv_state);
        }
    }
}
