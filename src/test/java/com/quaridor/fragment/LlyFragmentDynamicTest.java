/*
 * Tests the neighbourhood feed (LlyFragmentDynamic) under Robolectric by launching the app,
 * following it to HomeActivity and tapping the community tab. The feed is found as a child
 * fragment of the "f2" tab, and by default StubServer serves three posts (n1, n2, n3). Row helpers
 * lay out the RecyclerView before asking it for a holder, and server traffic is checked through
 * the requests StubServer records. Replies set on StubServer before an action steer its branches:
 * paging and refresh, offline reload, likes and deletes with token retries, comments through the
 * "pinglun" broadcast, sharing and the post menu. Pending uploads arrive through EventBus or the
 * UploadCache preference, and the feed is also driven by update, push and login broadcasts.
 */
package com.quaridor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaridor.AppRun;
import com.quaridor.ImageDetail.ImagePagerActivity;
import com.quaridor.ListHost;
import com.quaridor.adapter.llqRecyclerViewAdapter;
import com.quaridor.lly.BinForNeighborhood;
import com.quaridor.lly.DetailDataActivity;
import com.quaridor.lly.LlyReportActivity;
import com.quaridor.lly.LlyVipDetailActivity;
import com.quaridor.playvideo.PlayActivity;
import com.quaridor.receiver.MyMessageReceiver;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.wuye.writtenWordsFragment;
import com.quaridor.xutlstools.httptools.GetJSONObjectPostFile;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import androidx.test.platform.app.InstrumentationRegistry;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The neighbourhood feed on the home screen's community tab, from the app's launcher. */
@RunWith(RobolectricTestRunner.class)
public class LlyFragmentDynamicTest {
    /**
     * Passed as the receiver permission to sendBroadcast, so only receivers holding it get those
     * broadcasts.
     */
    private static final String PERMISSION = "com.quaridor.yab.permission.MeiLinReceiver";
    private final Context app = RuntimeEnvironment.getApplication();
    private HomeActivity home;
    private LlyFragmentDynamic feed;

    @Before
    public void logIn() throws Exception {
        // Written before the launch; open() casts whatever screen AppRun.follow reaches to
        // HomeActivity, so the launch must end there.
        app.getSharedPreferences("onstart", 0).edit().putString("yinsi", "Y").putString("wel", "1").commit();
        // Each "key=value" pair is split on "="; values must not contain "," or "=". member_id 7
        // is later checked as user_id, and the nick name is what a like adds to a post's like
        // list.
        for (String pair : "member_id=7,session_key=s1,chat_pwd=tok,nick_name=我".split(",")) {
            SharedPreUtils.putString(pair.split("=")[0], pair.split("=")[1], app);
        }
        AppRun.startServer();
    }

    /** Starts the app, taps the community tab and waits for the server's three posts. */
    private void open() throws Exception {
        home = (HomeActivity) AppRun.follow(AppRun.launch());
        home.findViewById(R.id.linearlayout2).performClick();
        // The idle lets the tab's fragment transaction run so that the nested feed fragment exists
        // before it is looked up.
        AppRun.idle(300);
        // The feed lives in the child fragment manager of the "f2" tab, in the fragment2_content
        // container.
        feed = (LlyFragmentDynamic) home.getSupportFragmentManager().findFragmentByTag("f2")
                .getChildFragmentManager().findFragmentById(R.id.fragment2_content);
        // Three is the size of the server's default first page; tests that change that reply
        // before open() must also serve three posts.
        assertTrue(AppRun.until(() -> feed.posts.size() == 3));
    }

    private View row(int position) {
        // Laying the list out on every call makes sure holders are bound;
        // findViewHolderForAdapterPosition gives null for an unbound position, which would throw
        // here.
        ListHost.show(home, feed.feedView);
        return feed.feedView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ListHost.text(row(position), id);
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
    }

