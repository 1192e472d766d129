package com.quaridor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.quaridor.bean.PingBean;
import com.quaridor.bean.bean.AlreadyPayBillMonthEntity;
import com.quaridor.bean.bean.BanshizhinanBean;
import com.quaridor.bean.bean.BanshizhinanTitleBean;
import com.quaridor.bean.bean.MonthParkEntity;
import com.quaridor.bean.bean.RecomFreinds;
import com.quaridor.bean.bean.ShopListPopupWindow;
import com.quaridor.bean.bean.Visitor;
import com.quaridor.my.modole.AboutBean;
import com.quaridor.my.setup.PlayVideoActivityTwo;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static com.quaridor.ListHost.activity;
import static com.quaridor.ListHost.list;
import static com.quaridor.ListHost.recycler;
import static com.quaridor.ListHost.rows;
import static com.quaridor.ListHost.show;
import static com.quaridor.ListHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private final Activity activity = activity();

    private static void touch(View view, float x) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void ratingListKeepsTheStarsAndTextTypedForEachGoods() {
        List<PingBean> goods = rows("[{goods_images:'a.png',rating:5},{goods_images:'b.png',rating:5}]", PingBean.class);
        ListView list = list(activity, new PingAdapter(goods, activity));
        ((EditText) list.getChildAt(1).findViewById(R.id.et_ping)).setText("很新鲜");
        SimpleRatingBar bar = list.getChildAt(1).findViewById(R.id.star);
        touch(bar, bar.getWidth() * 0.6f);
        assertEquals(3, goods.get(1).getRating());
        touch(bar, 0);
        assertEquals(1, goods.get(1).getRating());
        assertEquals("很新鲜", ReflectionHelpers.getField(goods.get(1), "ping"));
        assertNull(ReflectionHelpers.getField(goods.get(0), "ping"));
        assertEquals(5, goods.get(0).getRating());
    }

    @Test
    public void friendPickerTogglesFriendsAndNamesTheChosen() {
        List<RecomFreinds> friends = rows("[{member_id:'11',nick_name:'小王'},{member_id:'12',nick_name:'小李'},"
                + "{member_id:'13',nick_name:'小赵'}]", RecomFreinds.class);
        PopupWindowHomeAdapter adapter = new PopupWindowHomeAdapter(activity, friends);
        ListView list = list(activity, adapter);
        assertEquals("小李", text(list.getChildAt(1), R.id.tv_name));
        list.getChildAt(0).findViewById(R.id.image).performClick();
        list.getChildAt(2).findViewById(R.id.image).performClick();
        list.getChildAt(1).findViewById(R.id.image).performClick();
        list.getChildAt(1).findViewById(R.id.image).performClick();
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.image_selected_bg).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.image_selected_bg).getVisibility());
        assertEquals("@11@13", adapter.getMember_id());
    }

    @Test
    public void serviceGuideMarksTheChosenCategoryAndListsArticles() {
        ListView titles = list(activity, new Banshizhinan1Adapter(rows("[{title:'户籍'},{title:'社保',selector:true}]",
                BanshizhinanTitleBean.class), activity));
        View chosen = titles.getChildAt(1), other = titles.getChildAt(0);
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.view).getVisibility());
        assertEquals(activity.getColor(R.color.melin), ((TextView) chosen.findViewById(R.id.textView)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.text_title), ((TextView) other.findViewById(R.id.textView)).getCurrentTextColor());
        ListView articles = list(activity, new Banshizhinan2Adapter(rows("[{article_title:'社保卡办理'},{article_title:'医保转移'}]",
                BanshizhinanBean.ReturnDataBean.GuideListBean.class), activity));
        assertEquals("医保转移", text(articles.getChildAt(1), R.id.tv_content));
    }

    @Test
    public void propertyServiceMarkerShowsOnlyForOne() {
        ListView list = list(activity, new WuyefuwuAdapter(Arrays.asList("1", "0", "1 "), activity));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.view).getVisibility());
    }

    @Test
    public void paidBillsShowTheirMonthsAndOpenOnTap() {
        ListView list = list(activity, new WuyeListAlreadyPayMonthAdapter(rows("["
                + "{date:'2024-05',amount:'320.00',pay_time:'2024-05-03',alreadyPayBillDetailEntities:[{bill_name:'物业费',amount:'300.00'},{bill_name:'水费',amount:'20.00'}]},"
                + "{date:'2024-04',amount:'300.00',alreadyPayBillDetailEntities:[{bill_name:'物业费',amount:'300.00'}]}]",
                AlreadyPayBillMonthEntity.class), activity));
        View may = list.getChildAt(0);
        assertEquals("缴费时间：2024-05-03", text(may, R.id.tv_paid_time));
        assertEquals("缴费时间：----", text(list.getChildAt(1), R.id.tv_paid_time));
        RecyclerView months = may.findViewById(R.id.rv_unpaid_month);
        int shown = months.getVisibility();
        may.findViewById(R.id.fl_bill_title).performClick();
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, months.getVisibility());
        if (months.getVisibility() != View.VISIBLE) {
            may.findViewById(R.id.fl_bill_title).performClick();
        }
        show(activity, months);
        assertEquals("水费", text(months.getChildAt(1), R.id.tv_name));
        assertEquals("20.00", text(months.getChildAt(1), R.id.tv_paid));
    }

    @Test
    public void noticeTabsAreTitledInOrder() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        TabLayout tabs = new TabLayout(host);
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.list);
        root.addView(tabs);
        root.addView(pager);
        host.setContentView(root);
        pager.setAdapter(new XiaoquTongzhiPagerAdapter(host.getSupportFragmentManager(),
                Arrays.asList(new Fragment(), new Fragment()), Arrays.asList("小区通知", "物业公告")));
        tabs.setupWithViewPager(pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("物业公告", tabs.getTabAt(1).getText());
    }

    @Test
    public void parkingCardsShowExpiryAndTheRenewOrRemoveButton() {
        RecyclerView list = recycler(activity, new MonthParkAdapter(rows("["
                + "{carNumber:'京A12345',carLocate:'B2-018',parkingName:'东门车场',expireDay:12,expire:false},"
                + "{carNumber:'京B22222',expire:true,renewable:true},{carNumber:'京C33333',expire:true,renewable:false}]",
                MonthParkEntity.class), activity));
        View live = list.getChildAt(0), renewable = list.getChildAt(1), dead = list.getChildAt(2);
        assertEquals("B2-018", text(live, R.id.tv_car_locate));
        assertEquals("于12天后到期", text(live, R.id.tv_date_least));
        assertEquals(View.GONE, live.findViewById(R.id.fl_date_over).getVisibility());
        assertEquals(View.VISIBLE, renewable.findViewById(R.id.fl_date_over).getVisibility());
        assertEquals(View.VISIBLE, renewable.findViewById(R.id.tv_rent_continue).getVisibility());
        assertEquals(View.GONE, dead.findViewById(R.id.tv_rent_continue).getVisibility());
        assertEquals(View.VISIBLE, dead.findViewById(R.id.tv_park_remove).getVisibility());
        // The WeChat app is not on this machine: the launch request goes nowhere and the list stays.
        live.findViewById(R.id.tv_rent).performClick();
    }

    @Test
    public void articleRowsOpenTheirPageOnlyWithFromAndUrl() {
        RecyclerView list = recycler(activity, new AboutViewAdapter(activity, rows("["
                + "{post_time:'2024-06-01',article_title:'关于我们',from:'关于',url:'http://localhost/a.html'},"
                + "{post_time:'2024-06-02',article_title:'用户协议'}]", AboutBean.class)));
        assertEquals("用户协议", text(list.getChildAt(1), R.id.neirong));
        list.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivityTwo.class.getName(), page.getComponent().getClassName());
        assertEquals("关于", page.getStringExtra("from"));
        assertEquals("http://localhost/a.html", page.getStringExtra("url"));
    }

    @Test
    public void visitorPassHistoryShowsInviterTimeAndUses() {
        ListView list = list(activity, new VisitorPasserAdapter(rows("[{invite_people:'张三',post_time:'2024-06-01 10:00',used_times:'2'},"
                + "{invite_people:'李四',post_time:'2024-06-02 09:30',used_times:'0'}]", Visitor.ReturnDataBean.class), activity));
        View row = list.getChildAt(1);
        assertEquals("李四", text(row, R.id.yan2));
        assertEquals("2024-06-02 09:30", text(row, R.id.date));
        assertEquals("0", text(row, R.id.cishu));
    }

    @Test
    public void shopFilterListsHighlightTheChosenRow() {
        List<ShopListPopupWindow> sorts = rows("[{name:'全部',select:true,haveTwo:true},{name:'美食'}]", ShopListPopupWindow.class);
        ListView arrows = list(activity, new PopItemAdapter(sorts, activity));
        View chosen = arrows.getChildAt(0), other = arrows.getChildAt(1);
        assertEquals(Color.parseColor("#6eb92b"), ((TextView) chosen.findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.iv).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.iv).getVisibility());
        assertEquals(Color.parseColor("#737272"), ((TextView) other.findViewById(R.id.tv)).getCurrentTextColor());
        ListView plain = list(activity, new PopItemNoAdapter(sorts, activity));
        assertEquals("美食", text(plain.getChildAt(1), R.id.tv));
        assertEquals(Color.parseColor("#6eb92b"), ((TextView) plain.getChildAt(0).findViewById(R.id.tv)).getCurrentTextColor());
    }
}
