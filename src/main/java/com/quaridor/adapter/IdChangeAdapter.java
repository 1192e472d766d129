/*
 * Shows a list of names, each with a radio button whose state comes from the flag at the same
 * index in mFlags. A tap on a row rewrites every flag so that only that row holds "1", then
 * redraws, and the redraw re-checks the buttons from the flags. The flag list is the caller's own
 * object, so the caller sees the choice without any callback.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaridor.yab.R;

import java.util.List;

/**
 * Identity choices, one checked at a time. A tap marks its row "1" and the others "0" in the
 * caller's flag list, which the caller reads when it goes on.
 */
public class IdChangeAdapter extends BaseAdapter {
    /**
     * Must be at least as long as mNames, since getView reads the flag at each row's index.
     */
    private List<String> mFlags;
    private Context mContext;
    private List<String> mNames;

    public IdChangeAdapter(List<String> flags, Context context, List<String> names) {
        mFlags = flags;
        mContext = context;
        mNames = names;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.idchange_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.idchange_name);
            holder.check = (RadioButton) convertView.findViewById(R.id.idchange_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mNames.get(position));
        // Set from the flags on every bind, so a recycled row does not keep an old check mark.
        holder.check.setChecked("1".equals(mFlags.get(position)));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with three flags and a tap on row 1, the flags become "0", "1", "0".
                for (int i = 0; i < mFlags.size(); i++) {
                    mFlags.set(i, i == position ? "1" : "0");
                }
                // The redraw clears the button on the row that was checked before.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        RadioButton check;
    }
}
