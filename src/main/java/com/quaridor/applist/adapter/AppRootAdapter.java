/*
 * Shows each AppRootBean as a titled group whose AppBean items sit in a nested four-column grid.
 * Each bind builds a fresh GridLayoutManager and AppAdapter for the holder's inner RecyclerView.
 * Taps are wired to TiaoZhuanUtils.Go with the tapped AppBean, and the inner list is left
 * unfocusable. A null tag_data is replaced by an empty list, so that group shows its title with no
 * cells.
 */
package com.quaridor.applist.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaridor.applist.bean.AppBean;
import com.quaridor.applist.bean.AppRootBean;
import com.quaridor.util.TiaoZhuanUtils;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.List;

public class AppRootAdapter extends RecyclerView.Adapter<AppRootAdapter.AppRootViewHolder> {
    private Context mContext;
    private List<AppRootBean> mAppRootBeen;

    public AppRootAdapter(Context context, List<AppRootBean> appRootBeen) {
        mContext = context;
        mAppRootBeen = appRootBeen;
    }

    @Override
    public AppRootViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局文件
        View view = LayoutInflater.from(mContext).inflate(R.layout.approot, parent, false);

        return new AppRootViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppRootViewHolder holder, int position) {
        final AppRootBean appRootBean = mAppRootBeen.get(position);

        holder.mName.setText(appRootBean.getTag_name());
        // Four columns per row; e.g. six apps fill one full row and a second row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
        // Auto-measure lets the inner grid take the height of its content inside the outer row.
        gridLayoutManager.setAutoMeasureEnabled(true);
        // A missing tag_data becomes an empty list, so the inner getItemCount returns 0 instead of
        // failing.
        AppAdapter appAdapter = new AppAdapter(appRootBean.getTag_data() != null ? appRootBean.getTag_data() : new ArrayList<AppBean>(), mContext);
        holder.mAppList.setLayoutManager(gridLayoutManager);
        appAdapter.setClick(new AppAdapter.Click() {
            @Override
            public void onClick(int position) {
                // The inner position indexes tag_data directly. This is reached only when tag_data
                // is non-null, because the empty substitute list has no cells to tap.
                TiaoZhuanUtils.Go(mContext,appRootBean.getTag_data().get(position));
            }
        });
        // A new adapter per bind replaces the one left from the holder's previous group.
        holder.mAppList.setAdapter(appAdapter);

        //子列表不获取焦点
        holder.mAppList.setFocusable(false);


    }

    @Override
    public int getItemCount() {
        return mAppRootBeen.size();
    }

    public class AppRootViewHolder extends RecyclerView.ViewHolder {
        //标题名字控件
        private final TextView mName;
        //子列表控件
        private final RecyclerView mAppList;
        private final LinearLayout ll_all;

        public AppRootViewHolder(View v) {
            super(v);
            mName = (TextView) v.findViewById(R.id.app_group_name);
            mAppList = (RecyclerView) v.findViewById(R.id.app_list);
            ll_all = (LinearLayout) v.findViewById(R.id.ll_all);


        }
    }
}
