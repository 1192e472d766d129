/*
 * Checks three paotui adapters by hosting them with the ListHost helpers. MoreItemAdapter nests a
 * RecyclerView of prices inside each group row. PaoTuiAdapter renders orders and handles their pay
 * buttons and row taps. SelcetAdapter posts the tapped place on the default EventBus. rows parses
 * loose JSON literals into the bean lists each adapter takes, and text reads a TextView inside a
 * row.
 */
package com.quaridor.paotui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quaridor.paotui.activity.OnlinePaymentRun;
import com.quaridor.paotui.bean.JiaGeBean;
import com.quaridor.paotui.bean.PaoTuiDingDanXiangQing;
import com.quaridor.paotui.bean.PoiInfoBean;
import com.quaridor.yab.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quaridor.ListHost.activity;
import static com.quaridor.ListHost.list;
import static com.quaridor.ListHost.recycler;
import static com.quaridor.ListHost.rows;
import static com.quaridor.ListHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaoTuiAdaptersTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own host activity.
     */
    private final Activity activity = activity();

    @Test
    public void priceTableShowsEachGroupWithItsPrices() {
        RecyclerView groups = recycler(activity, new MoreItemAdapter(activity, rows("[{name:'买东西',item:["
                + "{tids:'3公里内',price:'8',per:'元/单'},{tids:'每超1公里',price:'2',per:'元'}]},"
                + "{name:'代排队',item:[{tids:'每小时',price:'20',per:'元'}]}]",
                JiaGeBean.ReturnDataBean.ListDataBean.class)));
        View first = groups.getChildAt(0);
        assertEquals("买东西", text(first, R.id.name));
        RecyclerView items = first.findViewById(R.id.list);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("每超1公里", text(items.getChildAt(1), R.id.title));
        // A price is shown with its unit appended: "2" and "元" display as "2元".
        assertEquals("2元", text(items.getChildAt(1), R.id.price));
        assertEquals("20元", text(((RecyclerView) groups.getChildAt(1).findViewById(R.id.list)).getChildAt(0), R.id.price));
    }

    @Test
    public void orderListPaysOpenOrdersAndReportsRowTaps() {
        List<PaoTuiDingDanXiangQing.ReturnDataBean> orders = rows("["
                + "{legwork_id:'L1',leg_type:'代排队',legwork_time:'2小时',tel_start:'13800000001',address_end:'医院',status:'待支付',pay_fee:'40'},"
                + "{legwork_id:'L2',leg_type:'买东西',address_start:'超市',address_end:'3号楼',status:'已失效',pay_fee:'8'}]",
                PaoTuiDingDanXiangQing.ReturnDataBean.class);
        PaoTuiAdapter adapter = new PaoTuiAdapter(orders, activity, null);
        final List<Integer> taps = new ArrayList<>();
        adapter.setOnClickListent(new PaoTuiAdapter.OnClickListent() {
            @Override
            public void onClick(int position) {
                taps.add(position);
            }
        });
        ListView list = list(activity, adapter);
        // Row 0 is the 代排队 order and row 1 the 买东西 order.
        View queue = list.getChildAt(0), buy = list.getChildAt(1);
        // For a 代排队 order the start column shows legwork_time with the clock icon and hides the
        // address icon; a 买东西 order shows address_start with that icon visible.
        assertEquals("2小时", text(queue, R.id.tv_cong));
        assertEquals(View.VISIBLE, queue.findViewById(R.id.time_icon).getVisibility());
        assertEquals(View.GONE, queue.findViewById(R.id.tv_cong_icon).getVisibility());
        assertEquals("超市", text(buy, R.id.tv_cong));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.tv_cong_icon).getVisibility());
        // A 已失效 order labels its button 删除订单 instead of a pay action.
        assertEquals("删除订单", text(buy, R.id.goToPay));

        // Paying the 待支付 order starts OnlinePaymentRun, with pay_fee 40 as jine and L1 as
        // legwork_id.
        queue.findViewById(R.id.goToPay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlinePaymentRun.class.getName(), pay.getComponent().getClassName());
        assertEquals("40", pay.getStringExtra("jine"));
        assertEquals("L1", pay.getStringExtra("legwork_id"));
        buy.findViewById(R.id.goToPay).performClick();
        // The delete button of the expired order starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        buy.performClick();
        // Tapping the row body reports its position, 1, through the listener.
        assertEquals(Arrays.asList(1), taps);
    }

    /**
     * Filled by onPicked when the adapter posts a PoiInfoBean.
     */
    private PoiInfoBean picked;

    @Subscribe
    public void onPicked(PoiInfoBean bean) {
        picked = bean;
    }

    @Test
    public void aTappedSearchResultIsPostedWithItsPosition() {
        PoiInfo a = new PoiInfo(), b = new PoiInfo();
        a.name = "万达广场";
        b.name = "人民公园";
        b.address = "中山路1号";
        RecyclerView list = recycler(activity, new SelcetAdapter(activity, Arrays.asList(a, b)));
        assertEquals("中山路1号", text(list.getChildAt(1), R.id.tv_address));
        // Registered only around the click, and unregistered in finally even if the click throws,
        // so this subscriber never outlives the test.
        EventBus.getDefault().register(this);
        try {
            list.getChildAt(1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The posted bean holds the tapped PoiInfo and its position in private fields, read here
        // by reflection.
        assertEquals(b, ReflectionHelpers.getField(picked, "poiInfo"));
        assertEquals(1, (int) ReflectionHelpers.getField(picked, "pos"));
    }
}
