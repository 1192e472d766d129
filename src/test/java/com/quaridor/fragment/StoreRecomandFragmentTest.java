/*
 * Runs StoreRecomandFragment inside a bare FragmentActivity against the stub server. The tests
 * cover the first page request and its parameters, opening a goods detail, paging by upward pulls
 * until an empty reply, the empty view, the offline toast, and the cart badge read from the
 * ShopCart table. setUp stores a member id and session key, starts the server and sets the static
 * Store.sellerId before any fragment exists, so the first request can carry s9 as seller_id. Each
 * test calls show() first, because pull() and the view lookups use the host that show() sets.
 */
package com.quaridor.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quaridor.AppRun;
import com.quaridor.bean.bean.ShopCart;
import com.quaridor.bean.bean.utils.dao.DatabaseHelper;
import com.quaridor.discovery.shopping.Store;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

import static com.quaridor.fragment.Fragment1Test.offline;
import static com.quaridor.fragment.Fragment1Test.sent;
import static com.quaridor.fragment.Fragment1Test.started;
import static com.quaridor.fragment.Fragment1Test.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store's recommended goods; the store screen of the larger app hosts it, here a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class StoreRecomandFragmentTest {
    /**
     * Kept so a test can pause and resume the host, which is how the cart test makes the fragment
     * count the cart again.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        SharedPreUtils.putString("member_id", "7", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "s1", RuntimeEnvironment.getApplication());
        AppRun.startServer();
        // Store.sellerId is static and outlives a single test, so it is set again before every
        // test.
        Store.sellerId = "s9";
    }

    private GridView show() {
        controller = AppRun.build(FragmentActivity.class);
        host = controller.get();
        // commitNow attaches the fragment synchronously, so the grid exists for the lookup on the
        // next line; a plain commit() would only post the transaction.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoreRecomandFragment()).commitNow();
        // Counts, the adapter and item clicks live on the inner GridView, not on the
        // pull-to-refresh wrapper.
        return ((PullToRefreshGridView) host.findViewById(R.id.gridView)).getRefreshableView();
    }

    /** Drags the grid by dy pixels and lets go (down for a refresh, up for the next page). */
    private void pull(int dy) throws Exception {
        View view = host.findViewById(R.id.gridView);
        // Every event uses t as both down time and event time, so the four events form one stroke
        // with no time passing between them.
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y offset; with dy = -400 the finger goes down at y 600,
        // moves to 400 and then 200, and lifts at 200, an upward drag of 400 px.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_MOVE, dy},
                {MotionEvent.ACTION_UP, dy}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 600 + e[1], 0));
        }
    }

    @Test
    public void recommendedGoodsOfTheStoreLoadOpenAndPageToTheEnd() throws Exception {
        GridView grid = show();
        // The first page is expected to hold three goods.
        assertTrue(AppRun.until(() -> grid.getCount() == 3));
        assertEquals("s9", sent("ml_api.shop.recom").get("seller_id"));
        // The first page starts at offset 0 and asks for 15 goods at a time.
        assertEquals("0", sent("ml_api.shop.recom").get("start_num"));
        assertEquals("15", sent("ml_api.shop.recom").get("per_pager_nums"));
        assertEquals("花生油 5L", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.goods_name)).getText().toString());
        // Clicking position 1 opens the detail screen for the second goods, whose id is g12.
        grid.performItemClick(null, 1, 1);
        Intent goods = started();
        assertEquals("com.quaridor.discovery.shopping.shangchengxiangqing.DetailSortActivity", goods.getComponent().getClassName());
        assertEquals("g12", goods.getStringExtra("goods_id"));

        // The upward pull asks for the next page at start_num 15 (0 + 15), which takes the grid
        // from three to six goods.
        pull(-400);
        assertTrue(AppRun.until(() -> grid.getCount() == 6));
        assertEquals("15", sent("ml_api.shop.recom").get("start_num"));
        // An empty return_data makes the following page come back empty.
        StubServer.reply("ml_api.shop.recom", "{\"state\":\"0\",\"return_data\":\"\"}");
        pull(-400);
        assertTrue(toast("没有更多数据"));
        // The offset still moves on to 30. The count stays at 6, and ll_misi stays hidden because
        // the grid still holds goods.
        assertEquals("30", sent("ml_api.shop.recom").get("start_num"));
        assertEquals(6, grid.getCount());
        assertEquals(View.GONE, host.findViewById(R.id.ll_misi).getVisibility());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyViewAndAnOfflinePullLeavesThePageWhereItWas() throws Exception {
        StubServer.reply("ml_api.shop.recom", "{\"state\":\"0\",\"return_data\":\"\"}");
        show();
        assertTrue(toast("加载错误"));
        // With an empty first page, the empty view ll_misi is shown.
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_misi).getVisibility());

        // offline(host) hands back the network info that was active before, so it can be restored
        // at the next step.
        NetworkInfo online = offline(host);
        pull(-400);
        assertTrue(toast("无网络"));
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
        pull(-400);
        assertTrue(toast("没有更多数据"));
        // The online pull asks for offset 15, one page past the empty first load, so the offline
        // pull did not move the offset.
        assertEquals("15", sent("ml_api.shop.recom").get("start_num"));
    }

    @Test
    public void cartBadgeShowsTheCartsCountAndOpensTheCart() throws Exception {
        show();
        // With an empty cart, car_press is not shown.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.car_press).getVisibility());
        Dao<ShopCart, Integer> cart = DatabaseHelper.getHelper(host).dao(ShopCart.class);
        // Two rows are written straight into the ShopCart table, bypassing the fragment.
        cart.create(new ShopCart());
        cart.create(new ShopCart());
        // Pausing and resuming makes the fragment read the table again, so the badge shows 2.
        controller.pause().resume();
        TextView badge = host.findViewById(R.id.car_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        host.findViewById(R.id.car_press).performClick();
        assertEquals("com.quaridor.discovery.shopping.ShoppingCartYes", started().getComponent().getClassName());
    }
}