    private void tapMenu(int position, int id) {
        // The post menu is a dialog, so its items are looked up in the latest dialog and not in
        // the row.
        tap(position, R.id.ll_nei_more);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private Intent started() {
        // Each call takes the next started intent off Robolectric's queue, or null when nothing
        // was started.
        return shadowOf(home).getNextStartedActivity();
    }

    private List<StubServer.Request> sent(String route) {
        return StubServer.requests().stream().filter(r -> r.route.equals(route)).collect(Collectors.toList());
    }

    private boolean toast(String text) throws Exception {
        return AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String json(String quoted) {
        // Swapping ' for " keeps JSON literals readable in Java; any text passed in must not
        // contain an apostrophe.
        return quoted.replace('\'', '"');
    }

    /** Scrolls the feed to its end as a finger would, so that it asks for the next page. */
    private void scrollToEnd() throws Exception {
        // 20000 px is far past the content's end; the 1.5 s idle lets the scroll finish and the
        // load-more request go out.
        feed.feedView.smoothScrollBy(0, 20000);
        AppRun.idle(1500);
    }

    /**
     * A one-post page whose news_id, n4, marks it as the second page.
     */
    private static final String PAGE_2 = json("{'state':1,'return_data':[{'nosee':'N','news_id':'n4','member_id':'12',"
            + "'nick_name':'赵姐','sex':'女','avatar':'','community_id':'201','community_name':'阳光花园',"
            + "'post_location':'','news_content':'谁家的猫跑丢了？','post_time':'3天前','likes':'0','is_like':'N',"
            + "'is_me':'N','comments':'0','share':{'content':'','images':'','title':'','url':''}}]}");

    @Test
    public void feedShowsThePostsPagesOnAtTheBottomUntilTheServerHasNoMoreAndRefreshes() throws Exception {
        open();
        StubServer.Request first = sent("ml_api.news.news_list").get(0);
        // The first page asks for 15 posts from offset 0 in community 201 with news_type 1.
        assertEquals("7|1|201|0|15", String.join("|", first.params.get("user_id"), first.params.get("news_type"),
                first.params.get("community_id"), first.params.get("start_num"), first.params.get("per_pager_nums")));
        assertEquals("王阿姨", text(0, R.id.nick));
        assertEquals("昨天", text(0, R.id.time));
        assertEquals("李师傅,小周", text(0, R.id.like_name));
        assertEquals("李师傅: 真香", text(0, R.id.comment_text));
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.sex).getVisibility());

        StubServer.reply("ml_api.news.news_list", PAGE_2);
        // A fresh layout before scrolling lets the RecyclerView measure its content so the scroll
        // can reach the end.
        feed.feedView.requestLayout();
        scrollToEnd();
        assertTrue(AppRun.until(() -> feed.posts.size() == 4));
        // The offset grows by the page size, 15, and not by the three posts received, so page two
        // starts at 15.
        assertEquals("15", sent("ml_api.news.news_list").get(1).params.get("start_num"));
        assertEquals("n4", feed.posts.get(3).getNews_id());

        StubServer.reply("ml_api.news.news_list", json("{'state':0,'return_data':'没有更多了'}"));
        scrollToEnd();
        assertTrue(toast("没有更多了"));
        // A state-0 reply still advanced the request offset to 30, but its message is only toasted
        // and the list stays at four posts.
        assertEquals("30", sent("ml_api.news.news_list").get(2).params.get("start_num"));
        assertEquals(4, feed.posts.size());

        // The default reply is read back from the server's data file so onRefresh gets the
        // three-post first page.
        StubServer.reply("ml_api.news.news_list", new String(Files.readAllBytes(
                new File("stubs/server/data/ml_api.news.news_list.json").toPath()), "UTF-8"));
        feed.onRefresh();
        assertTrue(AppRun.until(() -> feed.posts.size() == 3));
        // Refresh restarts from offset 0 and replaces the list rather than appending to it.
        assertEquals("0", sent("ml_api.news.news_list").get(3).params.get("start_num"));
    }

    @Test
    public void offlineReloadSaysNoNetworkAndTheNextPageIsStillPageTwo() throws Exception {
        open();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no network, leaving the tab and coming back tries a reload that only toasts.
        home.findViewById(R.id.linearlayout1).performClick();
        home.findViewById(R.id.linearlayout2).performClick();
        assertTrue(toast("无网络"));

        shadowOf(cm).setActiveNetworkInfo(online);
        StubServer.reply("ml_api.news.news_list", PAGE_2);
        scrollToEnd();
        assertTrue(AppRun.until(() -> feed.posts.size() == 4));
        // After the offline reload the next page is still requested from 15, so that attempt
        // neither reset nor moved the offset.
        assertEquals("15", sent("ml_api.news.news_list").get(1).params.get("start_num"));
    }

