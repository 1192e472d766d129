/*
 * Shows recommended friends in a popup list, each with an avatar, a name and a badge marking
 * selection. Tapping an avatar flips the friend's selected flag in the list and the badge
 * together. getMember_id later reads those flags to build the id string, so selection lives in the
 * beans and survives row reuse.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaridor.bean.bean.RecomFreinds;
import com.quaridor.yab.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PopupWindowHomeAdapter extends BaseAdapter {

    private List<RecomFreinds> freindsList;
    private Context context;
    /**
     * Built only by the two-argument constructor: circle-cropped avatars decoded as RGB_565 (two
     * bytes per pixel, no alpha), memory cache on, GIFs ignored, and touxiang shown while loading
     * and on failure.
     */
    private ImageOptions mOptions;

    /**
     * Sets only the context; the list and image options stay null with this constructor.
     */
    public PopupWindowHomeAdapter(Context context){
        this.context = context;
    }

    public PopupWindowHomeAdapter(Context context, List<RecomFreinds> strangerList){
        this.context = context;
        this.freindsList = strangerList;


        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCrop(true)
                .setFailureDrawableId(R.drawable.touxiang)
                .setConfig(Bitmap.Config.RGB_565)
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.touxiang)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }

    @Override
    public int getCount() {
        return freindsList.size();
    }

    @Override
    public Object getItem(int position) {
        return freindsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.popupwindow_home_item, null);
            // The avatar view is found by an id from io.rong.imlib.R, so the item layout has to
            // use that library's id.
            viewHolder.image = (ImageView) convertView.findViewById(io.rong.imlib.R.id.image);
            viewHolder.imageSelectedBg = (ImageView) convertView.findViewById(R.id.image_selected_bg);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);

            // Sizes are set only when a row is inflated and stay with it on reuse: on a
            // 1080-pixel-wide screen the avatar is 216 px square and the badge 72 px.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
            params.width = screenWidth / 5;
            params.height = screenWidth / 5;
            viewHolder.image.setLayoutParams(params);

            ViewGroup.LayoutParams badgeParams = viewHolder.imageSelectedBg.getLayoutParams();
            badgeParams.width = screenWidth / 15;
            badgeParams.height = screenWidth / 15;
            viewHolder.imageSelectedBg.setLayoutParams(badgeParams);

            convertView.setTag(viewHolder);
        }else viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.image.setTag(freindsList.get(position).getAvatar());
        x.image().bind(viewHolder.image, freindsList.get(position).getAvatar(), mOptions);
        viewHolder.tvName.setText(freindsList.get(position).getNick_name());
        // INVISIBLE rather than GONE keeps the badge's space, so the row's layout does not change
        // with selection.
        viewHolder.imageSelectedBg.setVisibility(freindsList.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);


        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on each bind and keeps that bind's position and holder, so a
        // tap changes the bean the row shows now.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freindsList.get(position).isSelected()){
                    //未选中状态
                    freindsList.get(position).setSelected(false);
                    finalViewHolder.imageSelectedBg.setVisibility(View.INVISIBLE);
                }else {
                    //已选中状态
                    freindsList.get(position).setSelected(true);
                    finalViewHolder.imageSelectedBg.setVisibility(View.VISIBLE);
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        ImageView image;
        ImageView imageSelectedBg;
        TextView tvName;
    }

    public String getMember_id(){
        String member_ids = "";
        for (int i = 0; i < freindsList.size(); i++){
            if(freindsList.get(i).isSelected()){
                member_ids += "@" + freindsList.get(i).getMember_id();
            }
        }
        return member_ids;
    }
}
