/*
 * Lists map search results (Baidu PoiInfo) by name and address and reports the tapped result
 * through EventBus instead of a listener. A tap wraps the PoiInfo and its row position in a
 * PoiInfoBean and posts it on the default bus, so any subscriber to PoiInfoBean receives the
 * choice.
 */
package com.quaridor.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quaridor.paotui.bean.PoiInfoBean;
import com.quaridor.yab.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelcetAdapter extends RecyclerView.Adapter<SelcetAdapter.viewHodler> {

    private Context mContext;
    /**
     * The adapter keeps the caller's list reference, so changes the caller makes show up once the
     * caller notifies the adapter.
     */
    private List<PoiInfo> mDiZhiBeen;

    public SelcetAdapter(Context context, List<PoiInfo> list) {
        this.mContext = context;
        this.mDiZhiBeen = list;
    }

    @Override
    public viewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dizhi, null);
        viewHodler hodler = new viewHodler(view);
        return hodler;
    }

    @Override
    public void onBindViewHolder(viewHodler hodler, final int position) {
        // Binding is skipped when the position is beyond the list or the entry is null. For
        // example, with 3 results, positions 0 to 2 bind and position 3 would not.
        if (mDiZhiBeen.size() > position) {
            final PoiInfo diZhiBean = mDiZhiBeen.get(position);
            if (diZhiBean != null) {
                hodler.mName.setText(diZhiBean.name);
                hodler.mAddress.setText(diZhiBean.address);
                hodler.mRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured as final when the row is bound, so the posted
                        // pos is the row index at that bind.
                        PoiInfoBean poiInfoBean = new PoiInfoBean();
                        poiInfoBean.setPoiInfo(diZhiBean);
                        poiInfoBean.setPos(position);
                        EventBus.getDefault().post(poiInfoBean);
                    }
                });

            }

        }
    }

    @Override
    public int getItemCount() {
        return mDiZhiBeen.size();
    }

    public class viewHodler extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final TextView mAddress;
        private final RelativeLayout mRoot;

        public viewHodler(View itemView) {
            super(itemView);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mAddress = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }
}
