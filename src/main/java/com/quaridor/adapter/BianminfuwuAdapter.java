/*
 * Shows convenience services as RecyclerView items, each with a name and an icon loaded through
 * LoadPicture.GlideCache. Tapping an item opens PlayVideoActivityTwo with the service name as
 * "from" and the service URL as "url", the same extras AboutViewAdapter sends. The list is held by
 * reference, and getItemCount reads its current size.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaridor.bean.bean.utils.LoadPicture;
import com.quaridor.my.setup.PlayVideoActivityTwo;
import com.quaridor.wuye.bean.BianMinBean;
import com.quaridor.yab.R;

import java.util.List;

/**
 *
 * 描述：便民服务
 */
public class BianminfuwuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    private  Context context;
    private  List<BianMinBean.ReturnDataBean.ServiceMoreBean> mBeanList;


    /**
     * Takes a raw List, so each element must be a ServiceMoreBean, or binding that position throws
     * a ClassCastException.
     */
    public BianminfuwuAdapter(Context context, List data) {
        this.context = context;
        this.mBeanList = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.bianminfuwu_item, parent, false);
        return new Holder(itemLayout);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           // Declared final so the click listener below can capture this row's bean.
           final BianMinBean.ReturnDataBean.ServiceMoreBean serviceMoreBean = mBeanList.get(position);
            Holder tHolder = (Holder) holder;
            tHolder.textView.setText(serviceMoreBean.getService_name());
            LoadPicture.GlideCache(context,serviceMoreBean.getService_ico(),tHolder.img);
            // Replaced on every bind, so a recycled item opens the service it now shows.
            tHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlayVideoActivityTwo.class);
                    intent.putExtra("from", serviceMoreBean.getService_name());
                    intent.putExtra("url", serviceMoreBean.getService_url());
                    context.startActivity(intent);

                }
            });
    }

    @Override
    public int getItemCount() {
        // mBeanList must be non-null.
        return mBeanList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView textView;

        public Holder(View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.img);

            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

}
