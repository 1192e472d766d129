/*
 * Robolectric tests for the lottery draw screen, run against StubServer canned replies. setUp
 * starts the stub server, stores member id 7, and registers replies for the draw-page info and
 * save-token routes. It then launches the activity and idles so the first load has bound before
 * any test reads a view. Tests register more replies before each click and read StubServer's
 * recorded requests, newest last, to check what was sent. The tests rely on a later reply for a
 * route replacing the earlier one, as when the token reply is switched to a failure mid-test.
 */
package com.quaridor.my.choujiang.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.bean.HongBaoShareBean;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChouActivityTest {
    /**
     * Activity launched in setUp and used by the first two tests; the ticker test builds its own
     * instance through a controller.
     */
    private Activity mActivity;

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        SharedPreUtils.putString("member_id", "7", RuntimeEnvironment.getApplication());
        // Draw-page reply: the rules text, 2 draws left, and two winners whose amounts feed the
        // ticker rows.
        StubServer.reply("ml_api.coupon.lottery_draw", "{\"state\":\"1\",\"return_data\":{\"rules\":\"每天3次\",\"times\":\"2\","
                + "\"winner\":[{\"mobile_phone\":\"13812345678\",\"coupon_amount\":\"10\"},{\"mobile_phone\":\"0571-1\",\"coupon_amount\":\"5\"}]}}");
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"1\",\"return_data\":{\"save_token\":\"st\"}}");
        mActivity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ChouActivity.class));
        // 800 ms of idle time lets the draw-page request answer and the rules, counter and ticker
        // bind.
        AppRun.idle(800);
    }

    /**
     * Newest recorded request; throws IndexOutOfBoundsException when nothing was sent yet.
     */
    private static StubServer.Request last() {
        List<StubServer.Request> got = StubServer.requests();
        return got.get(got.size() - 1);
    }

    /**
     * Reads a TextView's text by id; a non-TextView id fails with ClassCastException.
     */
    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Covers a winning draw end to end: ticker masking, the start request's parameters, the
     * counter drop, the prize popup after the spin, a claim refused offline, then an online claim
     * that opens the share screen.
     */
    @Test
    public void drawPageSpinsToThePrizeAndClaimsIt() throws Exception {
        assertEquals("每天3次", text(R.id.guize));
        assertEquals("2", text(R.id.tv_cishu));
        RecyclerView ticker = mActivity.findViewById(R.id.rec_neirong);
        // The first winner's eleven-digit phone is shown with its middle four digits masked, and
        // coupon_amount 10 becomes the red-packet amount.
        assertEquals("恭喜138****5678获得10元红包", ((TextView) ticker.getChildAt(0).findViewById(R.id.chou_text)).getText());

        // Registered before the click; times "1" is what the counter must show once the draw
        // answers.
        StubServer.reply("ml_api.coupon.lottery_start", "{\"state\":\"1\",\"return_data\":{\"times\":\"1\","
                + "\"lottery\":{\"coupon_id\":\"c1\",\"coupon_name\":\"物业红包\",\"coupon_amount\":\"100\"}}}");
        mActivity.findViewById(R.id.iv_start).performClick();
        AppRun.idle(800);
        // The start request carries from_type RO and token "st", the value from the save-token
        // reply, so the token is fetched before the draw starts.
        assertEquals("RO", last().params.get("subd[from_type]"));
        assertEquals("st", last().params.get("save_token"));
        assertEquals("1", text(R.id.tv_cishu));
        // 4500 ms covers the spin; only after it is the button enabled again and the popup shows
        // the amount 100 with the 元 suffix.
        AppRun.idle(4500);
        assertTrue(mActivity.findViewById(R.id.iv_start).isEnabled());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("100元", ((TextView) popup.findViewById(R.id.jine)).getText().toString());
        assertEquals("物业红包", ((TextView) popup.findViewById(R.id.content)).getText().toString());

        ConnectivityManager network = (ConnectivityManager) mActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clearing the active network makes the share click fail fast: the no-network toast
        // appears and no loading dialog stays up.
        shadowOf(network).setActiveNetworkInfo(null);
        popup.findViewById(R.id.share).performClick();
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The saved network info is put back so the second draw and the claim can reach
        // StubServer.
        shadowOf(network).setActiveNetworkInfo(online);
        // A second draw yields a fresh popup; 5300 ms covers both the request and the spin.
        mActivity.findViewById(R.id.iv_start).performClick();
        AppRun.idle(5300);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        // is_share_coupon Y must reach the share screen inside the "bean" extra.
        StubServer.reply("ml_api.coupon.lottery_receive", "{\"state\":\"1\",\"return_data\":{\"info\":\"领取成功\",\"is_share_coupon\":\"Y\"}}");
        popup.findViewById(R.id.share).performClick();
        AppRun.idle(800);
        // The claim request sends coupon id c1, taken from the draw reply.
        assertEquals("c1", last().params.get("subd[coupon_id]"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(FenXiangChouActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Y", ((HongBaoShareBean.ReturnDataBean) share.getSerializableExtra("bean")).getIs_share_coupon());
    }

    /**
     * Each refused path must leave the start button enabled and no loading dialog showing.
     */
    @Test
    public void noDrawsLeftRefusedDrawAndFailedTokenOrNetworkFreeTheButton() throws Exception {
        // The remaining-draw count is read from shared preferences; with "0" the refusal toast is
        // checked without idling, so it appears on the click itself.
        SharedPreUtils.putString("times", "0", mActivity);
        mActivity.findViewById(R.id.iv_start).performClick();
        assertEquals("今日抽奖次数已用完!", ShadowToast.getTextOfLatestToast());

        SharedPreUtils.putString("times", "2", mActivity);
        // A state "0" reply's return_data string is shown as the toast.
        StubServer.reply("ml_api.coupon.lottery_start", "{\"state\":\"0\",\"return_data\":\"活动已结束\"}");
        mActivity.findViewById(R.id.iv_start).performClick();
        AppRun.idle(800);
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.findViewById(R.id.iv_start).isEnabled());

        // A failing token reply stops the draw before it starts; the button comes back and the
        // loading dialog is dismissed.
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"0\",\"return_data\":\"no\"}");
        mActivity.findViewById(R.id.iv_start).performClick();
        AppRun.idle(800);
        assertTrue(mActivity.findViewById(R.id.iv_start).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Offline, the no-network toast is also asserted without idling.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mActivity.findViewById(R.id.iv_start).performClick();
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        assertTrue(mActivity.findViewById(R.id.iv_start).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Checks that pausing and resuming does not add a second source of ticker rows.
     */
    @Test
    public void returningToThePageKeepsOneWinnerTicker() throws Exception {
        StubServer.reply("ml_api.coupon.lottery_draw", "{\"state\":\"1\",\"return_data\":{\"rules\":\"每天3次\",\"times\":\"2\","
                + "\"winner\":[{\"mobile_phone\":\"13812345678\",\"coupon_amount\":\"10\"},{\"mobile_phone\":\"13912345678\",\"coupon_amount\":\"5\"}]}}");
        // A controller, not a started activity, so the test can drive pause and resume itself.
        ActivityController<ChouActivity> page = AppRun.build(ChouActivity.class);
        final RecyclerView ticker = page.get().findViewById(R.id.rec_neirong);
        // The item count grows one step at a time: 1 after the first load, 2 after pause and
        // resume, and exactly 3 after another 1500 ms of main-looper time; a second ticker would
        // push the count higher.
        assertTrue(AppRun.until(() -> ticker.getAdapter().getItemCount() == 1));
        page.pause().resume();
        assertTrue(AppRun.until(() -> ticker.getAdapter().getItemCount() == 2));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(3, ticker.getAdapter().getItemCount());
    }
}
