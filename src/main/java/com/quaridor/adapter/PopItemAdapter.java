/*
 * Backs a popup list of named choices and reuses row views through a holder kept in each row's
 * tag. Each row is colored by its item's select flag and shows the iv image only when the item
 * reports isHaveTwo.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaridor.bean.bean.ShopListPopupWindow;
import com.quaridor.yab.R;

import java.util.List;

public class PopItemAdapter extends BaseAdapter {

	private List<ShopListPopupWindow> list;
	private Context context;

	public PopItemAdapter(List<ShopListPopupWindow> list, Context context) {
		this.list = list;
		this.context=context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popitemarrow, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.mRl = (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set background and text color because a reused row may still carry the
		// other state: selected rows get a white background with #6eb92b text, the rest #F1F1F1
		// with #737272.
		if(list.get(position).isSelect()){
			holder.mRl.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.tv.setTextColor(Color.parseColor("#6eb92b"));
		}else {
			holder.mRl.setBackgroundColor(Color.parseColor("#F1F1F1"));
			holder.tv.setTextColor(Color.parseColor("#737272"));
		}
		// Visibility is set both ways for the same reason, and GONE also removes the image's space
		// from the row.
		if(list.get(position).isHaveTwo()){
			holder.iv.setVisibility(View.VISIBLE);
		}else {
			holder.iv.setVisibility(View.GONE);
		}

		holder.tv.setText(list.get(position).getName());

		return convertView;
	}

	class ViewHolder {
		TextView tv;
		ImageView iv;
		RelativeLayout mRl;
	}
}
