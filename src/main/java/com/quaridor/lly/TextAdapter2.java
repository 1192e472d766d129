/*
 * Binds a list of comment_list2 entries to a RecyclerView, building each line as a
 * SpannableStringBuilder whose names get a colour span. The list passed in is the one read on
 * every bind, so changes to it show once the adapter is notified.
 */
package com.quaridor.lly;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.yab.R;

import java.util.List;

/**
 * The comments under a feed post, one line each: "name: comment", or "name回复name: comment" for a
 * reply. A tap on a line goes to the listener.
 */
public class TextAdapter2 extends RecyclerView.Adapter<TextAdapter2.ViewHolder> {
    private List<comment_list2> mList;
    private Context mContext;
    private onClickListent mListent;

    public interface onClickListent {
        void onClick(int position);
    }

    public TextAdapter2(List<comment_list2> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setOnclickListent(onClickListent listent) {
        mListent = listent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        comment_list2 comment = mList.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        name(text, comment.getNick_name());
        // Only the exact string "Y" marks a reply; any other value, null included, leaves the
        // second name out.
        if ("Y".equals(comment.getIs_replay())) {
            text.append("回复");
            name(text, comment.getRe_nick_name());
        }
        // The comment follows the last name after ": "; for example, names "A" and "B" with
        // comment "hi" give "A回复B: hi", with A and B coloured.
        text.append(": ").append(comment.getComment());
        holder.mText.setText(text);
        // The position captured at bind time is what gets reported; the listener is read only at
        // the tap, so setting it after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListent != null) {
                    mListent.onClick(position);
                }
            }
        });
    }

    private static void name(SpannableStringBuilder text, String name) {
        // start marks where this name begins, so only the name just appended is coloured: in
        // "A回复B" the spans cover 0 to 1 and 3 to 4.
        int start = text.length();
        text.append(name);
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended after it, such as
        // "回复" or ": ".
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6A9B")), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item layout must hold a TextView with the id comment_text, or the cast fails or
            // mText is null.
            mText = (TextView) itemView.findViewById(R.id.comment_text);
        }
    }
}