    @Test
    public void longPostOpensAndClosesWithItsFullTextButton() throws Exception {
        open();
        // The expected text passes through the adapter's own ToDBC conversion, so it matches what
        // the row shows.
        String full = llqRecyclerViewAdapter.ToDBC(feed.posts.get(2).getNews_content());
        assertEquals("全文", text(2, R.id.quanwen));
        // Collapsed, the long post shows its first 99 characters; the full-text button swaps in
        // the whole text and back.
        assertEquals(full.substring(0, 99), text(2, R.id.tv_small_content));
        tap(2, R.id.quanwen);
        assertEquals("收起", text(2, R.id.quanwen));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.tv_big_content).getVisibility());
        assertEquals(full, text(2, R.id.tv_big_content));
        tap(2, R.id.quanwen);
        assertEquals("全文", text(2, R.id.quanwen));
        assertEquals(View.GONE, row(2).findViewById(R.id.tv_big_content).getVisibility());
    }

    @Test
    public void postsWithAStrayClosingBracketShowTheirTextWithoutIt() throws Exception {
        // Cuts the single post object out of PAGE_2's array; this works because PAGE_2 has exactly
        // one array and its text contains no brackets.
        String post = PAGE_2.substring(PAGE_2.indexOf('[') + 1, PAGE_2.lastIndexOf(']'));
        // A 118-character string made of one repeated character.
        String words = new String(new char[118]).replace('\0', '邻');
        // Three posts with a "]" in the text: after 2 characters, after 110 of the 118, and after
        // 1 character of 120. The reply is set before open() so the first page uses it.
        StubServer.reply("ml_api.news.news_list", "{\"state\":1,\"return_data\":[" + post.replace("谁家的猫跑丢了？", "收到]") + ","
                + post.replace("谁家的猫跑丢了？", words.substring(0, 110) + "]" + words.substring(110)) + ","
                + post.replace("谁家的猫跑丢了？", "好]" + words) + "]}");
        open();
        // Each row shows its text without the "]": 2 chars collapsed, all 118 expanded, and the
        // first 98 of the remaining 119 collapsed.
        assertEquals("收到", text(0, R.id.tv_small_content));
        assertEquals(words, text(1, R.id.tv_big_content));
        assertEquals(("好" + words).substring(0, 98), text(2, R.id.tv_small_content));
    }

    @Test
    public void tappedPictureOpensTheViewerAtItsPlace() throws Exception {
        open();
        RecyclerView grid = (RecyclerView) row(1).findViewById(R.id.gv);
        // Tapping the second picture of row 1 sends index 1 together with both the large and the
        // small URL lists.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = started();
        assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("image_index", 0));
        assertEquals("http://localhost:8360/img/n2_2_big.jpg", intent.getStringArrayListExtra("image_urls").get(1));
        assertEquals("http://localhost:8360/img/n2_1.jpg", intent.getStringArrayListExtra("image_urls1").get(0));

        ImagePagerActivity viewer = (ImagePagerActivity) AppRun.start(intent);
        TextView indicator = (TextView) viewer.findViewById(R.id.indicator);
        // The indicator reads index + 1 over the count, so index 1 of 2 shows "2/2" and page 0
        // shows "1/2".
        assertEquals("2/2", indicator.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
    }

    @Test
    public void videoPlaysFromItsCover() throws Exception {
        open();
        tap(2, R.id.rl_video);
        Intent intent = started();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8360/video/n3.mp4", intent.getStringExtra("url"));
        assertEquals("http://localhost:8360/img/n3_cover.jpg", intent.getStringExtra("cover_url"));
    }

    @Test
    public void likeAddsTheUserToTheLikesAndUnlikeTakesThemOff() throws Exception {
        open();
        tap(0, R.id.rl_nei_zan);
        assertTrue(AppRun.until(() -> "李师傅,小周,我".equals(text(0, R.id.like_name))));
        StubServer.Request like = sent("ml_api.news.likes").get(0);
        // likes[member_id] is 8, the id of post n1's author that the avatar also passes, not the
        // user's 7; the token comes from the default get_save_token reply.
        assertEquals("n1|8|Y|st-0001", String.join("|", like.params.get("likes[news_id]"),
                like.params.get("likes[member_id]"), like.params.get("likes[is_like]"), like.params.get("save_token")));
        // The heart icon's resource id shows the liked state, and the user's nick name is appended
        // to the like list.
        assertEquals(R.drawable.lly_45, shadowOf(((ImageView) row(0).findViewById(R.id.iv_nei_zan)).getDrawable()).getCreatedFromResId());

        tap(0, R.id.rl_nei_zan);
        assertTrue(AppRun.until(() -> "李师傅,小周".equals(text(0, R.id.like_name))));
        assertEquals("N", sent("ml_api.news.likes").get(1).params.get("likes[is_like]"));
        assertEquals(R.drawable.lly852, shadowOf(((ImageView) row(0).findViewById(R.id.iv_nei_zan)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeRetriesOnAStaleTokenAndShowsTheServersRefusal() throws Exception {
        open();
        // A state-0 token reply stops the like before any likes request, with a retry-later toast.
        StubServer.reply("ml_api.user.get_save_token", json("{'state':0,'return_data':'x'}"));
        tap(0, R.id.rl_nei_zan);
        assertTrue(toast("请稍后重试!"));
        assertTrue(sent("ml_api.news.likes").isEmpty());

        StubServer.reply("ml_api.user.get_save_token", json("{'state':1,'return_data':{'save_token':'st-2'}}"));
        // State 4 on likes makes the app send the like again; the reply is then switched to state
        // 0 so the attempt ends on the server's message.
        StubServer.reply("ml_api.news.likes", json("{'state':4,'return_data':'令牌过期'}"));
        tap(0, R.id.rl_nei_zan);
        assertTrue(AppRun.until(() -> sent("ml_api.news.likes").size() >= 2));
        StubServer.reply("ml_api.news.likes", json("{'state':0,'return_data':'操作太频繁'}"));
        assertTrue(toast("操作太频繁"));
        // A refused like leaves the post's is_like flag at "N".
        assertEquals("N", feed.posts.get(0).getIs_like());
    }

    @Test
    public void commentAndReplyOpenTheComposerAndItsCommentShowsUnderThePost() throws Exception {
        open();
        tap(1, R.id.rl_nei_comment);
        Intent comment = started();
        assertEquals(TalkActivity.class.getName(), comment.getComponent().getClassName());
        // A new comment on post n2 carries an empty reply_name and the row's position 1.
        assertEquals("n2||1|7", comment.getStringExtra("id") + "|" + comment.getStringExtra("reply_name") + "|"
                + comment.getIntExtra("position", -1) + "|" + comment.getStringExtra("member_id"));

        RecyclerView comments = (RecyclerView) row(0).findViewById(R.id.comment_listView);
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent reply = started();
        // Tapping a comment opens the composer as a reply to its author (id 9) on post n1, at
        // position 0.
        assertEquals("n1|李师傅|9|0|8", reply.getStringExtra("id") + "|" + reply.getStringExtra("reply_name") + "|"
                + reply.getStringExtra("reply_member_id") + "|" + reply.getIntExtra("position", -1) + "|"
                + reply.getStringExtra("member_id"));

        // This broadcast plays the composer's result; the feed adds the comment to the post at the
        // given position with the reply prefix.
        app.sendBroadcast(new Intent("pinglun").putExtra("position", 0).putExtra("comment", "同感")
                .putExtra("reply_name", "李师傅").putExtra("mReply_member_id", "9"));
        assertTrue(AppRun.until(() -> "我回复李师傅: 同感".equals(text(0, R.id.comment_text))));
        comments = (RecyclerView) row(0).findViewById(R.id.comment_listView);
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The new comment is the user's own, and tapping it starts no composer.
        assertEquals(null, started());
    }

    @Test
    public void feedViewMadeAgainWithoutDestroyAddsACommentAndReloadsOnce() throws Exception {
        open();
        android.support.v4.app.FragmentManager pages = feed.getFragmentManager();
        // Detaching and re-attaching rebuilds the feed's view without destroying the fragment; the
        // counts below then prove that a comment is added once and the list reloaded once.
        pages.beginTransaction().detach(feed).commitNow();
        pages.beginTransaction().attach(feed).commitNow();
        AppRun.idle(1000);
        int before = feed.posts.get(0).getComment_list2().size();
        app.sendBroadcast(new Intent("pinglun").putExtra("position", 0).putExtra("comment", "同感"));
        AppRun.idle(300);
        assertEquals(before + 1, feed.posts.get(0).getComment_list2().size());

        int lists = sent("ml_api.news.news_list").size();
        // An update broadcast with state success makes the feed reload its first page.
        app.sendBroadcast(new Intent("com.quaridor.application.update").putExtra("result", 0).putExtra("state", "success"), PERMISSION);
        AppRun.idle(1000);
        assertEquals(lists + 1, sent("ml_api.news.news_list").size());
    }

    @Test
    public void shareSendsThePostsShareTextToTheChosenPlatform() throws Exception {
        open();
        tap(0, R.id.rl_nei_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.app_share_wx).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("邻里圈", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text carries the post's news_id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("news_id=n1"));
        assertTrue(toast("WEIXIN 分享成功啦"));
        assertFalse(dialog.isShowing());

        tap(0, R.id.rl_nei_share);
        // This share target only toasts; nothing is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_share_meilin).performClick();
        assertTrue(toast("开发中"));
    }

    @Test
    public void hiddenPostIsTheTappedOneAndLeavesTheFeed() throws Exception {
        open();
        tapMenu(2, R.id.tv_nei_bottem1);
        assertTrue(toast("设置成功"));
        assertEquals("n3", sent("ml_api.news.nosee").get(0).params.get("news_id"));
        // The hide request names the tapped post, n3, and only that post leaves the list.
        assertEquals("n1,n2", feed.posts.stream().map(BinForNeighborhood::getNews_id).collect(Collectors.joining(",")));
    }

    @Test
    public void ownPostIsDeletedAfterATokenRetry() throws Exception {
        open();
        tap(1, R.id.ll_nei_more);
        Dialog menu = ShadowDialog.getLatestDialog();
        // On the user's own post the second menu item is a delete action and not a report action.
        assertEquals("删除", ((TextView) menu.findViewById(R.id.tv_nei_bottem2)).getText().toString());
        // State 4 makes the delete go out again; switching the reply to state 1 lets the retry
        // succeed.
        StubServer.reply("ml_api.news.news_del", json("{'state':4,'return_data':'令牌过期'}"));
        menu.findViewById(R.id.tv_nei_bottem2).performClick();
        assertTrue(AppRun.until(() -> sent("ml_api.news.news_del").size() >= 2));
        StubServer.reply("ml_api.news.news_del", json("{'state':1,'return_data':'删除成功'}"));
        assertTrue(toast("删除成功"));
        assertEquals("n2", sent("ml_api.news.news_del").get(1).params.get("news_id"));
        assertEquals("n1,n3", feed.posts.stream().map(BinForNeighborhood::getNews_id).collect(Collectors.joining(",")));
    }

    @Test
    public void reportOpensTheReportScreenForOthersAndOwnPosts() throws Exception {
        open();
        tap(0, R.id.ll_nei_more);
        // For another user's post the fourth item is hidden and the second one reports; on an own
        // post the fourth item reports.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem4).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        Intent intent = started();
        assertEquals(LlyReportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("n1|王阿姨", intent.getStringExtra("id") + "|" + intent.getStringExtra("tip_title"));

        tapMenu(1, R.id.tv_nei_bottem4);
        Intent own = started();
        assertEquals("n2|我", own.getStringExtra("id") + "|" + own.getStringExtra("tip_title"));
    }

    @Test
    public void postOpensItsDetailAndTheAvatarItsAuthor() throws Exception {
        open();
        tap(1, R.id.lil);
        Intent detail = started();
        assertEquals(LlyVipDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the post id, location "1" and member_id 7.
        assertEquals("n2|1|7", detail.getStringExtra("id") + "|" + detail.getStringExtra("location") + "|"
                + detail.getStringExtra("member_id"));
        tap(0, R.id.icon);
        Intent author = started();
        assertEquals(DetailDataActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("8", author.getStringExtra("member_id"));
    }

    /**
     * A post as the client builds it locally before upload, with news_id "cache" and empty picture
     * and video lists for pending() to fill.
     */
    private static final String PENDING = json("{'news_id':'cache','member_id':'7','nick_name':'我','sex':'男',"
            + "'community_name':'阳光花园','post_location':'阳光花园','news_content':'新邻居报到','post_time':'上传中',"
            + "'nosee':'N','is_like':'N','is_me':'Y','city_id':'1','property_id':'3','share':{'content':'所有人'},"
            + "'images':[],'videos':[]}");

    /** A post as the publish screen hands it on while it uploads, with its pictures or video. */
    private static BinForNeighborhood pending(String media) {
        // Replaces the empty images list when media starts with the converted "images key,
        // otherwise the empty videos list; callers must pass media already run through json().
        return new Gson().fromJson(PENDING.replace(media.startsWith("\"images") ? json("'images':[]") : json("'videos':[]"), media),
                BinForNeighborhood.class);
    }

    @Test
    public void justPublishedPostShowsAtTheTopAndAKeptUploadOnReturn() throws Exception {
        open();
        // A posted pending post goes to the top of the list.
        EventBus.getDefault().post(new Gson().fromJson(PENDING, BinForNeighborhood.class));
        AppRun.idle(300);
        assertEquals("上传中", text(0, R.id.time));
        assertEquals("新邻居报到", text(0, R.id.tv_small_content));

        // The flag "1" with a cached post makes the next resume put the cache at the top; the feed
        // then resets the flag to "0".
        SharedPreUtils.putString("FabuXinxiActivity", "1", app);
        SharedPreUtils.putString("UploadCache", PENDING.replace("新邻居报到", "楼下停车位出租"), app);
        // The activity came from AppRun.follow and has no controller, so pause and resume are
        // called through the instrumentation.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(AppRun.until(() -> feed.posts.size() == 5));
        assertEquals("楼下停车位出租", text(0, R.id.tv_small_content));
        assertEquals("0", SharedPreUtils.getString("FabuXinxiActivity", app));
    }

    private TextView button(Dialog dialog, String label) {
        // Searches the dialog's whole view tree, as dialog buttons carry no ids these tests use.
        return find((ViewGroup) dialog.getWindow().getDecorView(), label);
    }

    /**
     * Depth-first search for the first TextView whose text equals label, or null if none matches.
     */
    private static TextView find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            TextView found = child instanceof ViewGroup ? find((ViewGroup) child, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Posts a pending picture post as the publish screen does; its upload then fails. */
    private void failedPicturePost() throws Exception {
        // A real three-byte file, so the retried upload has a picture file to send.
        File picture = File.createTempFile("post", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        EventBus.getDefault().post(pending(json("'images':[{'images_small':'" + picture.getPath() + "'}]")));
        // A failed update broadcast marks the top pending post as failed and asks whether to send
        // it again.
        app.sendBroadcast(new Intent("com.quaridor.application.update").putExtra("result", 0).putExtra("state", "failed"), PERMISSION);
        assertTrue(AppRun.until(() -> "上传失败".equals(text(0, R.id.time))));
    }

    @Test
    public void failedPictureUploadIsSentAgainOnRetryOrDropped() throws Exception {
        open();
        // The resubmission sends this static field as the post text.
        writtenWordsFragment.content = "新邻居报到";
        failedPicturePost();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        button(ask, "确定").performClick();
        assertTrue(AppRun.until(() -> sent("ml_api.news.submit").size() == 1));
        StubServer.Request submit = sent("ml_api.news.submit").get(0);
        assertEquals("IT|新邻居报到|所有人|1", String.join("|", submit.params.get("news[type]"),
                submit.params.get("news[news_content]"), submit.params.get("news[who_see]"), submit.params.get("news[city_id]")));
        // The server records file parts as "file:" plus the file name, so the temp file's "post"
        // prefix identifies it.
        assertTrue(submit.params.get("images[0]").startsWith("file:post"));
        // the server took it: the update broadcast reloads the feed, whose head is the server's again
        assertTrue(AppRun.until(() -> sent("ml_api.news.news_list").size() == 2 && feed.posts.size() == 3));

        failedPicturePost();
        final boolean[] cancelled = {false};
        // Puts a cancelable in the static upload handle that records cancel(), so the test can see
        // that the cancel button calls it.
        GetJSONObjectPostFile.mPost = new Callback.Cancelable() {
            public void cancel() {
                cancelled[0] = true;
            }

            public boolean isCancelled() {
                return cancelled[0];
            }
        };
        button(ShadowDialog.getLatestDialog(), "取消").performClick();
        assertTrue(cancelled[0]);
        // Cancelling also drops the pending post, leaving n1 at the top.
        assertEquals("n1", feed.posts.get(0).getNews_id());
    }

    @Test
    public void postKeptInTheCacheIsSentAgainAfterARestart() throws Exception {
        open();
        writtenWordsFragment.content = "楼下停车位出租";
        File picture = File.createTempFile("kept", ".jpg");
        SharedPreUtils.putString("FabuXinxiActivity", "1", app);
        // The cached post is the Gson form of a pending picture post, as the publish screen leaves
        // it.
        SharedPreUtils.putString("UploadCache", new Gson().toJson(pending(json("'images':[{'images_small':'" + picture.getPath() + "'}]"))), app);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // Resume adds the cached post to the three loaded ones.
        assertTrue(AppRun.until(() -> feed.posts.size() == 4));
        tap(0, R.id.ll_nei_more);
        // Opening the menu of a pending post marks it failed and asks to send it again.
        assertTrue(AppRun.until(() -> "上传失败".equals(text(0, R.id.time))));
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        assertTrue(AppRun.until(() -> sent("ml_api.news.submit").size() == 1));
        StubServer.Request submit = sent("ml_api.news.submit").get(0);
        // A picture post goes out as type IT with its text and the cached picture file.
        assertEquals("IT|楼下停车位出租|file:" + picture.getName(), submit.params.get("news[type]") + "|"
                + submit.params.get("news[news_content]") + "|" + submit.params.get("images[0]"));
    }

    @Test
    public void moreOnAFailedPostAsksAgainForVideoAndCachedPictures() throws Exception {
        open();
        File video = File.createTempFile("clip", ".mp4");
        // A video post with its length "9"; no failure broadcast is sent, so the menu tap is what
        // marks it failed.
        EventBus.getDefault().post(pending(json("'videos':[{'video_file':'" + video.getPath() + "','video_img':'"
                + video.getPath() + "','video_time':'9'}]")));
        AppRun.idle(300);
        tap(0, R.id.ll_nei_more);
        assertTrue(AppRun.until(() -> "上传失败".equals(text(0, R.id.time))));
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        assertTrue(AppRun.until(() -> sent("ml_api.news.submit").size() == 1));
        StubServer.Request submit = sent("ml_api.news.submit").get(0);
        assertEquals("VIDEO|9|file:" + video.getName(), submit.params.get("news[type]") + "|"
                + submit.params.get("vv[video_time]") + "|" + submit.params.get("vv[video_file]"));
        // After the video submit the feed reloads to the server's three posts.
        assertTrue(AppRun.until(() -> feed.posts.size() == 3));

        // A relative picture path with no file behind it: confirming only toasts that the upload
        // is done.
        EventBus.getDefault().post(pending(json("'images':[{'images_small':'a.jpg'}]")));
        AppRun.idle(300);
        tap(0, R.id.ll_nei_more);
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog().isShowing()));
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        assertTrue(toast("上传完成，请刷新！"));
        // A cache is stored right before cancelling to show that cancel empties it to "".
        SharedPreUtils.putString("UploadCache", PENDING, app);
        button(ShadowDialog.getLatestDialog(), "取消").performClick();
        assertEquals("", SharedPreUtils.getString("UploadCache", app));
        assertEquals("n1", feed.posts.get(0).getNews_id());
    }

    @Test
    public void likePushSetsTheFlagAndALoginReloadsTheFeedForTheNewUser() throws Exception {
        open();
        // A push whose extras have type "2" sets the "zan" preference to "true".
        app.sendBroadcast(new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION")
                .putExtra("extras", json("{'type':'2'}")), PERMISSION);
        assertTrue(AppRun.until(() -> "true".equals(SharedPreUtils.getString("zan", app))));

        SharedPreUtils.putString("member_id", "12", app);
        // After member_id changes, the login broadcast reloads the feed from offset 0 for user 12.
        app.sendBroadcast(new Intent(MyMessageReceiver.LOGIN), PERMISSION);
        assertTrue(AppRun.until(() -> sent("ml_api.news.news_list").size() == 2));
        assertEquals("12|0", sent("ml_api.news.news_list").get(1).params.get("user_id") + "|"
                + sent("ml_api.news.news_list").get(1).params.get("start_num"));
    }
}
