// Stand-in for the RongCloud IM kit's conversation list adapter (not served): one row per
// conversation (portrait, title, last time, "免打扰" flag, unread badge; top rows shaded).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapter extends BaseAdapter {
    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation conversation);

        boolean onPortraitItemLongClick(View view, UIConversation conversation);
    }

    private final Context mContext;
    private final List<UIConversation> mItems = new ArrayList<UIConversation>();
    private OnPortraitItemClick mOnPortraitItemClick;

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setOnPortraitItemClick(OnPortraitItemClick onPortraitItemClick) {
        mOnPortraitItemClick = onPortraitItemClick;
    }

    public void setItems(List<UIConversation> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView == null ? new Row(mContext) : (Row) convertView;
        final UIConversation item = mItems.get(position);
        Conversation conversation = item.getConversation();
        row.setBackgroundColor(conversation.isTop() ? 0xFFF2F2F2 : Color.WHITE);
        row.mTitle.setText(item.getUIConversationTitle());
        String detail = conversation.getSentTime() == 0 ? ""
                : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(conversation.getSentTime()));
        if (conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            detail += "  免打扰";
        }
        row.mDetail.setText(detail);
        int unread = conversation.getUnreadMessageCount();
        row.mUnread.setText(String.valueOf(unread));
        row.mUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        row.mPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPortraitItemClick != null) {
                    mOnPortraitItemClick.onPortraitItemClick(v, item);
                }
            }
        });
        row.mPortrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnPortraitItemClick != null && mOnPortraitItemClick.onPortraitItemLongClick(v, item);
            }
        });
        return row;
    }

    private static class Row extends LinearLayout {
        final View mPortrait;
        final TextView mTitle;
        final TextView mDetail;
        final TextView mUnread;

        Row(Context context) {
            super(context);
            int dp = (int) context.getResources().getDisplayMetrics().density;
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(12 * dp, 10 * dp, 12 * dp, 10 * dp);
            mPortrait = new View(context);
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(0xFF90CAF9);
            mPortrait.setBackground(oval);
            addView(mPortrait, new LayoutParams(44 * dp, 44 * dp));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(12 * dp, 0, 12 * dp, 0);
            mTitle = new TextView(context);
            mTitle.setTextColor(Color.BLACK);
            mTitle.setTextSize(16);
            mTitle.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(mTitle);
            mDetail = new TextView(context);
            mDetail.setTextColor(Color.GRAY);
            mDetail.setTextSize(12);
            texts.addView(mDetail);
            addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mUnread = new TextView(context);
            mUnread.setTextColor(Color.WHITE);
            mUnread.setGravity(Gravity.CENTER);
            mUnread.setPadding(6 * dp, 0, 6 * dp, 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(10 * dp);
            badge.setColor(0xFFE53935);
            mUnread.setBackground(badge);
            addView(mUnread, new LayoutParams(LayoutParams.WRAP_CONTENT, 20 * dp));
        }
    }
}
