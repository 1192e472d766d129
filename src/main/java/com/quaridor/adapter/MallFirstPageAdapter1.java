/*
 * Shows a RecyclerView list of shop-circle merchants, one row per
 * SearchShangJiaBean.ReturnDataBean. onCreateViewHolder inflates a row and the ViewHolder caches
 * its views. onBindViewHolder fills in the rating, sales, distance, icon and delivery options, and
 * sets a password lock icon from the item's access mode. A row tap either opens the Store screen
 * for that seller or, for password-protected sellers, calls the NeedPassWord callback the host
 * registers through setPassWordListent.
 */
package com.quaridor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quaridor.discovery.shopping.Store;
import com.quaridor.discovery.shopping.bean.SearchShangJiaBean;
import com.quaridor.util.ArithUtil;
import com.quaridor.view.LoadPicture;
import com.quaridor.yab.R;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * 类描述：      商城页面-- 商圈RecyclerView适配器
 */
public class MallFirstPageAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference: getItemCount and every bind read this list directly, so caller changes
     * appear only after the caller notifies the adapter.
     */
    private List<SearchShangJiaBean.ReturnDataBean> list;
    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 1.5 becomes "1.50"
     * and 12 becomes "12.00".
     */
    private final DecimalFormat mFormat;
    private ImageOptions mOptions;
    /**
     * Only the PWD branch of the row click calls this, so it must be set through
     * setPassWordListent before a password-protected row can be tapped.
     */
    private NeedPassWord mNeedPassWord;

    public MallFirstPageAdapter1(Context context, List<SearchShangJiaBean.ReturnDataBean> list) {
        this.context = context;
        this.list = list;
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
        mFormat = new DecimalFormat("#######0.00");
    }

    public void setPassWordListent(NeedPassWord nPassWord) {
        mNeedPassWord = nPassWord;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row inflates mallmerchantlist1, and the holder then looks up its child views
        // once.
        View merchantlistView = LayoutInflater.from(context).inflate(R.layout.mallmerchantlist1, null);
        ViewHolder viewHolder = new ViewHolder(merchantlistView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The mode is read once per bind and captured by the click listener below, so the lock
        // icon and the tap action follow the same value for this row.
        final String access_mode = list.get(position).getAccess_mode();//进入方式
        /**
         * 通过=进入方式===PWD  显示密码锁
         * 通过=进入方式===NOR 不显示密码锁
         */
        if (!TextUtils.isEmpty(access_mode)) {
            /**
             * 正常
             */
            if (access_mode.equals("NOR")) {
                // Only "NOR" and "PWD" change the lock icon; an empty or different mode leaves
                // whatever visibility the recycled row had for its previous item.
                viewHolder.mPassWord.setVisibility(View.GONE);
            }

            /**
             * 密码
             */
            else if (access_mode.equals("PWD")) {
                viewHolder.mPassWord.setVisibility(View.VISIBLE);
            }
        }


        String seller_name = list.get(position).getSeller_name();
        String star = list.get(position).getStar();
        // An empty or null star becomes "0" so Float.parseFloat has a number to read; the same
        // text is shown beside the rating bar.
        if (TextUtils.isEmpty(star)) {
            star = "0";
        }
        float rating = Float.parseFloat(star);
        viewHolder.mSimpleRatingBar.setRating(rating);
        viewHolder.mFenShu.setText(star);
        viewHolder.mTvName.setText(seller_name);
        String monthly_sales = list.get(position).getMonthly_sales();
        viewHolder.mXiaoLiang.setText("月售量" + monthly_sales + "笔");
        String distance = list.get(position).getDistance();
        // An empty or null distance becomes "0" so Double.parseDouble has a number to read.
        if (TextUtils.isEmpty(distance)) {
            distance = "0";
        }
        // The metre value is passed with 1000.0 to ArithUtil.div. A result of 1 or more is
        // formatted with mFormat and given "km", so 2.5 shows "2.50km". A smaller result shows the
        // original metre string with "m".
        double km = ArithUtil.div(Double.parseDouble(distance), 1000.0);
        if (km >= 1) {
            String format = mFormat.format(km);
            viewHolder.mJuLI.setText(format + "km");
        } else {
            viewHolder.mJuLI.setText(distance + "m");
        }
        String min_ico = list.get(position).getMin_ico();
        // Logs the position and icon address, then hands the address and the row's image view to
        // LoadPicture.GlideCache.
        Log.d("listview", "x.image()位置===" + position + "====图片地址===" + min_ico);
        LoadPicture.GlideCache(context, min_ico , viewHolder.mIvDesc); //加载图片
        viewHolder.mTvName.setText(seller_name);

        /**
         * 进入商家
         */
        final SearchShangJiaBean.ReturnDataBean mchListBean = list.get(position);
        // A new listener is set on every bind so a recycled row acts on the item it now shows; an
        // empty or unrecognised mode makes the tap do nothing.
        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(access_mode)) {
                    /**
                     * 正常
                     */
                    if (access_mode.equals("NOR")) {
                        //传一个商家id 跳转到商家详情页面
                        Intent intent = new Intent(context, Store.class);
                        // This branch reads the list again at the captured position when tapped,
                        // and passes the seller id as the "sellerId" extra to Store.
                        String seller_id = list.get(position).getSeller_id();
                        intent.putExtra("sellerId", seller_id);
                        context.startActivity(intent);
                    }

                    /**
                     * 密码
                     */
                    else if (access_mode.equals("PWD")) {
                        // Uses the item captured at bind time, passing its access password and
                        // seller id to the host callback.
                        mNeedPassWord.showPassWordDiolag(mchListBean.getAccess_password(), mchListBean.getSeller_id());
                    }
                }
            }
        });

        /**
         * 是否设置送货上门 is_door
         * 是否设置起送价 is_door + 起送
         * 是否设置配送 is_door + 配送
         * 是否设置在店自取的 is_in_person
         * 是否设置快递邮寄的 is_delivery
         */

        SearchShangJiaBean.ReturnDataBean returnDataBean = list.get(position);

        String is_delivery = returnDataBean.getIs_delivery();   //是否设置快递邮寄的
        String is_door = returnDataBean.getIs_door(); //是否设置送货上门
        String is_in_person = returnDataBean.getIs_in_person();//是否设置在店自取的

        // Home delivery takes priority: when is_door is "Y" the row shows the delivery block,
        // speed in minutes, minimum order price and delivery fee, and hides the express and pickup
        // labels whatever their own flags say.
        if ((!TextUtils.isEmpty(is_door)) && is_door.equals("Y")) {     //若设置送货上门
            viewHolder.mPeisong.setVisibility(View.VISIBLE);
            viewHolder.mSongTime.setVisibility(View.VISIBLE);

            //配送速度
            String delivery_speed = list.get(position).getDelivery_speed();
            viewHolder.mSongTime.setText(delivery_speed + "分钟");
            String delivery_free_price = list.get(position).getDelivery_free_price();
            String delivery_price = list.get(position).getDelivery_price();
            viewHolder.mQiSong.setText("起送" + " " + "¥" + delivery_free_price);
            viewHolder.mPeiSong.setText("配送" + " " + "¥" + delivery_price);

            //隐藏快递 ， 自取
            viewHolder.mTVKuaiDi.setVisibility(View.GONE);
            viewHolder.mTVZiQu.setVisibility(View.GONE);


        } else {   //没有 设置送货上门
            // Without home delivery, the express and pickup labels each follow their own "Y" flag,
            // so both, one or neither may show.
            viewHolder.mPeisong.setVisibility(View.GONE);
            viewHolder.mSongTime.setVisibility(View.GONE);
            /**
             * 若设置快递邮寄的 显示   快递
             */
            if ((!TextUtils.isEmpty(is_delivery)) && (is_delivery.equals("Y"))) {
                viewHolder.mTVKuaiDi.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTVKuaiDi.setVisibility(View.GONE);
            }

            /**
             * 若设置在店自取的  显示 自取
             */
            if ((!TextUtils.isEmpty(is_in_person)) && (is_in_person.equals("Y"))) {
                viewHolder.mTVZiQu.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTVZiQu.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every child view once when a row is created, so binds only set values and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mIvDesc;
        private SimpleRatingBar mSimpleRatingBar;
        private TextView mFenShu;
        private TextView mXiaoLiang;
        private TextView mSongTime;
        private TextView mQiSong;
        private TextView mPeiSong;
        private TextView mJuLI;
        private final RelativeLayout mItem;
        private final ImageView mPassWord;
        private final LinearLayout mPeisong;
        private final TextView mTVZiQu;
        private final TextView mTVKuaiDi;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvDesc = itemView.findViewById(R.id.iv_desc);
            mSimpleRatingBar = itemView.findViewById(R.id.item_star);
            mFenShu = itemView.findViewById(R.id.tv_fen);
            mXiaoLiang = itemView.findViewById(R.id.tv_shou);
            mSongTime = itemView.findViewById(R.id.tv_time);
            mQiSong = itemView.findViewById(R.id.tv_song);
            mPeiSong = itemView.findViewById(R.id.tv_pei);
            mJuLI = itemView.findViewById(R.id.tv_juli);
            mItem = itemView.findViewById(R.id.rl_item);
            mPassWord = itemView.findViewById(R.id.img_password);
            mPeisong = (LinearLayout) itemView.findViewById(R.id.peisong);
            mTVZiQu = (TextView) itemView.findViewById(R.id.tv_ziqu); //存在自取
            mTVKuaiDi = (TextView) itemView.findViewById(R.id.tv_kuaidi); //设置快递


        }
    }

    /**
     * Implemented by the host screen; it receives the access password and seller id of a tapped
     * seller whose mode is "PWD".
     */
    public interface NeedPassWord {
        void showPassWordDiolag(String passWord, String sellerId);
    }
}
