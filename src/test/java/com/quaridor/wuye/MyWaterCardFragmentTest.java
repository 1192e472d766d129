/*
 * Tests for MyWaterCardFragment. setUp stores community 12 in CommunitDao, open commits the
 * fragment into a bare FragmentActivity, and the pull view at R.id.listView is driven with
 * synthetic drags. The first card query is the second recorded request; it sends start_num 0, and
 * the next page sends 15. The tests cover paging, an empty reply, a failed or unreadable token, a
 * pull without network, and a refresh that goes back to the first page.
 */
package com.quaridor.wuye;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quaridor.AppRun;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.yab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWaterCardFragmentTest {
    private FragmentActivity host;
    private View root;

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        Community community = new Community();
        community.setCommunity_id("12");
        // The fragment sends this community's id, 12, as community_id.
        community.setCity_id("110100");
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).add(community);
    }

    /** No screen of this code hosts the fragment: a plain activity holds it. */
    private void open() {
        // AppRun.build returns a controller; get hands back the activity without driving any
        // further lifecycle steps here.
        host = AppRun.build(FragmentActivity.class).get();
        MyWaterCardFragment cards = new MyWaterCardFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        root = cards.getView();
    }

    private ListView list() {
        // The ListView is child 0 of the pull view found at R.id.listView.
        return (ListView) ((ViewGroup) root.findViewById(R.id.listView)).getChildAt(0);
    }

    private int cards() {
        // One is taken off the adapter count, so two cards are an adapter count of three. A null
        // adapter counts as zero cards.
        return list().getAdapter() == null ? 0 : list().getAdapter().getCount() - 1;
    }

    /** A finger drag upwards past the end of the list. */
    private void pullUp() {
        // Moves from y=400 to 350 and then to 100: an upward drag of 300 pixels.
        drag(400, 350, 100);
    }

    private void drag(float from, float start, float to) {
        View pull = root.findViewById(R.id.listView);
        long t = SystemClock.uptimeMillis();
        // Each event is sent at x=100 with the same timestamp. Each row of the array holds the
        // action followed by the y value.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, start}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
    }

    private String lastStart() {
        // Returns start_num from the most recent request, whatever its route.
        return StubServer.requests().get(StubServer.requests().size() - 1).params.get("start_num");
    }

    @Test
    public void cardsListPagesOnPullUpAndOpensTheTappedCard() throws Exception {
        open();
        assertTrue(AppRun.until(() -> cards() == 2));
        StubServer.Request first = StubServer.requests().get(1);
        assertEquals("ml_api.service.my_water_card", first.route);
        assertEquals("st-0001", first.params.get("save_token"));
        assertEquals("12", first.params.get("community_id"));
        assertEquals("0", first.params.get("start_num"));

        pullUp();
        assertTrue(AppRun.until(() -> cards() == 4));
        // After a page of cards, the next query starts at 15.
        assertEquals("15", StubServer.requests().get(3).params.get("start_num"));

        StubServer.reply("ml_api.service.my_water_card", "{\"state\":\"0\",\"return_data\":\"没有数据\"}");
        pullUp();
        // A failed later page shows 没有更多数据 and keeps the four cards already listed.
        assertTrue(AppRun.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(4, cards());

        // Tapping the row at position 2 starts the buy screen with a tag of 610 and a non-null
        // bean extra.
        list().performItemClick(list().getChildAt(2), 2, 2);
        Intent buy = shadowOf(host).getNextStartedActivity();
        assertEquals(WaterCad_BuyWaterActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(610, buy.getIntExtra("tag", 0));
        assertTrue(buy.getParcelableExtra("bean") != null);
    }

    @Test
    public void noCardsShowTheEmptyViewAndAFailedTokenEndsTheWait() throws Exception {
        StubServer.reply("ml_api.service.my_water_card", "{\"state\":\"0\",\"return_data\":\"没有数据\"}");
        open();
        // A first page with state "0" shows lv_noorder and hides the list.
        assertTrue(AppRun.until(() -> root.findViewById(R.id.lv_noorder).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, root.findViewById(R.id.listView).getVisibility());

        // After a failed token reply, the dialog is shown and then closes, and no card query
        // follows.
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":0,\"return_data\":\"网络错误\"}");
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(StubServer.requests().get(StubServer.requests().size() - 1).route.endsWith("my_water_card"));
    }

    @Test
    public void aPullWithoutNetworkEndsItsWaitAndThePagesGoOnInOrder() throws Exception {
        open();
        assertTrue(AppRun.until(() -> cards() == 2));
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so that it can be restored after the pull that has no
        // network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp();
        assertTrue(AppRun.until(() -> "无网络".equals(ShadowToast.getTextOfLatestToast())));
        // The no-network pull shows 无网络 and closes its dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        pullUp();
        assertTrue(AppRun.until(() -> cards() == 4));
        // The failed pull did not move the page on, so the next page still starts at 15.
        assertEquals("15", lastStart());

        // the list is laid out again while the refresh is on its way
        drag(100, 150, 400);
        list().layout(0, 0, 480, 800);
        // The refresh replaces the four cards with the first page's two cards and sends start_num
        // 0.
        assertTrue(AppRun.until(() -> cards() == 2));
        assertEquals("0", lastStart());
    }

    @Test
    public void withNoCommunityAndAnUnreadableTokenAPullUpLoadsTheFirstPage() throws Exception {
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        // A token reply with state "1" but no return_data.
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"1\"}");
        open();
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing()));

        // With the token reply also set to null, a pull-up still loads the first page at start_num
        // 0.
        StubServer.reply("ml_api.user.get_save_token", null);
        pullUp();
        assertTrue(AppRun.until(() -> cards() == 2));
        assertEquals("0", lastStart());
    }
}
