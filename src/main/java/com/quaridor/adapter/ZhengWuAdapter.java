/*
 * Shows a list of NextBean entries as tappable icon-and-name tiles, all drawn with one of two
 * layouts chosen when the adapter is built. The type passed to the constructor is returned for
 * every position. onCreateViewHolder turns that type into a holder class, and onBindViewHolder
 * picks its fill-in branch by checking which holder class it received. Tapping a tile starts
 * ZhengWuActivity with pos1 naming the layout kind and pos2 the tapped position. The list is kept
 * by reference, so later changes to it show up only after the caller notifies the adapter.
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

import com.quaridor.bean.ZhengWuBean;
import com.quaridor.view.LoadPicture;
import com.quaridor.wuye.ZhengWuActivity;
import com.quaridor.yab.R;

import java.util.List;

public class ZhengWuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed for the adapter's lifetime: 1 selects the zhengwu_item tiles, and every other value
     * selects the fuwu_item tiles.
     */
    private final int mType;
    private List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> list;
    private Context context;

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so one adapter never mixes the two holder kinds.
        return mType;
    }

    public ZhengWuAdapter(List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> list, Context context, int mType) {
        this.list = list;
        this.context = context;
        this.mType = mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        //通过判断显示类型，来创建不同的View
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuwu_item, parent, false);
                viewHolder = new ViewHolderOne(view);
                break;
            case 1:
                View zhengwuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhengwu_item, parent, false);
                viewHolder = new ViewHolderTwo(zhengwuView);
                break;
            // Any type other than 0 or 1 falls back to the type-0 layout and holder. For example,
            // mType 3 yields fuwu_item tiles, which then bind with the circle icon and send pos1
            // 0.
            default:
                View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuwu_item, parent, false);
                viewHolder = new ViewHolderOne(defaultView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is fetched by the bound position, so position must be below list.size().
        final ZhengWuBean.ReturnDataBean.SortDataBean.NextBean itemBean = list.get(position);

        //进行判断显示类型，来填充数据
        if (holder instanceof ViewHolderOne) {
            ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
            // Type-0 tiles load their icon through LoadPicture's circle variant, while type-1
            // tiles below use plain GlideCache.
            LoadPicture.GlideCacheCircle(context, itemBean.getShow_ico(),viewHolderOne.mIcon);
            viewHolderOne.mText.setText(itemBean.getSort_name());
            viewHolderOne.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ZhengWuActivity.class);
                    // pos1 0 tells ZhengWuActivity the tap came from the type-0 layout; the type-1
                    // branch sends 1 instead.
                    intent.putExtra("pos1",0);
                    // pos2 is the position this holder was bound at, e.g. 2 for the third tile.
                    intent.putExtra("pos2",position);
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof ViewHolderTwo) {
            ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
            LoadPicture.GlideCache(context, itemBean.getShow_ico(),viewHolderTwo.mIcon);
            viewHolderTwo.mText.setText(itemBean.getSort_name());
            // Setting a new listener on each bind replaces the one from the holder's previous row.
            viewHolderTwo.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ZhengWuActivity.class);
                    intent.putExtra("pos1",1);
                    intent.putExtra("pos2",position);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return list.size();
    }

    //表类型为0
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        private final TextView mText;
        private final ImageView mIcon;
        private final View mRoot;

        public ViewHolderOne(View itemView) {
            super(itemView);
            // Child views are looked up once per holder and reused on every later bind.
            mIcon = ((ImageView) itemView.findViewById(io.rong.imkit.R.id.icon));
            mText = ((TextView) itemView.findViewById(io.rong.imlib.R.id.text));
            mRoot = itemView.findViewById(R.id.root);
        }
    }

    //表类型为1
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final TextView mText;
        private final ImageView mIcon;
        private final View mRoot;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mText = ((TextView) itemView.findViewById(io.rong.imlib.R.id.text));
            mIcon = ((ImageView) itemView.findViewById(io.rong.imkit.R.id.icon));
            mRoot = itemView.findViewById(R.id.root);
        }
    }


}
