/*
 * Shows a paged feed of neighborhood posts in a RecyclerView inside a pull-to-refresh layout, and
 * keeps the list `posts` in step with server replies, broadcasts, EventBus events and upload
 * results. onCreateView wires the list, paints the last cached reply stored under linli80, then
 * calls loadFeed. Feed replies come back to `handler` under what -80, where they are cached and
 * passed to showFeed, which rebuilds or appends beans. Like, hide, delete and open messages (501,
 * 502, 519, 701) reach the same handler. A state "4" reply fetches a new save_token under -10000
 * and repeats the request recorded in mRetryRequest. Failed uploads are retried through mHandler,
 * whose branch is chosen by mTag.
 */
package com.quaridor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.quaridor.adapter.llqRecyclerViewAdapter;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.control.Command;
import com.quaridor.control.Futil;
import com.quaridor.lly.BinForNeighborhood;
import com.quaridor.lly.Image;
import com.quaridor.lly.Share;
import com.quaridor.lly.Video;
import com.quaridor.lly.comment_list2;
import com.quaridor.lly.like_list;
import com.quaridor.my.choujiang.view.ScrollSpeedLinearLayoutManger;
import com.quaridor.receiver.CacheMessage;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.receiver.SuccessReceiver;
import com.quaridor.util.DialogOneTitle;
import com.quaridor.util.Encrypt;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.Socrol;
import com.quaridor.util.ToastUtil;
import com.quaridor.view.DialogUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.wuye.writtenWordsFragment;
import com.quaridor.xutlstools.httptools.GetJSONObjectPostFile;
import com.quaridor.yab.R;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for cache broadcasts (Receive), push messages (Receiver), login
 * (dengluReceiver), swipe refresh (onRefresh) and upload results (ReceiveSucc), so each of these
 * callbacks can reset paging and reload page 0.
 */
public class LlyFragmentDynamic extends Fragment implements View.OnClickListener, CacheMessage.OnCacheMessage, MyMessageReceiver.OnMessage, SwipeRefreshLayout.OnRefreshListener, SuccessReceiver.Update {
    private View view;
    RecyclerView feedView;
    private SwipeRefreshLayout mShuaXin;
    /**
     * True when the latest onScrolled call had a non-zero dy. The scroll listener needs it before
     * it starts a page load.
     */
    private boolean tagdong = true;
    private boolean tag = true;
    Context context;
    private llqRecyclerViewAdapter adapter;
    /**
     * The same list instance is handed to the adapter in addLayouts. Every change here must be
     * followed by a notify call before the screen shows it. The positions the handler receives in
     * arg1 index into this list.
     */
    ArrayList<BinForNeighborhood> posts = new ArrayList<>();
    private boolean tag2 = false;
    /**
     * Holds the newest locally published post, from EventBus or from the upload cache in onResume.
     * ReceiveSucc's failed branch writes it back to item 0, and submitImages and submitVideo read
     * their fields from it.
     */
    private BinForNeighborhood mBean;
    private boolean haveshuju = true;
    private ReceiveBroadCast receiveBroadCast;

    private boolean tagme = true;
    private boolean tagme1 = true;
    /**
     * Set just before every getSave_Token call on `handler`, so the -10000 reply knows which
     * request to send again.
     */
    private int mRetryRequest;
    private DialogOneTitle dialogOneTitle;
    private String mValue;
    private String community_id;
    private String mProperty_id;
    private CommunitDao Cdao;
    /**
     * Holds the "result" extra of the last ReceiveSucc intent, default -1. mHandler resubmits
     * images for 0 and a video for 1, and shows an error for anything else.
     */
    private int mTag;
    private ScrollSpeedLinearLayoutManger mManager;
    /**
     * Receives every vertical scroll delta from onScrolled, when one has been set through
     * setSocrol.
     */
    private Socrol mSocrol;
    private MyDialog mMyDialog;
    /**
     * Taken from the fragment arguments and sent as news_type on every feed request.
     */
    private int mType;
    private int mPos;
    /**
     * The list index of the last like, hide or delete tap. The -10000 token reply uses it to
     * repeat that request.
     */
    private int position;

