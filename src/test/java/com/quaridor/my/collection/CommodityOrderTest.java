/*
 * Robolectric tests for the goods-order screen, whose ViewPager holds one CommodityOrderFragment6
 * list per order state. setUp stubs the order list with two orders and the save-token route, then
 * starts the activity. tab() pages to a state and waits for its rows; click() taps a button in one
 * row and idles for the request; pull() and drag() feed touch events to the pull-to-refresh view.
 * Since every tab calls the same list route, all five states show the same two orders, and tests
 * tell the tabs apart by the action each button sends.
 */
package com.quaridor.my.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaridor.AppRun;
import com.quaridor.discovery.shopping.ProductPaymentActivity;
import com.quaridor.my.collection.pingjiaactivity.EvaluateActivity;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommodityOrderTest {
    /**
     * Two orders: row 0 is A1 at 58.00 and row 1 is A2 at 9.90.
     */
    private static final String TWO = "{\"state\":\"1\",\"return_data\":[{\"gorder_id\":\"A1\",\"total_price\":\"58.00\"},"
            + "{\"gorder_id\":\"A2\",\"total_price\":\"9.90\"}]}";
    private Activity mActivity;
    /**
     * Fragment of the tab last shown by tab(), kept so tests can check its dialog.
     */
    private CommodityOrderFragment6 mFragment;

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        SharedPreUtils.putString("member_id", "7", RuntimeEnvironment.getApplication());
        StubServer.reply("ml_api.shop.order_list2", TWO);
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"1\",\"return_data\":{\"save_token\":\"st\"}}");
        mActivity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CommodityOrder.class));
    }

    /** Shows the tab of the state and waits for its first page. */
    private View tab(int index) throws Exception {
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.order_pager);
        pager.setCurrentItem(index, false);
        final Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        mFragment = (CommodityOrderFragment6) fragment;
        assertTrue(AppRun.until(() -> fragment.getView() != null && list(fragment.getView()).getChildCount() > 2));
        return fragment.getView();
    }

    /**
     * PullToRefreshListView holds the actual ListView as its child 0.
     */
    private static ListView list(View page) {
        return (ListView) ((PullToRefreshListView) page.findViewById(R.id.gv1)).getChildAt(0);
    }

    /**
     * row is a zero-based order index and +1 skips the header child; 600 ms lets the button's
     * request answer.
     */
    private static void click(View page, int row, int button) throws Exception {
        list(page).getChildAt(row + 1).findViewById(button).performClick();
        AppRun.idle(600);
    }

    private static String lastRoute() {
        List<StubServer.Request> got = StubServer.requests();
        return got.get(got.size() - 1).route;
    }

    @Test
    public void unpaidOrdersListOpenDetailsAndPaymentAndCancelOne() throws Exception {
        View page = tab(0);
        // Tab 0 requests the list with the unpaid order type.
        assertTrue(StubServer.requests().toString().contains("order_type=代付款"));
        // The adapter counts the header too, so count minus one is the number of orders: 2.
        assertEquals(2, list(page).getAdapter().getCount() - 1);

        // Child and position 2 are the second order; the details screen gets jifen 0.
        list(page).performItemClick(list(page).getChildAt(2), 2, 2);
        Intent details = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(CommodityOrderDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(0, details.getIntExtra("jifen", -1));

        // Paying row 1 passes A2's id and its total 9.90, and leaves the fragment's dialog closed.
        click(page, 1, R.id.order_main);
        Intent pay = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ProductPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9.90", pay.getStringExtra("jine"));
        assertEquals("A2", pay.getStringExtra("orderID"));
        assertFalse(mFragment.dialog.isShowing());

        // Cancelling row 0 sends the fetched token, toasts success and drops the list from 2
        // orders to 1.
        click(page, 0, R.id.order_cancel);
        assertEquals("ml_api.shop.cancel_order", lastRoute());
        assertEquals("st", StubServer.requests().get(StubServer.requests().size() - 1).params.get("save_token"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(page).getAdapter().getCount() - 1);
    }

    @Test
    public void otherStatesConfirmEvaluateOrDeleteTheirRow() throws Exception {
        // Tab 1's main button confirms the order, sending row 0's id A1.
        click(tab(1), 0, R.id.order_main);
        assertEquals("ml_api.shop.confirm_order", lastRoute());
        assertEquals("A1", StubServer.requests().get(StubServer.requests().size() - 1).params.get("order_id"));
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());

        // Tab 2's main button opens the evaluate screen with the row's goods list.
        click(tab(2), 1, R.id.order_main);
        Intent evaluate = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertTrue(evaluate.hasExtra("shopList"));
        assertFalse(mFragment.dialog.isShowing());

        // Tabs 3 and 4 both delete the row through del_order, leaving one order.
        for (int state = 3; state <= 4; state++) {
            View page = tab(state);
            click(page, 0, R.id.order_main);
            assertEquals("ml_api.shop.del_order", lastRoute());
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertEquals(1, list(page).getAdapter().getCount() - 1);
        }
    }

    @Test
    public void pagingEmptyViewAndFailedActions() throws Exception {
        View page = tab(0);
        // The failing list reply is registered first so the load-more pull finds no more data.
        StubServer.reply("ml_api.shop.order_list2", "{\"state\":\"0\",\"return_data\":\"无数据\"}");
        // An upward drag of 400 px asks for the next page; start_num 15 shows the page offset even
        // though only two orders came back, and the two shown rows stay.
        pull(page, -400);
        assertEquals("15", StubServer.requests().get(StubServer.requests().size() - 1).params.get("start_num"));
        assertEquals("没有更多数据!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(page).getAdapter().getCount() - 1);

        // A failed cancel and a failed token each give their own toast and leave both rows in
        // place.
        StubServer.reply("ml_api.shop.cancel_order", "{\"state\":\"0\",\"return_data\":\"no\"}");
        click(page, 0, R.id.order_cancel);
        assertEquals("取消失败！", ShadowToast.getTextOfLatestToast());
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"0\",\"return_data\":\"no\"}");
        click(page, 0, R.id.order_cancel);
        assertEquals("加载错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(page).getAdapter().getCount() - 1);

        // A downward drag refreshes from the top; the list is laid out one pixel taller before
        // idling. With the list still failing, the refresh sends start_num 0 and the empty view
        // replaces the list.
        drag(page, 400);
        ListView rows = list(page);
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom() + 1);
        AppRun.idle(600);
        assertEquals("0", StubServer.requests().get(StubServer.requests().size() - 1).params.get("start_num"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lv_noorder).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.gv1).getVisibility());
    }

    private static void pull(View page, int dy) throws Exception {
        drag(page, dy);
        AppRun.idle(600);
    }

    /**
     * Sends down, move and up with one shared timestamp at x 10 straight to the view's
     * onTouchEvent; a negative dy drags up, a positive one drags down.
     */
    private static void drag(View page, int dy) {
        View view = page.findViewById(R.id.gv1);
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }
}
