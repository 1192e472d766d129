/*
 * Shows a RecyclerView of monthly parking passes from MonthParkEntity items, inflating
 * month_park_item for each row. onBindViewHolder fills in car, lot, user and date fields, then
 * picks a layout from the expired flag. An expired pass shows the expired background and panel,
 * plus a renew button or a remove label depending on whether it is renewable. An active pass shows
 * the days remaining. The renew and rent buttons both launch a WeChat mini-program release build
 * through the WeChat open SDK, at the path stored in the item's mp_url.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaridor.bean.bean.MonthParkEntity;
import com.quaridor.yab.R;

import java.util.List;

public class MonthParkAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Replaced through setMonthParkEntityList; getItemCount and every bind read the current
     * reference.
     */
    private List<MonthParkEntity> monthParkEntityList;

    public MonthParkAdapter(List<MonthParkEntity> monthParkEntityList, Context context) {
        this.monthParkEntityList = monthParkEntityList;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching applies the parent's layout params, and
        // leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.month_park_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.tv_car_num.setText(monthParkEntityList.get(position).getCarNumber());
        // A null car location shows as empty text.
        viewHolder.tv_car_locate.setText(monthParkEntityList.get(position).getCarLocate() == null ? "" : monthParkEntityList.get(position).getCarLocate());
        viewHolder.tv_parking_name.setText(monthParkEntityList.get(position).getParkingName());
        viewHolder.tv_car_user_name.setText(monthParkEntityList.get(position).getCarUserName());
        viewHolder.tv_start_date.setText(monthParkEntityList.get(position).getStartDate());
        viewHolder.tv_end_date.setText(monthParkEntityList.get(position).getEndDate());
        // The remaining-days text is set on every bind, even when the expired branch below hides
        // its panel.
        viewHolder.tv_date_least.setText("于" + monthParkEntityList.get(position).getExpireDay() + "天后到期");
        // Expired passes switch to the beijing_guoqi background and swap the days-left panel for
        // the expired panel. An active pass reverses this in the else branch, so a recycled row
        // always ends up with one of the two panels.
        if (monthParkEntityList.get(position).getExpire()) {
            viewHolder.ll_background.setBackgroundResource(R.mipmap.beijing_guoqi);
            viewHolder.fl_date_least.setVisibility(View.GONE);
            viewHolder.fl_date_over.setVisibility(View.VISIBLE);
            // A renewable expired pass shows the renew button and hides the remove label;
            // otherwise only the remove label shows.
            if (monthParkEntityList.get(position).isRenewable()) {
                viewHolder.tv_rent_continue.setVisibility(View.VISIBLE);
                viewHolder.tv_park_remove.setVisibility(View.GONE);
                // On tap, creates the SDK API with the app id literal and builds a launch request
                // for the mini-program user name literal. It reads the item's mp_url at the
                // captured position as the path and sends the request as a release build.
                viewHolder.tv_rent_continue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IWXAPI api =  WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName =  "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.path = monthParkEntityList.get(position).getMp_url();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }
                });
            } else {
                viewHolder.tv_rent_continue.setVisibility(View.GONE);
                viewHolder.tv_park_remove.setVisibility(View.VISIBLE);
            }
        } else {
            // An active pass gets the normal background and the days-left panel, and its rent
            // button sends the same mini-program request as the renew button.
            viewHolder.ll_background.setBackgroundResource(R.mipmap.beijing);
            viewHolder.fl_date_least.setVisibility(View.VISIBLE);
            viewHolder.fl_date_over.setVisibility(View.GONE);
            viewHolder.tv_rent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IWXAPI api =  WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName =  "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = monthParkEntityList.get(position).getMp_url();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return monthParkEntityList.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterward for the new rows to
     * be drawn.
     */
    public void setMonthParkEntityList(List<MonthParkEntity> monthParkEntityList) {
        this.monthParkEntityList = monthParkEntityList;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the passes.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_car_num;
        TextView tv_car_locate;
        TextView tv_parking_name;
        TextView tv_car_user_name;
        TextView tv_start_date;
        TextView tv_end_date;
        TextView tv_rent;
        TextView tv_date_least;
        TextView tv_park_remove;
        TextView tv_rent_continue;
        FrameLayout fl_date_least;
        FrameLayout fl_date_over;
        LinearLayout ll_background;


        public ViewHolder(View view) {
            super(view);
            tv_car_num = view.findViewById(R.id.tv_car_num);
            tv_car_locate = view.findViewById(R.id.tv_car_locate);
            tv_parking_name = view.findViewById(R.id.tv_parking_name);
            tv_car_user_name = view.findViewById(R.id.tv_car_user_name);
            tv_start_date = view.findViewById(R.id.tv_start_date);
            tv_end_date = view.findViewById(R.id.tv_end_date);
            tv_rent = view.findViewById(R.id.tv_rent);
            tv_date_least = view.findViewById(R.id.tv_date_least);
            tv_park_remove = view.findViewById(R.id.tv_park_remove);
            tv_rent_continue = view.findViewById(R.id.tv_rent_continue);
            fl_date_least = view.findViewById(R.id.fl_date_least);
            fl_date_over = view.findViewById(R.id.fl_date_over);
            ll_background = view.findViewById(R.id.ll_background);
        }

    }
}