    /**
     * Halts any fling in progress. The null check covers calls made before onCreateView has found
     * the RecyclerView.
     */
    public void stopzhuan() {
        if (feedView != null) {
            feedView.stopScroll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle. When that bundle has no "type"
        // key, mType falls back to 1.
        Bundle arguments = getArguments();
        mType = arguments.getInt("type", 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.lly_fragment_dynamic, null);
        // This dialog is the busy indicator for likes. It is shown in handler 501 and dismissed in
        // the -84 reply.
        mMyDialog = DialogUtils.GetDialog(getContext());
        // Paired with the unregister in onDestroy; a view made again keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        // addLayouts must run before duhuancun, because showFeed notifies adapter, which
        // addLayouts creates.
        addLayouts();
        duhuancun();
        // initData must run before loadFeed, which sends community_id and property_id.
        initData();
        // Page 0 makes showFeed clear `posts` when the reply arrives, so the cached entries
        // painted by duhuancun are replaced rather than duplicated.
        start_num1 = 0;
        loadFeed();
        // The spinner stays on until handler -80 clears it one second after the reply, or until
        // loadFeed finds no network.
        mShuaXin.setRefreshing(true);
        // Both static setters point their callbacks at this instance. ReceiveSucc and Receive then
        // fire here for upload and cache results.
        CacheMessage.setOnCacheMessage(this);
        SuccessReceiver.setSuccessReceiveer(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while the stored FabuXinxiActivity flag is "1". The post kept as JSON under
        // UploadCache is parsed with Gson and put at the top. The flag is reset only after the
        // insertion, so each flag set inserts the post once.
        if (SharedPreUtils.getString("FabuXinxiActivity", "0", context).equals("1")) {
            String s = SharedPreUtils.getString("isUpload", "", context);
            String s1 = SharedPreUtils.getString("UploadCache", "", context);
            // Nothing is inserted when the upload is already marked "Y" or when no cached JSON
            // exists. The flag stays "1" in that case, so the check runs again on the next resume.
            if (s.equals("Y") | s1.equals("")) {
                return;
            }
            mBean = new Gson().fromJson(s1, BinForNeighborhood.class);
            posts.add(0, mBean);
            adapter.notifyDataSetChanged();
            SharedPreUtils.putString("FabuXinxiActivity", "0", context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SuccessReceiver.removeReceive(this);
        // Unregisters the receiver that receiveBroadCast registered during onCreateView, on the
        // same context.
        getContext().unregisterReceiver(receiveBroadCast);
        EventBus.getDefault().unregister(this);
    }

    public void setSocrol(Socrol socrol) {
        mSocrol = socrol;
    }

    /**
     * Jumps to the first item without animation. The jump happens only when the list has been set
     * up and holds at least one post.
     */
    public void onToTop() {
        if (feedView != null && mManager != null && posts != null && posts.size() > 0) {
            mManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Delivered on the main thread. The new post goes to index 0 and is kept in mBean, so a later
     * failed upload or a retry can reuse it. The list then scrolls to show the post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BinForNeighborhood bean) {
        mBean = bean;
        if (posts != null) {
            posts.add(0, bean);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (mManager != null) {
            mManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Reloads page 0 and re-reads the community ids only when the fragment is visible and the
     * first item is on screen. A reload replaces `posts` when the reply arrives, so the reload is
     * skipped while the user is reading further down.
     */
    public void genxin() {
        boolean b = getUserVisibleHint();
        if (b && mManager != null) {
            if (mManager.findFirstVisibleItemPosition() == 0) {
                start_num1 = 0;
                initData();
                loadFeed();
                mShuaXin.setRefreshing(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // view is non-null only after onCreateView has run addLayouts, and addLayouts also creates
        // mManager, so mManager can be used here. Unlike genxin, this path does not call initData,
        // so the last community ids are sent.
        if (isVisibleToUser && view != null) {
            if (mManager.findFirstVisibleItemPosition() == 0) {
                start_num1 = 0;
                loadFeed();
                mShuaXin.setRefreshing(true);
            }
        } else {
            if (feedView != null) {
                feedView.stopScroll();
            }
        }
    }

    /**
     * Handles the "pinglun" broadcast by prepending a locally built comment to one post. The
     * comment shows without a reload. Example: position 3, comment "hi", no reply_name: the new
     * comment goes to index 0 of post 3's list, is_replay is left unset, and only row 3 is
     * redrawn.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int pos = intent.getIntExtra("position", 0);
            // Positions outside posts are ignored, including the default 0 when the list is empty.
            if (pos < 0 || pos >= posts.size()) {
                return;
            }
            mPos = pos;
            String mReply_member_id = intent.getStringExtra("mReply_member_id");
            String comment = intent.getStringExtra("comment");
            String reply_name = intent.getStringExtra("reply_name");
            BinForNeighborhood bean = posts.get(mPos);
            comment_list2 mComment_list = new comment_list2();
            mComment_list.setComment(comment);
            if (!TextUtils.isEmpty(reply_name)) {
                mComment_list.setIs_replay("Y");
                mComment_list.setRe_nick_name(reply_name);
            }
            // The author fields come from the stored profile of the current user, not from the
            // intent.
            mComment_list.setNick_name(SharedPreUtils.getString("nick_name", getContext()));
            mComment_list.setAvatar(SharedPreUtils.getString("avatar", getContext()));
            mComment_list.setMember_id(SharedPreUtils.getString("member_id", getContext()));
            if (!TextUtils.isEmpty(mReply_member_id)) {
                mComment_list.setReply_member_id(mReply_member_id);
            }
            // Both branches insert at index 0, so the newest comment is first. A post that had no
            // comment list gets a new list holding just this comment.
            List<comment_list2> comment_list2 = bean.getComment_list2();
            if (comment_list2 == null) {
                comment_list2 = new ArrayList<>();
                comment_list2.add(0, mComment_list);
            } else {
                comment_list2.add(0, mComment_list);
            }
            bean.setComment_list2(comment_list2);
            posts.set(mPos, bean);
            adapter.notifyItemChanged(mPos);
        }
    }

    private void initViews() {
        // The push listener and the comment receiver are registered before the views are looked
        // up. receiveBroadCast returns early if a receiver already exists.
        MyMessageReceiver.setOnMessage(this);
        receiveBroadCast();
        SharedPreUtils.getString("zan", context);
        feedView = (RecyclerView) view.findViewById(R.id.listview1);
        mShuaXin = (SwipeRefreshLayout) view.findViewById(R.id.shuaxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    /**
     * Paints the last news_list reply that handler -80 saved under linli80, so the screen has
     * content before the network answers. That reply can be any page. showFeed clears `posts`
     * first only when start_num1 is 0.
     */
    private void duhuancun() {
        String linli = SharedPreUtils.getString("linli80", context);
        if (!TextUtils.isEmpty(linli)) {
            try {
                showFeed(new JSONObject(linli));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered on getContext() here, once for the fragment, and unregistered from the same
     * context in onDestroy.
     */
    private void receiveBroadCast() {
        if (receiveBroadCast != null) {
            return;
        }
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pinglun");
        getContext().registerReceiver(receiveBroadCast, intentFilter);

    }

    /**
     * Wires refresh, paging and the adapter. It must run after initViews, because it uses feedView
     * and mShuaXin.
     */
    private void addLayouts() {
        mShuaXin.setOnRefreshListener(this);
        feedView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("TAG", "onScrolled: newState===" + newState);
                // A value of -1 means nothing is laid out.
                int lastVisibleItemPosition = mManager.findLastVisibleItemPosition();
                Log.d("TAG", "onScrolled: lastVisibleItemPosition===" + lastVisibleItemPosition);
                Log.d("TAG", tagdong + "---" + haveshuju + "---" + posts.size());
                // A new page loads only when the last onScrolled moved (tagdong), haveshuju holds,
                // and no page request is outstanding (tagme1). Clearing tagme1 here means repeated
                // idle events at the bottom send only one request. Only a state "1" reply in
                // showFeed sets it back to true.
                if (tagdong && haveshuju && tagme1) {
                    // load the next page once scrolling stops on the last item
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition != -1
                            && lastVisibleItemPosition == (posts.size() - 1)) {
                        // These flags are set before the request so a second idle event cannot
                        // start another page load. Example: with 30 posts and the last visible
                        // index at 29, start_num1 goes from 1 to 2 and loadFeed asks for start_num
                        // 30.
                        tag = false;
                        tagme1 = false;
                        tag2 = true;
                        // The page is advanced before the request. showFeed rolls it back on a
                        // state "0" reply, and loadFeed rolls it back when there is no network.
                        start_num1++;
                        loadFeed();
                        mShuaXin.setRefreshing(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mSocrol != null) {
                    mSocrol.onSocrol(dy);
                }
                Log.d("Scroll", "onScrolled: " + dx + "========" + dy);
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, hence the version check. This
        // listener only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            feedView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Log.d("Scroll", "onScrolled:onScrollChange==== " + scrollY + "========" + oldScrollY);
                }
            });
        }

        // The adapter gets the same `posts` list and the `handler`.
        adapter = new llqRecyclerViewAdapter(posts,
                getContext(), handler, getActivity());
        // A vertical, non-reversed layout. onToTop, onMessageEvent and the paging check query this
        // manager for the first and last visible items.
        mManager = new ScrollSpeedLinearLayoutManger(getContext(), RecyclerView.VERTICAL, false);
        feedView.setLayoutManager(mManager);
        feedView.setAdapter(adapter);
    }

    @Override
    public void Receiver(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        // Only messages with this action are read. The "message" extra is fetched and then
        // ignored.
        if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            intent.getStringExtra("message");
            String extras = intent.getStringExtra("extras");
            // a push of type "2" marks a new like
            if (!TextUtils.isEmpty(extras)) {
                try {
                    // Example: extras {"type":"2"} stores zan as "true". Extras without a "type"
                    // key throw JSONException, which is caught, and nothing is stored.
                    JSONObject object = new JSONObject(extras);
                    String type = object.getString("type");
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("2")) {
                            SharedPreUtils.putString("zan","true",context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void Receiver() {

    }

    @Override
    public void dengluReceiver(Context context, Intent intent) {
        tag = true;
        start_num1 = 0;
        adapter.notifyDataSetChanged();
        initData();
        loadFeed();
    }

    @Override
    public void onRefresh() {
        tag = true;
        tag2 = false;
        shuaxin();
    }

    private void shuaxin() {
        // Clearing tagme1 keeps the scroll listener from starting a page load while this refresh
        // is outstanding.
        tagme1 = false;
        start_num1 = 0;
        initData();
        loadFeed();
    }

    @Override
    public void ReceiveSucc(Context context, Intent intent) {
        // The result code is kept for mHandler, which uses it to choose between resubmitting
        // images and resubmitting a video.
        mTag = intent.getIntExtra("result", -1);
        String state = intent.getStringExtra("state");
        // The intent must carry a "state" extra. "success" reloads page 0. "failed" marks the
        // newest post and offers a retry. Any other value does nothing.
        if (state.equals("success")) {
            start_num1 = 0;
            initData();
            loadFeed();
            if (dialogOneTitle != null && dialogOneTitle.isShowing()) {
                dialogOneTitle.dismiss();
            }
        } else if (state.equals("failed")) {
            if (dialogOneTitle == null) {
                dialogOneTitle = new DialogOneTitle(getActivity(),
                        "是否重新上传");
            }
            if (!dialogOneTitle.isShowing()) {
                dialogOneTitle.showDialog();
            }
            // mBean must already hold the pending post, set by onMessageEvent or onResume, because
            // it is written back over item 0.
            mBean.setPost_time("上传失败");
            posts.set(0, mBean);
            adapter.notifyDataSetChanged();
            dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    // A retry is offered only when the post task is cancelled, the list is empty,
                    // or item 0 is still the local placeholder with news_id "cache". The retry
                    // cancels any running task and asks for a new token on mHandler, which
                    // resubmits according to mTag. Otherwise the upload has already reached the
                    // server.
                    if (GetJSONObjectPostFile.mPost.isCancelled() || posts.size() <= 0 || posts.get(0).getNews_id().equals("cache")) {
                        if (!GetJSONObjectPostFile.mPost.isCancelled()) {
                            GetJSONObjectPostFile.mPost.cancel();
                        }
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getContext()), mHandler, -10000);
                        dialogOneTitle.dismiss();
                    } else {
                        ToastUtil.show("上传完成，请刷新！");
                    }
                }
            });
            dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                @Override
                public void confirm() {
                    // Cancelling stops the upload task and drops the placeholder at index 0.
                    if (!GetJSONObjectPostFile.mPost.isCancelled()) {
                        GetJSONObjectPostFile.mPost.cancel();
                    }
                    posts.remove(0);
                    adapter.notifyDataSetChanged();

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void showFeed(JSONObject object) {
        JSONObject postJson = null;
        JSONObject shareJson = null;
        try {
            // The state comes from getInt, so a non-numeric state throws and the whole reply is
            // ignored. A state other than "1" or "0" changes nothing.
            String state = object.getInt("state") + "";

            if (state.equals("1")) {
                // Page 0 replaces the list. Later pages append to it.
                if (start_num1 == 0) {
                    posts.clear();
                }
                tagme1 = true;
                JSONArray return_data = object.getJSONArray("return_data");
                Log.d("daxiao", "linli80: " + return_data.length() + "========start==" + start_num1);
                for (int i = 0; i < return_data.length(); i++) {

                    postJson = return_data.optJSONObject(i);
                    // Only entries whose nosee is "N" are shown. Example: 15 entries with 2 marked
                    // "Y" append 13 posts. A missing required key throws JSONException and stops
                    // parsing at that entry, so later entries are not added.
                    if (postJson != null && postJson.getString("nosee").equals("N")) {
                        BinForNeighborhood mBean = new BinForNeighborhood();
                        mBean.setNews_id(postJson.getString("news_id"));
                        mBean.setMember_id(postJson.getString("member_id"));
                        mBean.setNick_name(postJson.getString("nick_name"));
                        mBean.setSex(postJson.getString("sex"));
                        mBean.setAvatar(postJson.getString("avatar"));
                        mBean.setCommunity_id(postJson.getString("community_id"));
                        mBean.setCommunity_name(postJson.getString("community_name"));
                        mBean.setPost_location(postJson.getString("post_location"));
                        mBean.setNews_content(postJson.getString("news_content"));
                        mBean.setPost_time(postJson.getString("post_time"));
                        mBean.setNosee(postJson.getString("nosee"));
                        mBean.setLikes(postJson.getString("likes"));
                        mBean.setIs_like(postJson.getString("is_like"));
                        mBean.setIs_me(postJson.getString("is_me"));
                        mBean.setComments(postJson.getString("comments"));
                        //获取分享的数据
                        shareJson = postJson.getJSONObject("share");
                        Share mShareShow = new Share();
                        mShareShow.setContent(shareJson.getString("content"));
                        mShareShow.setImages(shareJson.getString("images"));
                        mShareShow.setTitle(shareJson.getString("title"));
                        mShareShow.setUrl(shareJson.getString("url"));
                        mBean.setShare(mShareShow);
                        // Video fields use optString, which stores "" for a missing key. An absent
                        // video_json gives an empty list rather than null.
                        JSONArray videoArray = postJson.optJSONArray("video_json");
                        List<Video> videos = new ArrayList<>();
                        if (videoArray != null) {
                            for (int j = 0; j < videoArray.length(); j++) {
                                JSONObject object3 = videoArray.optJSONObject(j);
                                Video mVideo = new Video();
                                mVideo.setVideo_file(object3.optString("video_file"));
                                mVideo.setVideo_img(object3.optString("video_img"));
                                mVideo.setVideo_time(object3.optString("video_time"));
                                mVideo.setIco_height(object3.optString("ico_height"));
                                mVideo.setIco_width(object3.optString("ico_width"));
                                videos.add(mVideo);
                            }
                        }
                        mBean.setVideos(videos);
                        // images_big and images_small are required for each image. optString gives
                        // "" for a missing size, so a missing size is stored as "".
                        JSONArray array = postJson.optJSONArray("images_json");
                        List<Image> mImages = new ArrayList<>();
                        if (array != null) {
                            for (int pp = 0; pp < array.length(); pp++) {
                                Image mImage = new Image();
                                JSONObject object3 = array.getJSONObject(pp);
                                mImage.setImages_big(object3.getString("images_big"));
                                mImage.setImages_small(object3.getString("images_small"));
                                String ico_width = object3.optString("ico_width");
                                String ico_height = object3.optString("ico_height");
                                if (ico_height != null) {
                                    mImage.setIco_height(ico_height);
                                }
                                if (ico_width != null) {
                                    mImage.setIco_width(ico_width);
                                }
                                mImages.add(mImage);
                            }
                        }
                        mBean.setImages(mImages);
                        // like_list is set on the bean only when the array is non-empty. Otherwise
                        // the bean keeps whatever default it has, and the -84 handler creates a
                        // list when it finds none.
                        JSONArray likeArray = postJson.optJSONArray("like_list");
                        if (likeArray != null && likeArray.length() > 0) {
                            List<like_list> list = new ArrayList<>();
                            for (int k = 0; k < postJson.getJSONArray("like_list").length(); k++) {
                                JSONObject object3 = postJson.getJSONArray("like_list").getJSONObject(k);
                                like_list mLike_list = new like_list();
                                mLike_list.setAvatar(object3.getString("avatar"));
                                mLike_list.setMember_id(object3.getString("member_id"));
                                mLike_list.setNick_name(object3.getString("nick_name"));
                                mLike_list.setSex(object3.getString("sex"));
                                list.add(mLike_list);
                            }
                            mBean.setLike_list(list);
                        }
                        // Comments are set only when present, like likes. ReceiveBroadCast creates
                        // the list when a post has none.
                        JSONArray comment_list = postJson.optJSONArray("comment_list");
                        if (comment_list != null && comment_list.length() > 0) {
                            List<comment_list2> list1 = new ArrayList<>();
                            for (int j1 = 0; j1 < postJson.getJSONArray("comment_list").length(); j1++) {
                                JSONObject object3 = postJson.getJSONArray("comment_list").getJSONObject(j1);
                                comment_list2 mComment_list = new comment_list2();
                                mComment_list.setSex(object3.getString("sex"));
                                mComment_list.setNick_name(object3.getString("nick_name"));
                                mComment_list.setMember_id(object3.getString("member_id"));
                                mComment_list.setAvatar(object3.getString("avatar"));
                                mComment_list.setComment(object3.getString("comment"));
                                mComment_list.setNews_id(object3.getString("news_id"));
                                mComment_list.setPost_location(object3.getString("post_location"));
                                mComment_list.setPost_time(object3.getString("post_time"));
                                mComment_list.setNewscom_id(object3.getString("newscom_id"));
                                mComment_list.setIs_my_reply(object3.getString("is_my_reply"));
                                mComment_list.setIs_replay(object3.getString("is_replay"));
                                mComment_list.setReply_member_id(object3.getString("reply_member_id"));
                                mComment_list.setRe_nick_name(object3.getString("re_nick_name"));
                                list1.add(mComment_list);
                            }
                            mBean.setComment_list2(list1);
                        }
                        posts.add(mBean);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (state.equals("0")) {
                // Undoes the page advance made by the scroll listener and never goes below 0.
                // Example: start_num1 2 becomes 1, so the same page is asked for again.
                // return_data is read as a message string here.
                start_num1--;
                if (start_num1 < 0) {
                    start_num1 = 0;
                }
                ToastUtil.show(object.getString("return_data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment. Every reply and adapter message that updates `posts` passes
     * through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -80) {
                tagme = true;
                JSONObject object = (JSONObject) msg.obj;
                // The raw reply is cached before parsing, so duhuancun shows it on the next view
                // creation even if parsing fails.
                SharedPreUtils.putString("linli80", object.toString(), context);
                // The spinner is cleared one second after the reply, while parsing runs right
                // away.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mShuaXin.setRefreshing(false);
                    }
                }, 1000);
                showFeed(object);
            } else if (msg.what == -82) {
                JSONObject obj = (JSONObject) msg.obj;
                int pos = msg.arg1;
                try {
                    String state = obj.getInt("state") + "";
                    if (state.equals("1")) {
                        // arg1 is the position that was passed to hidePost(news_id, position2).
                        posts.remove(pos);
                        adapter.notifyDataSetChanged();
                        ToastUtil.show("设置成功");
                    } else if (state.equals("4")) {
                        // The hide is repeated for the field `position`, not for arg1. For taps
                        // that come through 502, both hold the same value.
                        mRetryRequest = 82;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getInt("state") + "";
                    if (state.equals("1")) {
                        // The new token is stored first, because hidePost, toggleLike and
                        // deletePost all read save_token from preferences.
                        SharedPreUtils.putString("save_token", object.getJSONObject("return_data").getString("save_token"), context);
                        // mRetryRequest records which request to repeat: 82 for hide, 84 for like,
                        // 519 for delete.
                        switch (mRetryRequest) {
                            case 82:
                                // The hide retry and the delete retry assume `position` still
                                // indexes `posts`.
                                hidePost(posts.get(position).getNews_id(), position);
                                break;
                            case 84:
                                // Only the like retry checks that `position` is still inside
                                // posts.
                                if (posts.size() > 0 && position < posts.size()) {
                                    toggleLike(posts.get(position), position);
                                }
                                break;
                            case 519:
                                deletePost(posts.get(position).getNews_id(), position);
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    } else {
                        // Any non-"1" token reply drops the pending request after showing a
                        // message.
                        Futil.showErrorMessage(context, "请稍后重试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -84) {
                JSONObject object = (JSONObject) msg.obj;
                // The busy dialog is dismissed for every like reply, whatever its state.
                mMyDialog.dismiss();
                try {
                    String state = object.getInt("state") + "";
                    int pos = msg.arg1;
                    if (state.equals("1")) {
                        BinForNeighborhood bean = posts.get(pos);
                        List<like_list> like_list = bean.getLike_list();
                        String isLike = bean.getIs_like();
                        // The local is_like flips to the value toggleLike just sent. A new like
                        // appends the current user, built from the stored profile.
                        if (isLike.equals("N")) {
                            if (like_list == null) {
                                like_list = new ArrayList<like_list>();
                            }
                            like_list mLike_list = new like_list();
                            mLike_list.setNick_name(SharedPreUtils.getString("nick_name", context));
                            mLike_list.setMember_id(SharedPreUtils.getString("member_id", context));
                            mLike_list.setAvatar(SharedPreUtils.getString("avatar", context));
                            mLike_list.setSex(SharedPreUtils.getString("sex", context));
                            like_list.add(mLike_list);
                            bean.setLike_list(like_list);
                            bean.setIs_like("Y");
                            posts.set(pos, bean);
                            adapter.notifyItemChanged(pos);

                        } else if (isLike.equals("Y")) {
                            for (int i = 0; i < like_list.size(); i++) {
                                if (like_list.get(i).getNick_name().equals(SharedPreUtils.getString("nick_name", context))) {
                                    like_list.remove(i);
                                    bean.setLike_list(like_list);
                                    bean.setIs_like("N");
                                    posts.set(pos, bean);
                                    adapter.notifyItemChanged(pos);
                                }
                            }
                        }
                    } else if (state.equals("4")) {
                        mRetryRequest = 84;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 501) {
                // A like tap never calls toggleLike directly. It always fetches a new token first,
                // and the -10000 reply then runs the 84 case with this position.
                position = msg.arg1;
                if (!mMyDialog.isShowing()) {
                    mMyDialog.show();
                }
                // With an empty list, no token is requested and the busy dialog is dismissed here.
                if (posts.size() > 0) {
                    mRetryRequest = 84;
                    getSave_Token(handler);
                } else {
                    ToastUtil.show("请稍后再试...");
                    mMyDialog.dismiss();
                }
            } else if (msg.what == 502) {
                position = msg.arg1;
                if (posts.size() > 0) {
                    // The hide request uses the stored token and the tapped position.
                    hidePost(posts.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }
            } else if (msg.what == 519) {
                // mRetryRequest is set before the request so a state "4" reply repeats this delete
                // once a new token arrives.
                mRetryRequest = 519;
                position = msg.arg1;
                if (posts.size() > 0) {
                    deletePost(posts.get(position).getNews_id(), position);
                } else {
                    ToastUtil.show("请稍后再试...");
                }
            } else if (msg.what == -114) {
                // arg1 carries the position given to deletePost, so success removes that row.
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getInt("state") + "";
                    if (state.equals("1")) {
                        posts.remove(msg.arg1);
                        adapter.notifyDataSetChanged();
                        ToastUtil.show("删除成功");
                    } else if (state.equals("4")) {
                        mRetryRequest = 519;
                        getSave_Token(handler);
                    } else {
                        ToastUtil.show(object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 701) {
                // Opens TalkActivity for the tapped post with its news id and author member id,
                // under request code 801. pos must index `posts`.
                int pos = msg.arg1;
                String news_id = posts.get(pos).getNews_id();
                Intent intent = new Intent(context, TalkActivity.class);
                intent.putExtra("id", news_id);
                intent.putExtra("member_id", posts.get(pos).getMember_id());
                startActivityForResult(intent, 801);
            }
        }
    };

    /**
     * Builds a request from the stored token, member id and session key plus the news id, then
     * signs it with Encrypt.setMap. The reply comes to handler as -82 with position2 in arg1.
     */
    public void hidePost(String news_id, int position2) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("news_id", news_id);
        Encrypt.setMap(map, "ml_api", "news", "nosee");
        Futil.xutils(Command.TextUrl, map, handler, -82, position2);
    }

    /***
     * 删除新闻
     * @param news_id
     */
    public void deletePost(String news_id, int position) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("news_id", news_id);
        Encrypt.setMap(map, "ml_api", "news", "news_del");
        Futil.xutils(Command.TextUrl, map, handler, -114, position);
    }

    /**
     * Sends the opposite of the bean's current is_like. Example: is_like "N" sends "Y". The -84
     * reply changes the local state only on success, so the bean still shows the old value until
     * then.
     */
    public void toggleLike(BinForNeighborhood bean, int position2) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("save_token", SharedPreUtils.getString("save_token", "", context));
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("likes[news_id]", bean.getNews_id());
        map.put("likes[member_id]", bean.getMember_id());
        if (bean.getIs_like().equals("N")) {
            mValue = "Y";
            map.put("likes[is_like]", "Y");
        } else {
            mValue = "N";
            map.put("likes[is_like]", "N");
        }
        Encrypt.setMap(map, "ml_api", "news", "likes");
        Futil.xutils(Command.TextUrl, map, handler, -84, position2);
    }

    /**
     * The new token arrives on whichever handler is passed, as -10000. `handler` repeats a list
     * action and mHandler repeats an upload.
     */
    public void getSave_Token(Handler handler) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
    }

    /**
     * The zero-based page index. A request asks for 15 posts starting at start_num1 * 15, so page
     * 2 starts at 30.
     */
    int start_num1 = 0;

    /**
     * Sends the current page with the ids from initData and mType. The reply is handled in handler
     * under -80.
     */
    public void loadFeed() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("news_type", mType + "");
            map.put("community_id", community_id);
            map.put("property_id", mProperty_id);
            Futil.addCityIdAndCommCommunityID(map, context, false);
            map.put("start_num", start_num1 * 15 + "");
            map.put("per_pager_nums", "15");
            Encrypt.setMap(map, "ml_api", "news", "news_list");
            Log.d("TAG", map.toString());
            Futil.xutils(Command.TextUrl, map, handler, -80);
        } else {
            // Without a network connection, the page advance is undone, never going below 0, and
            // the spinner stops.
            start_num1 = Math.max(0, start_num1 - 1);
            ToastUtil.show("无网络");
            mShuaXin.setRefreshing(false);
        }
    }

    /**
     * Reads the first stored community. At least one row must exist. On SQLException the previous
     * ids are kept.
     */
    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            Community community = Cdao.getCalls().get(0);
            community_id = community.getCommunity_id();
            mProperty_id = community.getProperty_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Receive(Context context, Intent intent) {
        // Only the cache action is handled, and it must carry a "cache" extra. "success" reloads
        // page 0, and any other value marks the pending post as failed.
        if (intent.getAction().equals("com.quaridor.application.cache")) {
            String cache = intent.getStringExtra("cache");
            if (cache.equals("success")) {
                tag = true;
                start_num1 = 0;
                initData();
                loadFeed();
                if (dialogOneTitle != null && dialogOneTitle.isShowing()) {
                    dialogOneTitle.dismiss();
                }
            } else {
                if (dialogOneTitle == null) {
                    dialogOneTitle = new DialogOneTitle(getActivity(),
                            "是否重新上传");
                }
                if (!dialogOneTitle.isShowing()) {
                    dialogOneTitle.showDialog();
                }
                // Item 0 is taken as the pending upload, so posts must be non-empty here.
                BinForNeighborhood mBean = posts.get(0);
                mBean.setPost_time("上传失败");
                posts.set(0, mBean);
                adapter.notifyDataSetChanged();
                dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        // A retry is offered only while UploadCache still holds the post. mTag is
                        // not set on this path, so mHandler uses the result from the last
                        // ReceiveSucc.
                        String s3 = SharedPreUtils.getString("UploadCache", context);
                        if (TextUtils.isEmpty(s3)) {
                            ToastUtil.show("上传完成，请刷新！");
                        } else {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                            dialogOneTitle.dismiss();
                        }
                    }
                });
                dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        // Cancelling clears the cached upload and removes the placeholder at index
                        // 0.
                        SharedPreUtils.putString("UploadCache", "", context);
                        posts.remove(0);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    //发视频
    public void submitVideo(String save_token) {
        // Uploads the first video of mBean together with its thumbnail file, using the token given
        // by mHandler. mBean and its share must be non-null. Nothing is sent when there are no
        // videos. The reply is tagged -1001.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "news", "submit");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("news[type]", "VIDEO");
            map.put("news[community_id]", community_id);
            map.put("news[community_name]", mBean.getCommunity_name());
            // The post text is read from the static content of writtenWordsFragment and sent only
            // when that text is non-empty.
            if (!TextUtils.isEmpty(writtenWordsFragment.content)) {
                map.put("news[news_content]", writtenWordsFragment.content);
            }
            map.put("news[post_location]", mBean.getPost_location());
            map.put("news[who_see]", mBean.getShare().getContent());
            List<Video> videos = mBean.getVideos();
            if (videos.size() > 0) {
                Video video = videos.get(0);
                map.put("vv[video_time]", video.getVideo_time());
                Futil.xutilsVideo(Command.TextUrl, map, new File(video.getVideo_file()), new File(video.getVideo_img()),
                        handler, -1001);
            }
        } else {
            ToastUtil.show("无网络");
        }
    }

    // 发送新闻图片
    public void submitImages(BinForNeighborhood bean) {
        // Uploads every image of the bean from its images_small path, with the token stored by
        // mHandler. The bean must have a share object and an image list.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "news", "submit");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", SharedPreUtils.getString("save_token", "", context));
            map.put("news[community_id]", community_id);
            map.put("news[city_id]", bean.getCity_id());
            map.put("news[property_id]", bean.getProperty_id());
            map.put("news[community_name]", bean.getCommunity_name());
            if (!TextUtils.isEmpty(writtenWordsFragment.content)) {
                map.put("news[news_content]", writtenWordsFragment.content);
            }
            map.put("news[post_location]", bean.getPost_location());
            map.put("news[who_see]", bean.getShare().getContent());
            map.put("news[type]", "IT");
            List<File> files = new ArrayList<File>();
            // One file per image, in list order, sent under the "images" field.
            for (int i = 0; i < bean.getImages().size(); i++) {
                files.add(new File(bean.getImages().get(i).getImages_small()));
            }
            Futil.xutilsFile(Command.TextUrl, "images", files, map, mHandler);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Handles token replies for upload retries only. mTag chooses what is resubmitted.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                if (mTag == 0) {
                    try {
                        String state = object.getInt("state") + "";

                        if (state.equals("1")) {
                            // The image path stores the new token because submitImages reads it from
                            // preferences. The video path passes it directly.
                            SharedPreUtils.putString("save_token", object.getJSONObject("return_data").getString("save_token"), context);
                            submitImages(mBean);
                        } else if (state.equals("4")) {
                            // Another state "4" reply asks for a new token again, so the request
                            // repeats until some other state comes back.
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                        } else if (state.equals("0")) {
                            ToastUtil.show(object.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (mTag == 1) {
                    try {
                        String state = object.getInt("state") + "";

                        if (state.equals("1")) {
                            String save_token = object.getJSONObject("return_data").getString("save_token");
                            submitVideo(save_token);
                        } else if (state.equals("4")) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                        } else if (state.equals("0")) {
                            ToastUtil.show(object.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("发送错误!");
                }
            }
            super.handleMessage(msg);
        }
    };

}
