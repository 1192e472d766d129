/*
 * Backs a popup list of plain named choices, one text per row, green #6eb92b when the item is
 * selected and grey #737272 otherwise, with views reused through a holder kept in the row's tag.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaridor.bean.bean.ShopListPopupWindow;
import com.quaridor.yab.R;

import java.util.ArrayList;
import java.util.List;

public class PopItemNoAdapter extends BaseAdapter {

	/**
	 * The empty list is only a default; the constructor replaces it with the caller's list, which
	 * every method reads directly.
	 */
	private List<ShopListPopupWindow> list=new ArrayList<>();
	private Context context;

	public PopItemNoAdapter(List<ShopListPopupWindow> list, Context context) {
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
					R.layout.popitem, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Color is set in both branches so a reused row drops the previous item's color.
		if(list.get(position).isSelect()){
			holder.tv.setTextColor(Color.parseColor("#6eb92b"));
		}else {
			holder.tv.setTextColor(Color.parseColor("#737272"));
		}

		holder.tv.setText(list.get(position).getName());

		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
