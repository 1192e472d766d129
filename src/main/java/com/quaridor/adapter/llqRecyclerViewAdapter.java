/*
 * Binds each BinForNeighborhood post in the shared list to one inflated lly_fragment_item row: the
 * author header, the post text with full-width characters converted and "[...]" tokens rebuilt,
 * either a three-column image grid or one sized image, a video cover, and the like and comment
 * block. Taps on a row either start other activities, passing the post's news id, member id and
 * adapter position as extras, or send Messages to the Handler given to the constructor, with the
 * position in arg1. That Handler's owner does the follow-up work. hideNews and toggleLike build
 * request maps and send them through Futil.xutils, which also reports to that Handler. The share
 * dialog and the more menu are both kept in selectDialog, so share() only works once the share
 * dialog's content view has been set.
 */
package com.quaridor.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.quaridor.ImageDetail.ImagePagerActivity;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.fragment.TalkActivity;
import com.quaridor.lly.BinForNeighborhood;
import com.quaridor.lly.DetailDataActivity;
import com.quaridor.lly.Image;
import com.quaridor.lly.LlyReportActivity;
import com.quaridor.lly.LlyVipDetailActivity;
import com.quaridor.lly.TextAdapter2;
import com.quaridor.lly.Video;
import com.quaridor.lly.comment_list2;
import com.quaridor.my.view.MyLinkMovementMeThod;
import com.quaridor.my.view.TextViewFixTouchConsume;
import com.quaridor.playvideo.PlayActivity;
import com.quaridor.util.ArithUtil;
import com.quaridor.util.Encrypt;
import com.quaridor.util.ImageLoad;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.SmileUtils;
import com.quaridor.view.LoadPicture;
import com.quaridor.xutlstools.httptools.AppcationHome;
import com.quaridor.yab.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 邻里圈Adapter
 */
