/*
 * Shows a list of message rows and, when a row is tapped, marks that message as read on the server
 * before opening the page that matches its type. A tap records the row index in mPos, shows the
 * shared dialog and asks Futil for a save token, whose reply the handler reads under what -10000.
 * That reply feeds markRead, which sends the read request tagged -196 with the row index. The -196
 * reply sets the row to read, refreshes the list and starts an activity chosen by the message's
 * type string. The dialog stays up from the tap until one of these steps ends or fails.
 */
package com.quaridor.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.discovery.shopping.IntegralMall;
import com.quaridor.discovery.shopping.OrganicFood;
import com.quaridor.discovery.shopping.Store;
import com.quaridor.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.quaridor.lly.LlyVipDetailActivity;
import com.quaridor.my.collection.CommodityOrderDetails;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.wuye.BillDetailActivity;
import com.quaridor.wuye.NoticeDetailActivity;
import com.quaridor.wuye.RepairInfoActivity1;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yab.R;
import com.quaridor.yunchart.modle.XiaoXiBean;
import com.quaridor.yunchart.ovactivity.FriRequestActivity;
import com.quaridor.yunchart.ovactivity.GuanZhu2Activity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class XIaoXiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows, indexed by adapter position; the indices later stored in mPos and msg.arg1
     * refer to this list, so its order is assumed unchanged until the server replies.
     */
    private List<XiaoXiBean.ReturnDataBean> mList;
    private Context mContext;
    private clickListent mClickListent;


    public XIaoXiRecyclerViewAdapter(Context context, List<XiaoXiBean.ReturnDataBean> list) {
        this.mContext = context;
        this.mList = list;
        // One dialog is built per adapter and reused for every tap, so show and dismiss calls from
        // different steps all act on the same instance.
        mMyDialog = DialogUtils.GetDialog(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup itemViewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // layout params.
        View convertView = inflater.inflate(R.layout.xiaoxi_itme,
                itemViewGroup, false);
        return new ViewHolderTwo(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 final int position) {
        // The cast relies on onCreateViewHolder creating only ViewHolderTwo, whatever the view
        // type.
        ViewHolderTwo mViewHolderTwo = (ViewHolderTwo) viewHolder;
        final XiaoXiBean.ReturnDataBean bean = mList.get(position);
        // Only the exact string "Y" hides mWeiDu; any other value, including an empty one, shows
        // it.
        if (bean.getIs_read().equals("Y")) {
            mViewHolderTwo.mWeiDu.setVisibility(View.GONE);
        }else {
            mViewHolderTwo.mWeiDu.setVisibility(View.VISIBLE);
        }
        String pusher_name = bean.getPusher_name();
        // Empty text is set explicitly because holders are recycled, and a reused holder would
        // otherwise keep the previous row's text.
        if (!TextUtils.isEmpty(pusher_name))
            mViewHolderTwo.mTitle.setText(pusher_name);
        else
            mViewHolderTwo.mTitle.setText("");
        String content = bean.getContent();
        if (!TextUtils.isEmpty(content))
            mViewHolderTwo.mContent.setText(content);
        else
            mViewHolderTwo.mContent.setText("");
        String post_time = bean.getPost_time();
        if (!TextUtils.isEmpty(post_time))
            mViewHolderTwo.mTime.setText(post_time);
        else
            mViewHolderTwo.mTime.setText("");
        // Listeners are set again on every bind so each captures the position of the row now bound
        // to this recycled holder.
        mViewHolderTwo.mRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mClickListent != null) {
                    mClickListent.longClick(position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        mViewHolderTwo.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is kept in a field because the save-token reply carries no row index;
                // the -10000 case reads it back.
                mPos = position;
                Futil.getSave_Token(handler, mContext);
                mMyDialog.show();
            }
        });
    }
    /**
     * Shared between the click listener and the -10000 case; a second tap before the reply
     * overwrites it.
     */
    private int mPos;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * replies are handled on that thread and may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // save token received, now mark the message as read
                case -10000: {
                    JSONObject obj = (JSONObject) msg.obj;
                    String state = obj.optString("state");
                    // Only state "1" counts as success; anything else shows return_data as a
                    // message and closes the dialog.
                    if (state.equals("1")) {
                        JSONObject json = obj.optJSONObject("return_data");
                        String save_token = json.optString("save_token");
                        // On success the dialog stays open, because markRead starts a second
                        // request whose reply dismisses it.
                        XiaoXiBean.ReturnDataBean bean = mList.get(mPos);
                        markRead(mPos, bean, save_token);
                    } else {
                        ToastUtil.show(obj.optString("return_data"));
                        mMyDialog.dismiss();
                    }
                    break;
                }
                // message marked as read, open the matching page
                case -196: {
                    // The dialog is dismissed before the state is checked, so it closes whether
                    // marking succeeded or not.
                    mMyDialog.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    String state = obj.optString("state");
                    if (state.equals("1")) {
                        // arg1 is the position markRead handed to Futil.xutils, so this case works
                        // even if mPos has since changed.
                        int arg1 = msg.arg1;
                        XiaoXiBean.ReturnDataBean bean = mList.get(arg1);
                        bean.setIs_read("Y");
                        // Rebinding all rows hides mWeiDu for the row just set to "Y".
                        XIaoXiRecyclerViewAdapter.this.notifyDataSetChanged();
                        String type = bean.getType();
                        String id = bean.getId();
                        // Each type string maps to one screen, with id passed under a key that
                        // screen reads. For example, type "304" with id "12" opens
                        // RepairInfoActivity1 with repair_id "12". A type with no branch, such as
                        // "001", opens nothing, though the row is still marked read.
                        if (type.equals("304")) {
                            Intent intent = new Intent(mContext, RepairInfoActivity1.class);
                            intent.putExtra("repair_id", id);
                            // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an
                            // Activity context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("E")) {
                            Intent intent = new Intent(mContext, CommodityOrderDetails.class);
                            intent.putExtra("gorder_id", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("2")) {
                            // location and member_id are sent as empty strings because this path
                            // knows only the id.
                            Intent intent = new Intent(mContext, LlyVipDetailActivity.class).putExtra("id", id)
                                    .putExtra("location", "").putExtra("member_id", "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("4")) {
                            Intent intent = new Intent(mContext, FriRequestActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("3")) {
                            Intent intent = new Intent(mContext, GuanZhu2Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("129")) {
                            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                            intent.putExtra("article_id", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else if (type.equals("200")){//积分商城
                            Intent intent = new Intent(mContext, IntegralMall.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else if (type.equals("201")){//免费试吃
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            // Types 201, 203, 204, 205 and 206 all open OrganicFood and differ
                            // only in this sign value.
                            intent.putExtra("sign","free");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else if (type.equals("001")){
                            // no page for this type
                        }else if (type.equals("203")){
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            intent.putExtra("sign","buy");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else if (type.equals("204")){
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            intent.putExtra("sign","organic");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else if (type.equals("205")){
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            intent.putExtra("sign","import");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else if (type.equals("206")){
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            intent.putExtra("sign","area");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else if (type.equals("301")){//商城
                            // With an empty id no screen opens, but the message has already been
                            // marked read.
                            if (!TextUtils.isEmpty(id)){
                                Intent intent = new Intent(mContext, Store.class);
                                intent.putExtra("sellerId",id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }else if (type.equals("303")){
                            // For type 303 the id is used as a URI, and the system picks whatever
                            // app handles ACTION_VIEW for it.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(""+id));
                            // The opened screen is also kept out of the recent-tasks list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(intent);
                        }else if (type.equals("5")){
                            if (!TextUtils.isEmpty(id)){
                                Intent intent = new Intent(mContext, BillDetailActivity.class);
                                intent.putExtra("bill_id",id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }else if (type.equals("302")){
                            Intent intent = new Intent(mContext, DetailSortActivity.class);
                            intent.putExtra("goods_id",id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    } else if (state.equals("0")) {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                    break;
                }
            }
        }
    };

    /**
     * Row views are looked up once here so binding does not search the layout again.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final RelativeLayout mRoot;
        private final TextView mWeiDu;
        private final TextView mTime;
        private final TextView mContent;
        private final TextView mTitle;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            // time, title and content come from a library's R class, while root and weidu come
            // from the app's own R.
            mTime = (TextView) itemView.findViewById(io.rong.imkit.R.id.time);
            mTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.title);
            mContent = (TextView) itemView.findViewById(io.rong.imkit.R.id.content);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root);
            mWeiDu = (TextView) itemView.findViewById(R.id.weidu);
        }
    }

    /**
     * Only one listener is held, and a later call replaces it; passing null is allowed, since the
     * long-click path checks for null.
     */
    public void setLongClick(clickListent clickListent){
        this.mClickListent = clickListent;
    }

    @Override
    public int getItemCount() {
        // The row count is read straight from the shared list, so changes to it show after the
        // next notify call.
        return mList.size();
    }

    public interface clickListent{
        public void longClick(int position);
    }

    private MyDialog mMyDialog;

    /**
     * Sends the read request for one message, identified by its push_type and plog_id, and carries
     * position through so the -196 reply can find the row.
     */
    private void markRead(int position, XiaoXiBean.ReturnDataBean bean, String save_token) {
        // When offline no request is sent; the dialog is closed here because no -196 reply will
        // come to close it.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "read_my_msg");
            // member_id and session_key fall back to empty strings when they are not stored.
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            map.put("push_type", bean.getPush_type());
            map.put("save_token", save_token);
            map.put("plog_id", bean.getPlog_id());
            // -196 selects the handler case that finishes the tap, and position is returned to it
            // as msg.arg1.
            Futil.xutils(Command.TextUrl, map, handler, -196, position);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("未连接网络");
        }
    }

}