public class llqRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only the most recently bound comment adapter. Each bind of a row with comments creates
     * a new TextAdapter2, and that row's own RecyclerView keeps it.
     */
    private TextAdapter2 mTextAdapter;
    private ImageLoad mImageLoad;
    private int screenWidth;
    private ArrayList<BinForNeighborhood> list;
    private Context context;
    /**
     * Exclusive end index of the collapsed text for a post longer than 100 characters. It is
     * recomputed on each such bind and read straight away, so no value carries over between rows.
     */
    private int truncateIndex;
    private TextView tv_vp;
    private ViewPager vp_big_icon;
    /**
     * Shared by the share dialog and the more menu. Each tap replaces it, and the nested click
     * listeners dismiss whichever dialog was created last.
     */
    Dialog selectDialog;
    /**
     * Scratch values used only inside the three "]" rebuild loops in onBindViewHolder. They are
     * overwritten on every segment and carry no state between binds.
     */
    private String smallSegment;
    private String bigSegment;
    private String fullSegment;
    /**
     * Receives what-codes 501, 502 and 519 from row taps, each with the adapter position in arg1.
     * It also receives the results of the requests that hideNews and toggleLike pass to
     * Futil.xutils.
     */
    private Handler handler;
    private PopupWindow pw;
    /**
     * Used as the source activity for the shared-element transitions into ImagePagerActivity. The
     * share actions and the video player cast context to Activity instead, so both values must be
     * activities.
     */
    private Activity mActivity;

    /**
     * The list is kept by reference, not copied here. The caller changes it in place and must
     * notify the adapter afterwards, because getItemCount and every bind read it directly.
     */
    public llqRecyclerViewAdapter(ArrayList<BinForNeighborhood> list, Context context, Handler handler, Activity activity) {
        super();
        this.list = list;
        this.context = context;
        this.handler = handler;
        this.mActivity = activity;

        mImageLoad = ImageLoad.getImageLoader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists. It is inflated against the parent with attachToRoot false,
        // because RecyclerView attaches the view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lly_fragment_item, parent, false);
        ViewHolderTwo viewHolder = new ViewHolderTwo(convertView);
        return viewHolder;



    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only ViewHolderTwo.
        final ViewHolderTwo holder2 = (ViewHolderTwo) holder;

        // A recycled holder keeps the visibility left by its previous post. Every optional section
        // is therefore hidden first, and the branches below turn on only what this post has.
        holder2.likeRoot.setVisibility(View.GONE);
        holder2.llAllRoot.setVisibility(View.GONE);
        holder2.ivTriangle.setVisibility(View.GONE);
        holder2.line.setVisibility(View.GONE);
        holder2.commentRoot.setVisibility(View.GONE);
        holder2.tv_small_content.setVisibility(View.GONE);
        holder2.tv_big_content.setVisibility(View.GONE);
        holder2.tupian.setVisibility(View.GONE);
        holder2.gv.setVisibility(View.GONE);
        holder2.mRl_Video.setVisibility(View.GONE);

        //重新赋值 防止重影
        final BinForNeighborhood bin = list.get(position);
        // Like names are joined with commas and the trailing comma is then cut. For example,
        // likers A and B give "A,B," and then "A,B". The size check above keeps substring from
        // getting a negative end.
        String like = "";
        if (bin.getLike_list() != null && bin.getLike_list().size() > 0) {
            holder2.likeRoot.setVisibility(View.VISIBLE);
            holder2.llAllRoot.setVisibility(View.VISIBLE);
            holder2.ivTriangle.setVisibility(View.VISIBLE);
            // The divider stays hidden here. Only the comment branch below shows it, once both
            // sections are known to be visible.
            holder2.line.setVisibility(View.GONE);
            for (int i = 0; i < bin.getLike_list().size(); i++) {
                like = like + bin.getLike_list().get(i).getNick_name() + ",";
            }
            like = like.substring(0, like.length() - 1);
            holder2.likeName.setText(like);
        } else {
            holder2.likeRoot.setVisibility(View.GONE);
            holder2.llAllRoot.setVisibility(View.GONE);
            holder2.commentRoot.setVisibility(View.GONE);
            holder2.line.setVisibility(View.GONE);
            holder2.ivTriangle.setVisibility(View.GONE);
        }

        // The comment block runs after the like block on purpose: it reads likeRoot's visibility
        // to decide whether to show the divider between likes and comments.
        if (bin.getComment_list2() != null && bin.getComment_list2().size() > 0) {
            // 设置评论数据
            holder2.commentRoot.setVisibility(View.VISIBLE);
            holder2.ivTriangle.setVisibility(View.VISIBLE);
            holder2.llAllRoot.setVisibility(View.VISIBLE);
            if (holder2.likeRoot.getVisibility() == View.VISIBLE) {
                holder2.line.setVisibility(View.VISIBLE);
                holder2.ivTriangle.setVisibility(View.VISIBLE);
            } else {
                holder2.line.setVisibility(View.GONE);
            }

            final List<comment_list2> comment_list2s = bin.getComment_list2();
            // A fresh TextAdapter2 and a LinearLayoutManager with auto-measure are set on every
            // bind. Auto-measure lets the nested list size itself to its content inside the row.
            mTextAdapter = new TextAdapter2(comment_list2s, context);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            manager.setAutoMeasureEnabled(true);
            holder2.commentListView.setLayoutManager(manager);
            holder2.commentListView.setAdapter(mTextAdapter);
            // Keeps the nested comment list from taking focus inside the outer list.
            holder2.commentListView.setFocusable(false);
            mTextAdapter.setOnclickListent(new TextAdapter2.onClickListent() {

                @Override
                public void onClick(int commentPosition) {
                    // Tapping a comment by the current user does nothing. Ownership is decided by
                    // comparing the comment's nick name with the stored "nick_name" preference.
                    // Any other comment opens TalkActivity as a reply to that comment's author.
                    if (comment_list2s.get(commentPosition).getNick_name().equals(SharedPreUtils.getString("nick_name", context))) {
                    } else {
                        context.startActivity(new Intent(context, TalkActivity.class).putExtra("id", bin.getNews_id()).putExtra("position", position).putExtra("reply_name", comment_list2s.get(commentPosition).getNick_name()).putExtra("reply_member_id", comment_list2s.get(commentPosition).getMember_id()).putExtra("member_id", bin.getMember_id()));
                    }
                }
            });
        } else {
            // With no comments, the like section keeps the visibility the like block gave it. The
            // comment list and the divider are always hidden in this case.
            if (holder2.likeRoot.getVisibility() == View.VISIBLE) {
                holder2.likeRoot.setVisibility(View.VISIBLE);
                holder2.llAllRoot.setVisibility(View.VISIBLE);
                holder2.ivTriangle.setVisibility(View.VISIBLE);
            } else {
                holder2.likeRoot.setVisibility(View.GONE);
                holder2.llAllRoot.setVisibility(View.GONE);
                holder2.ivTriangle.setVisibility(View.GONE);
            }
            holder2.commentRoot.setVisibility(View.GONE);
            holder2.line.setVisibility(View.GONE);
        }
        holder2.nick.setText(bin.getNick_name());// 昵称
        holder2.address.setText(bin.getCommunity_name());// 地址

        // A post whose news id is the literal "cache" shows the avatar from the stored "avatar"
        // preference. Every other post uses the avatar URL from the post.
        if (bin.getNews_id().equals("cache")) {
            String ava = SharedPreUtils.getString("avatar", "", context);
            LoadPicture.GlideCacheRound(context, ava, holder2.icon);
        } else if (!bin.getNews_id().equals("cache")) {
            // 头像
            LoadPicture.GlideCacheRound(context, bin.getAvatar(), holder2.icon);
        }

        // 性别
        if (bin.getSex().equals("男")) {
            holder2.sex.setVisibility(View.VISIBLE);

            holder2.sex.setImageResource(R.drawable.xq1x_04);
        } else if (bin.getSex().equals("女")) {
            holder2.sex.setVisibility(View.VISIBLE);
            holder2.sex.setImageResource(R.drawable.xq1x_05);
        } else {
            holder2.sex.setVisibility(View.INVISIBLE);
        }

        // 显示发布时间
        String time = bin.getPost_time();
        // The text "1天前" (one day ago) is shown as "昨天" (yesterday). Every other time string is
        // shown unchanged.
        if (time.equals("1天前")) {
            holder2.time.setText("昨天");
        } else {
            holder2.time.setText(time);
        }

        // 显示文本内容
        if (bin.getNews_content().length() > 100) {
            String substring = bin.getNews_content().substring(0, 100);
            if (substring.contains("]")) {
                if (substring.lastIndexOf("]") > 90) {
                    truncateIndex = substring.lastIndexOf("]");
                } else {
                    truncateIndex = 99;
                }
            } else {
                truncateIndex = 99;
            }

            String small = substring.substring(0, truncateIndex);
            //全角转半角
            small = ToDBC(small);
            // Splitting on "]" and rebuilding restores "] " after each segment that holds a "[".
            // For example, "a[x]b" splits into "a[x" and "b" and becomes "a[x] b". A cut ending in
            // "...[smile" rebuilds as "...[smile] ", which closes the token the cut broke.
            String[] split = small.split("]");

            StringBuilder smallBuilder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                if (split[i].contains("[")) {
                    smallSegment = split[i] + "] ";
                } else {
                    smallSegment = split[i];
                }
                smallBuilder.append(smallSegment);
            }

            small = smallBuilder.toString();
            // The rebuilt string goes through SmileUtils.getSmiledText, and the black colour span
            // is applied to the Spannable it returns.
            Spannable smiledText = SmileUtils.getSmiledText(context, small);
            // The colour span covers the rebuilt text, which a stray "]" makes shorter than
            // truncateIndex.
            smiledText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, smiledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.tv_small_content.setUrlText(smiledText, TextView.BufferType.SPANNABLE);
            holder2.tv_small_content.setVisibility(View.VISIBLE);

            // The expanded text uses the same conversion and rebuild on the whole content, with no
            // cut.
            String big = bin.getNews_content();
            //全角转半角
            big = ToDBC(big);
            String[] big_split = big.split("]");

            StringBuilder bigBuilder = new StringBuilder();
            for (int i = 0; i < big_split.length; i++) {
                if (big_split[i].contains("[")) {
                    bigSegment = big_split[i] + "] ";
                } else {
                    bigSegment = big_split[i];
                }
                bigBuilder.append(bigSegment);
            }

            big = bigBuilder.toString();
            Spannable big_smiledText = SmileUtils.getSmiledText(context, big);
            // The span end is the length of the rebuilt text, not of the raw content.
            big_smiledText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, big_smiledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.tv_big_content.setUrlText(big_smiledText, TextView.BufferType.SPANNABLE);
            // "全文" (full text) and "收起" (collapse) toggle between the two text views. The expanded
            // state lives only in view visibility, so rebinding a holder shows the collapsed text
            // again, because tv_big_content was hidden at the top.
            holder2.quanwen.setVisibility(View.VISIBLE);
            holder2.quanwen.setText("全文");
            holder2.quanwen.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (holder2.tv_big_content.isShown()) {
                        holder2.tv_big_content.setVisibility(View.GONE);
                        holder2.tv_small_content.setVisibility(View.VISIBLE);
                        holder2.quanwen.setText("全文");
                    } else {
                        holder2.tv_big_content.setVisibility(View.VISIBLE);
                        holder2.tv_small_content.setVisibility(View.GONE);
                        holder2.quanwen.setText("收起");
                    }

                }
            });
        } else {
            // Short posts have no toggle. Their full rebuilt text goes into tv_small_content, and
            // tv_big_content stays hidden.
            holder2.quanwen.setVisibility(View.GONE);
            holder2.tv_big_content.setVisibility(View.GONE);

            holder2.tv_small_content.setVisibility(View.VISIBLE);
            String full = bin.getNews_content();
            full = ToDBC(full);
            String[] full_split = full.split("]");

            StringBuilder fullBuilder = new StringBuilder();
            for (int i = 0; i < full_split.length; i++) {
                if (full_split[i].contains("[")) {
                    fullSegment = full_split[i] + "] ";
                } else {
                    fullSegment = full_split[i];
                }
                fullBuilder.append(fullSegment);
            }

            full = fullBuilder.toString();
            Spannable smiledText2 = SmileUtils.getSmiledText(context, full);

            smiledText2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, smiledText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.tv_small_content.setUrlText(smiledText2, TextView.BufferType.SPANNABLE);
        }

        // Empty content hides the text view, overriding the VISIBLE that either branch above set.
        if (bin.getNews_content().length() == 0) {
            holder2.tv_small_content.setVisibility(View.GONE);
        } else {
            holder2.tv_small_content.setVisibility(View.VISIBLE);
        }

        // 显示图片
        final List<Image> images = bin.getImages();

        // More than one image uses the three-column grid. Exactly one image uses tupian, which is
        // given a minimum height from the image's dimensions.
        if (images != null && images.size() > 0) {
            // 显示多张图片
            if (bin.getImages().size() > 1) {
                holder2.gv.setVisibility(View.VISIBLE);

                ImageThreeAdapter imageThreeAdapter = new ImageThreeAdapter(context, bin.getImages());
                imageThreeAdapter.setOnclickListent(new ImageThreeAdapter.ClickListent() {

                    @Override
                    public void onClick(View view, int position) {

                        // The big-URL and small-URL lists are built in the same order, so
                        // image_index points to the same picture in both. The clicked cell is
                        // shared under the transition name "image".
                        ArrayList<String> image_urls = new ArrayList<String>();
                        List<Image> images = bin.getImages();
                        for (Image image : images) {
                            image_urls.add(image.getImages_big());
                        }

                        ArrayList<String> image_urls1 = new ArrayList<String>();
                        for (Image image : images) {
                            image_urls1.add(image.getImages_small());
                        }

                        Intent pagerIntent = new Intent(context, ImagePagerActivity.class);
                        pagerIntent.putExtra("image_urls", image_urls);
                        pagerIntent.putExtra("image_index", position);
                        pagerIntent.putExtra("image_urls1", image_urls1);
                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, view, "image");
                        ActivityCompat.startActivity(context, pagerIntent, compat.toBundle());
                    }
                });
                holder2.gv.setAdapter(imageThreeAdapter);

                holder2.gv.setFocusable(false);

                GridLayoutManager manager = new GridLayoutManager(context, 3);
                manager.setAutoMeasureEnabled(true);
                holder2.gv.setLayoutManager(manager);

                holder2.tupian.setVisibility(View.GONE);

            } else {
                // The size defaults to 300 by 300. An image path containing "http" uses the
                // server's ico_width and ico_height when both are non-empty. Any other path is
                // treated as a local file, and its bounds are read from disk.
                String images_small = bin.getImages().get(0).getImages_small();
                double heights = 300 * 1.0;
                double widths = 300 * 1.0;
                if (images_small.contains("http")) {
                    String ico_height = bin.getImages().get(0).getIco_height();
                    String ico_width = bin.getImages().get(0).getIco_width();
                    if (!TextUtils.isEmpty(ico_height) && !TextUtils.isEmpty(ico_width)) {
                        heights = Double.parseDouble(ico_height);
                        widths = Double.parseDouble(ico_width);
                    } else {
                        heights = 300 * 1.0;
                        widths = 300 * 1.0;
                    }
                } else {

                    int[] imageWidthHeight = getImageWidthHeight(images_small);

                    if (imageWidthHeight.length > 1) {
                        // getImageWidthHeight returns {width, height}, so index 1 is the height
                        // and index 0 is the width.
                        heights = imageWidthHeight[1] * 1.0;
                        widths = imageWidthHeight[0] * 1.0;
                    } else {
                        heights = 300 * 1.0;
                        widths = 300 * 1.0;
                    }
                }
                // Wide images with a ratio strictly between 1 and 2 get a 180dp minimum height.
                // For example, 600 by 400 gives 1.5 and so 180dp. Wider images, such as 900 by 300
                // with a ratio of 3, pass the height through px2dip instead. Square and tall
                // images always get 180dp.
                if (widths > heights) {
                    double ratio = ArithUtil.div(widths, heights);
                    if (ratio > 1 && ratio < 2) {
                        int dip2px = DensityUtil.dip2px(180.0f);
                        holder2.tupian.setMinimumHeight(dip2px);
                    } else {
                        int minHeight = DensityUtil.px2dip((float) heights);
                        holder2.tupian.setMinimumHeight(minHeight);
                    }
                } else {
                    int dip2px = DensityUtil.dip2px(180.0f);
                    holder2.tupian.setMinimumHeight(dip2px);
                }

                // An empty small URL leaves both tupian and the grid hidden, as they were set at
                // the top.
                if (!TextUtils.isEmpty(images_small)) {
                    //判断没数据什么都不设置
                    Glide.with(context).load(images_small).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().placeholder(R.drawable.ic_dft_load).error(R.drawable.ic_dft_load).into(holder2.tupian);
                    holder2.gv.setVisibility(View.GONE);
                    holder2.tupian.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder2.gv.setVisibility(View.GONE);
            holder2.tupian.setVisibility(View.GONE);
        }

        List<Video> myVideo = bin.getVideos();
        // Only the first video is shown. When the server gives both dimensions, the cover gets new
        // layout params of that width and height in pixels, with the parsed doubles truncated to
        // int.
        if (myVideo != null && myVideo.size() > 0) {
            holder2.mRl_Video.setVisibility(View.VISIBLE);
            final Video video = myVideo.get(0);
            String video_img = video.getVideo_img();
            String ico_width = video.getIco_width();
            String ico_height = video.getIco_height();

            if (!TextUtils.isEmpty(ico_height) && !TextUtils.isEmpty(ico_width)) {
                int imageHeight = (int) Double.parseDouble(ico_height);
                int imageWidth = (int) Double.parseDouble(ico_width);
                holder2.mVideo_img.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
            }
            LoadPicture.GlideCache(context, video_img, holder2.mVideo_img);
            holder2.mRl_Video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String video_url = video.getVideo_file();
                    if (!video_url.startsWith("http")) {
                        video_url = "file:///" + video_url;
                    }
                    PlayActivity.goToVideoPlayer((Activity) context, holder2.mRl_Video, video_url, video.getVideo_img());
                }
            });
        } else {
            holder2.mRl_Video.setVisibility(View.GONE);
        }
        // This listener is attached on every bind, but tupian is visible only for single-image
        // posts. The pager therefore always opens at index 0.
        holder2.tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> image_urls = new ArrayList<String>();

                ArrayList<String> image_urls1 = new ArrayList<String>();
                List<Image> images = bin.getImages();
                for (Image image : images) {
                    image_urls.add(image.getImages_big());
                }

                for (Image image : images) {
                    image_urls1.add(image.getImages_small());
                }

                Intent pagerIntent = new Intent(context, ImagePagerActivity.class);
                pagerIntent.putExtra("image_urls", image_urls);
                pagerIntent.putExtra("image_index", 0);
                pagerIntent.putExtra("image_urls1", image_urls1);
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, view, "image");
                ActivityCompat.startActivity(context, pagerIntent, compat.toBundle());
            }
        });

        //赞、评论、分享
        //取出本地状态
        if (bin.getIs_like().equals("Y")) {
            holder2.iv_nei_zan.setImageResource(R.drawable.lly_45);
        } else {
            holder2.iv_nei_zan.setImageResource(R.drawable.lly852);
        }
        holder2.lil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position goes in as a String under "location", while the other intents in
                // this class pass it as an int under "position".
                context.startActivity(new Intent(context, LlyVipDetailActivity.class).putExtra("id", bin.getNews_id()).putExtra("location", position + "").putExtra("member_id", bin.getMember_id()));

            }
        });
        holder2.rl_nei_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A like tap does not call toggleLike here. It sends what 501 with the position,
                // and the Handler's owner acts on it.
                Message message = Message.obtain();
                message.arg1 = position;
                message.what = 501;
                handler.sendMessage(message);
            }
        });
        holder2.rl_nei_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty reply ids and names open TalkActivity as a comment on the post itself, not
                // as a reply to a comment.
                context.startActivity(new Intent(context, TalkActivity.class).putExtra("id", bin.getNews_id()).putExtra("reply_member_id", "").putExtra("reply_name", "").putExtra("reply_name", "").putExtra("position", position).putExtra("member_id", bin.getMember_id()));
            }
        });

        holder2.rl_nei_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share library is initialised and the platform keys are registered again on
                // every tap, before the dialog is built.
                UMShareAPI.get(context);
                PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                PlatformConfig.setQQZone("123456", "123456");
                PlatformConfig.setSinaWeibo("12346", "123456");
                selectDialog = new Dialog(context, R.style.pn_dialog);
                // The back key and outside touches cannot close this dialog. Only the quxiao
                // button or a platform button dismisses it.
                selectDialog.setCanceledOnTouchOutside(false);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);

                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);

                TextView quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                quxiao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                    }
                });
                String share_title = bin.getShare().getTitle();
                String share_content = bin.getShare().getContent();

                String share_url = bin.getShare().getUrl();
                String share_images = bin.getShare().getImages();
                // An empty title or text is replaced with a single space. The URL and image are
                // passed on unchanged.
                if (TextUtils.isEmpty(share_title)) {
                    share_title = " ";
                }
                if (TextUtils.isEmpty(share_content)) {
                    share_content = " ";
                }
                // share() looks up the platform buttons in selectDialog, so it must run after
                // setContentView above and before the dialog is replaced.
                share(share_title, share_content, share_url, share_images);
                selectDialog.show();
            }
        });

        holder2.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a post whose time reads "上传失败" (upload failed) or "上传中" (uploading), the
                // broadcast depends on list.get(0). If that entry has images, it sets iSHouseCache
                // to "N", broadcasts cache=error and returns without showing the menu. If it has
                // videos instead, it broadcasts state=failed and then falls through to show the
                // menu.
                if (bin.getPost_time().equals("上传失败") || bin.getPost_time().equals("上传中")) {
                    //图片
                    List<Image> firstImages = list.get(0).getImages();
                    if (firstImages != null && firstImages.size() > 0) {
                        SharedPreUtils.putString("iSHouseCache", "N", AppcationHome.getContext());
                        Intent intent = new Intent("com.quaridor.application.cache");
                        intent.putExtra("cache", "error");
                        AppcationHome.getContext().sendBroadcast(intent, "com.quaridor.yab.permission.MeiLinReceiver");
                        return;
                    } else if (list.get(0).getVideos() != null && list.get(0).getVideos().size() > 0) {
                        //视频
                        Intent intent = new Intent("com.quaridor.application.update");
                        intent.putExtra("result", 1);
                        intent.putExtra("state", "failed");
                        AppcationHome.getContext().sendBroadcast(intent, "com.quaridor.yab.permission.MeiLinReceiver");
                    }
                }

                // The more menu, unlike the share dialog, can be cancelled with the back key. It
                // is full-width and anchored to the bottom.
                selectDialog = new Dialog(context, R.style.pn_dialog);
                selectDialog.setContentView(R.layout.dialog_no);
                selectDialog.setCancelable(true);
                Window dialogwindow = selectDialog.getWindow();
                WindowManager.LayoutParams lp = dialogwindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogwindow.setAttributes(lp);
                dialogwindow.setGravity(Gravity.BOTTOM);
                TextView reportEntry = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem4);
                // tv_nei_bottem4 is labelled "举报" (report) and is visible only when is_me is not
                // "N". Its click handler repeats that check before opening LlyReportActivity.
                if (bin.getIs_me().equals("N")) {
                    reportEntry.setVisibility(View.GONE);
                } else {
                    reportEntry.setVisibility(View.VISIBLE);
                }
                reportEntry.setText("举报");
                reportEntry.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (!bin.getIs_me().equals("N")) {
                            context.startActivity(new Intent(context, LlyReportActivity.class).putExtra("id", bin.getNews_id()).putExtra("tip_title", bin.getNick_name()));
                            selectDialog.dismiss();
                        }
                    }
                });
                selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                        // The first entry only dismisses the menu and sends what 502 with the
                        // position to the Handler.
                        Message message = new Message();
                        message.arg1 = position;
                        message.what = 502;
                        handler.sendMessage(message);
                    }
                });
                // The second entry is labelled "举报" (report) when is_me is "N" and "删除" (delete)
                // otherwise. Report opens LlyReportActivity with the news id and nick name. Delete
                // sends what 519 with the position.
                TextView bottom2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                if (bin.getIs_me().equals("N")) {
                    bottom2.setText("举报");
                } else {
                    bottom2.setText("删除");
                }
                selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (bin.getIs_me().equals("N")) {
                            context.startActivity(new Intent(context, LlyReportActivity.class).putExtra("id", bin.getNews_id()).putExtra("tip_title", bin.getNick_name()));
                            selectDialog.dismiss();
                        } else {
                            Message message = Message.obtain();
                            selectDialog.dismiss();
                            message.arg1 = position;
                            message.what = 519;
                            handler.sendMessage(message);
                        }
                    }
                });
                selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
            }
        });
        // Tapping the avatar opens DetailDataActivity for the post author's member id.
        holder2.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", bin.getMember_id()));

            }
        });
    }


    @Override
    public int getItemCount() {
        // Reads the shared list directly, so its size must match what the adapter was last
        // notified of.
        return list.size();
    }


    /**
     * 点击屏蔽
     * @param news_id
     * @param position
     */
    public void hideNews(String news_id, int position) {
        // 参数
        HashMap<String, String> map = new HashMap<String, String>();
        // Each request carries save_token, user_id and session_key from preferences. A missing key
        // is sent as an empty string.
        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("news_id", news_id);
        // The map goes to Encrypt.setMap with these three names before it is sent. The result
        // reaches handler under -82, together with the given position.
        Encrypt.setMap(map, "ml_api", "news", "nosee");
        // xutils框架
        Futil.xutils(Command.TextUrl, map, handler, -82, position);
    }

    /**
     * 点赞、取消赞
     */
    public void toggleLike(BinForNeighborhood bin, int location) {
        // 参数
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("likes[news_id]", bin.getNews_id());
        // Sends the opposite of the post's current state: "N" becomes "Y", and any other value
        // becomes "N". bin itself is not changed here, so the icon updates only after the list is
        // updated and the row is rebound.
        if (bin.getIs_like().equals("N")) {
            map.put("likes[is_like]", "Y");
        } else {
            map.put("likes[is_like]", "N");
        }
        Encrypt.setMap(map, "ml_api", "news", "likes");
        // xutils框架
        Futil.xutils(Command.TextUrl, map, handler, -84, location);
    }


    /**
     * Each callback shows a short toast made of the platform name plus "分享成功啦" (shared
     * successfully), "分享失败啦" (share failed) or "分享取消了" (share cancelled).
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Attaches click listeners to the platform buttons of the current selectDialog. Each button
     * closes the dialog first, then runs a ShareAction for its SHARE_MEDIA with the same title,
     * text, URL and image. context is cast to Activity for every ShareAction.
     */
    private void share(final String share_title, final String share_content, final String share_url, final String share_images) {
        // 新浪微博
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withTitle(share_title).withText(share_content).withTargetUrl(share_url).withMedia(new UMImage(context, share_images)).share();
            }
        });

        // 微信好友
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withTitle(share_title).withText(share_content).withTargetUrl(share_url).withMedia(new UMImage(context, share_images)).share();
            }
        });

        // 微信朋友圈
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTitle(share_title).withText(share_content).withTargetUrl(share_url).withMedia(new UMImage(context, share_images)).share();

            }
        });

        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectDialog.dismiss();

                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(share_title).withText(share_content).withTargetUrl(share_url).withMedia(new UMImage(context, share_images)).share();
            }
        });

        // qq空间
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle(share_title).withText(share_content).withTargetUrl(share_url).withMedia(new UMImage(context, share_images)).share();
            }
        });

        // 美邻圈
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });


    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        // Maps the ideographic space (12288) to an ASCII space, and shifts the full-width forms
        // 65281 to 65374 down by 65248 to their ASCII equivalents. For example, '！' (65281)
        // becomes '!' (33), and '］' becomes ']'. All other characters are unchanged, so the length
        // is preserved. A null input throws when toCharArray is called.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }

            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /*
    根据图片路径加载图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            // A missing file prints the stack trace and returns null. BitmapFactory.decodeStream
            // also returns null for data it cannot decode, so callers must handle null either way.
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
    获取图片的宽高
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * 最关键在此，把options.inJustDecodeBounds = true;
         * 这里再decodeFile()，返回的bitmap为空，但此时调用options.outHeight时，已经包含了图片的高了
         */
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        /**
         *options.outHeight为原始图片的高
         */
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Looks up every row view once per inflated item, so binds only set content. icon and time are
     * looked up with ids from io.rong.imkit.R, and every other view uses the app's R.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        RelativeLayout mRl_Video;// 视频容器
        ImageView mVideo_img;// 视频封面
        LinearLayout lil;// 点击效果
        ImageView icon;// 头像
        ImageView sex;// 性别
        ImageView tupian;// 图片（1张）
        TextView nick;// 昵称
        TextView time;// 时间
        TextView address;// 小区名
        TextViewFixTouchConsume tv_big_content;// 动态内容（大）
        TextViewFixTouchConsume tv_small_content;// 动态内容（小）

        TextView quanwen;
        RecyclerView gv;// 图片（多张）
        RelativeLayout rl_nei_zan;// 点赞容器
        RelativeLayout rl_nei_comment;// 评论容器
        RelativeLayout rl_nei_share;// 分享容器
        ImageView iv_nei_zan;// 点赞图标
        ImageView iv_nei_comment;// 评论图标
        ImageView iv_nei_share;// 分享图标
        TextView tv_nei_zan2;// 点赞
        TextView tv_nei_comment2;// 评论
        TextView tv_nei_share;// 分享
        LinearLayout more;

        LinearLayout likeRoot;// 点赞容器
        TextView likeName;// 点赞人名
        TextView line;// 横线
        LinearLayout commentRoot;// 评论容器
        RecyclerView commentListView; // 评论列表
        ImageView ivTriangle; // 底部的 三角形

        LinearLayout llAllRoot; //赞 评论 全容器

        public ViewHolderTwo(final View view) {
            super(view);

            //视频
            this.mRl_Video = (RelativeLayout) view.findViewById(R.id.rl_video);
            this.mVideo_img = (ImageView) view.findViewById(R.id.video_img);
            lil = (LinearLayout) view.findViewById(R.id.lil);
            icon = (ImageView) view.findViewById(io.rong.imkit.R.id.icon);
            sex = (ImageView) view.findViewById(R.id.sex);
            tupian = (ImageView) view.findViewById(R.id.tupian);
            nick = (TextView) view.findViewById(R.id.nick);
            time = (TextView) view.findViewById(io.rong.imkit.R.id.time);
            address = (TextView) view.findViewById(R.id.address);

            tv_big_content = (TextViewFixTouchConsume) view.findViewById(R.id.tv_big_content);
            tv_small_content = (TextViewFixTouchConsume) view.findViewById(R.id.tv_small_content);
            // The movement method is set once here on both content views, so onBindViewHolder only
            // has to set their text.
            tv_big_content.setMovementMethod(MyLinkMovementMeThod.getInstance());
            tv_small_content.setMovementMethod(MyLinkMovementMeThod.getInstance());

            quanwen = (TextView) view.findViewById(R.id.quanwen);
            gv = (RecyclerView) view.findViewById(R.id.gv);
            rl_nei_zan = (RelativeLayout) view.findViewById(R.id.rl_nei_zan);
            rl_nei_comment = (RelativeLayout) view.findViewById(R.id.rl_nei_comment);
            rl_nei_share = (RelativeLayout) view.findViewById(R.id.rl_nei_share);
            iv_nei_zan = (ImageView) view.findViewById(R.id.iv_nei_zan);
            iv_nei_comment = (ImageView) view.findViewById(R.id.iv_nei_comment);
            iv_nei_share = (ImageView) view.findViewById(R.id.iv_nei_share);
            tv_nei_zan2 = (TextView) view.findViewById(R.id.tv_nei_zan2);
            tv_nei_comment2 = (TextView) view.findViewById(R.id.tv_nei_comment2);
            tv_nei_share = (TextView) view.findViewById(R.id.tv_nei_share);
            more = (LinearLayout) view.findViewById(R.id.ll_nei_more);

            likeRoot = (LinearLayout) view.findViewById(R.id.like_root);
            likeName = (TextView) view.findViewById(R.id.like_name);
            line = (TextView) view.findViewById(R.id.line233);
            commentRoot = (LinearLayout) view.findViewById(R.id.comment_root);
            commentListView = (RecyclerView) view.findViewById(R.id.comment_listView);
            ivTriangle = (ImageView) view.findViewById(R.id.iv_triangle);

            llAllRoot = (LinearLayout) view.findViewById(R.id.ll_allRoot);
        }
    }

    /**
     * On what 520 it dismisses the popup held in pw. Any other message only goes on to the default
     * handling.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 520:// 评论
                    pw.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
