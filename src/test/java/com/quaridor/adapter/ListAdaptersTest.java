/*
 * Exercises the app's list and pager adapters against rows parsed from JSON shaped like server
 * replies, all hosted through ListHost on one plain activity. Tests find bound child views by
 * resource id, click or touch them, and check the beans, their own callbacks, toasts, and the
 * intents recorded by the activity's shadow. Several tests then rebind a shown row view to another
 * position, through getView or onBindViewHolder, to check that a recycled row shows its new
 * position's state and not the old one's.
 */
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
import com.quaridor.AppRun;
import com.quaridor.bean.Homemaking;
import com.quaridor.bean.JiaZhengPingJiaBean;
import com.quaridor.bean.ZhengWuBean;
import com.quaridor.bean.bean.ActivityBean;
import com.quaridor.bean.bean.HeadlinesBean;
import com.quaridor.bean.bean.PayBillDetailEntity;
import com.quaridor.bean.bean.PayBillMonthEntity;
import com.quaridor.bean.bean.StoreDetailBean;
import com.quaridor.discovery.shopping.Store;
import com.quaridor.discovery.shopping.bean.SearchShangJiaBean;
import com.quaridor.paotui.bean.TimeRunListBean;
import com.quaridor.util.Views;
import com.quaridor.wuye.HeadlinesActivity4;
import com.quaridor.wuye.WeiXiuStore;
import com.quaridor.wuye.ZhengWuActivity;
import com.quaridor.wuye.bean.BianMinBean;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a fresh activity, closed by
     * AppRun afterwards.
     */
    private final Activity activity = activity();

    /**
     * Sends a lone ACTION_UP at (x, 1) straight to onTouchEvent, with no DOWN before it. The
     * ratings checked below show SimpleRatingBar takes its value from that event alone.
     */
    private static void touch(View view, float x) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void ratingListKeepsTheStarsAndTextTypedForEachGoods() {
        // Both goods start at rating 5 with no text, so any change comes from the second row.
        List<PingBean> goods = rows("[{goods_images:'a.png',rating:5},{goods_images:'b.png',rating:5}]", PingBean.class);
        PingAdapter adapter = new PingAdapter(goods, activity);
        ListView list = list(activity, adapter);
        ((EditText) list.getChildAt(1).findViewById(R.id.et_ping)).setText("很新鲜");
        SimpleRatingBar bar = list.getChildAt(1).findViewById(R.id.star);
        // A touch at 0.6 of the width gives 3 stars. A touch at the left edge still gives 1, not
        // 0.
        touch(bar, bar.getWidth() * 0.6f);
        assertEquals(3, goods.get(1).getRating());
        touch(bar, 0);
        assertEquals(1, goods.get(1).getRating());
        // The typed text is read from the bean's private ping field, and the untouched goods holds
        // "" rather than null.
        assertEquals("很新鲜", ReflectionHelpers.getField(goods.get(1), "ping"));
        assertEquals("", ReflectionHelpers.getField(goods.get(0), "ping"));
        assertEquals(5, goods.get(0).getRating());
        // The typed row reused for the other goods shows that goods' own text and keeps the typed one.
        assertEquals("", text(adapter.getView(0, list.getChildAt(1), list), R.id.et_ping));
        // The second goods keeps its text after its row view is rebound to position 0, so binding
        // must not write the shown text into the wrong bean.
        assertEquals("很新鲜", ReflectionHelpers.getField(goods.get(1), "ping"));
    }

    @Test
    public void friendPickerTogglesFriendsAndNamesTheChosen() {
        List<RecomFreinds> friends = rows("[{member_id:'11',nick_name:'小王'},{member_id:'12',nick_name:'小李'},"
                + "{member_id:'13',nick_name:'小赵'}]", RecomFreinds.class);
        PopupWindowHomeAdapter adapter = new PopupWindowHomeAdapter(activity, friends);
        ListView list = list(activity, adapter);
        assertEquals("小李", text(list.getChildAt(1), R.id.tv_name));
        // An unchosen friend's mark is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.image_selected_bg).getVisibility());
        // Chooses friends 11 and 13, then chooses and unchooses 12. The id string lists only those
        // still chosen, each prefixed with '@'.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        list.getChildAt(2).findViewById(R.id.image).performClick();
        list.getChildAt(1).findViewById(R.id.image).performClick();
        list.getChildAt(1).findViewById(R.id.image).performClick();
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.image_selected_bg).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.image_selected_bg).getVisibility());
        assertEquals("@11@13", adapter.getMember_id());
        // Rows reused for another friend show that friend's choice.
        assertEquals(View.INVISIBLE, adapter.getView(1, list.getChildAt(2), list).findViewById(R.id.image_selected_bg).getVisibility());
        // The row that showed 12 (unchosen) now shows 11 (chosen), and 13's row shows 12, so the
        // mark must follow the position, not the row view.
        assertEquals(View.VISIBLE, adapter.getView(0, list.getChildAt(1), list).findViewById(R.id.image_selected_bg).getVisibility());
    }

    @Test
    public void serviceGuideMarksTheChosenCategoryAndListsArticles() {
        // Only the second title has selector:true, so only it is the chosen category.
        ListView titles = list(activity, new Banshizhinan1Adapter(rows("[{title:'户籍'},{title:'社保',selector:true}]",
                BanshizhinanTitleBean.class), activity));
        View chosen = titles.getChildAt(1), other = titles.getChildAt(0);
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.view).getVisibility());
        // The marker for an unchosen category is GONE, and its text uses text_title instead of
        // melin.
        assertEquals(View.GONE, other.findViewById(R.id.view).getVisibility());
        assertEquals(activity.getColor(R.color.melin), ((TextView) chosen.findViewById(R.id.textView)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.text_title), ((TextView) other.findViewById(R.id.textView)).getCurrentTextColor());
        ListView articles = list(activity, new Banshizhinan2Adapter(rows("[{article_title:'社保卡办理'},{article_title:'医保转移'}]",
                BanshizhinanBean.ReturnDataBean.GuideListBean.class), activity));
        // The second row binds the second article's title.
        assertEquals("医保转移", text(articles.getChildAt(1), R.id.tv_content));
    }

    @Test
    public void propertyServiceMarkerShowsOnlyForOne() {
        // Only the exact string "1" shows the marker. "0" and "1 " with a trailing space both give
        // GONE, so the value is not trimmed.
        ListView list = list(activity, new WuyefuwuAdapter(Arrays.asList("1", "0", "1 "), activity));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.view).getVisibility());
    }

    @Test
    public void paidBillsShowTheirMonthsAndOpenOnTap() {
        // The first month has a pay time and two bills; the second has no pay time and one bill.
        WuyeListAlreadyPayMonthAdapter adapter = new WuyeListAlreadyPayMonthAdapter(rows("["
                + "{date:'2024-05',amount:'320.00',pay_time:'2024-05-03',alreadyPayBillDetailEntities:[{bill_name:'物业费',amount:'300.00'},{bill_name:'水费',amount:'20.00'}]},"
                + "{date:'2024-04',amount:'300.00',alreadyPayBillDetailEntities:[{bill_name:'物业费',amount:'300.00'}]}]",
                AlreadyPayBillMonthEntity.class), activity);
        ListView list = list(activity, adapter);
        View may = list.getChildAt(0);
        assertEquals("缴费时间：2024-05-03", text(may, R.id.tv_paid_time));
        // A missing pay time shows the dashed placeholder.
        assertEquals("缴费时间：----", text(list.getChildAt(1), R.id.tv_paid_time));
        RecyclerView months = may.findViewById(R.id.rv_unpaid_month);
        // The starting visibility of the bills list is not assumed; the title click must flip it
        // either way.
        int shown = months.getVisibility();
        may.findViewById(R.id.fl_bill_title).performClick();
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, months.getVisibility());
        // A second click reopens the list if the first one closed it, so its rows can be laid out.
        if (months.getVisibility() != View.VISIBLE) {
            may.findViewById(R.id.fl_bill_title).performClick();
        }
        // The nested RecyclerView already has a parent, so show only measures and lays it out,
        // which creates its rows.
        show(activity, months);
        // Index 1 is the second bill of the first month, in JSON order.
        assertEquals("水费", text(months.getChildAt(1), R.id.tv_name));
        assertEquals("20.00", text(months.getChildAt(1), R.id.tv_paid));
        // A rebind keeps the opened month open; the row reused for an unopened month shows it closed.
        adapter.getView(0, may, list);
        assertEquals(View.VISIBLE, months.getVisibility());
        // Binding position 1 into the same row must close the list, since the second month was
        // never opened.
        adapter.getView(1, may, list);
        assertEquals(View.GONE, months.getVisibility());
    }

    @Test
    public void noticeTabsAreTitledInOrder() {
        // The pager adapter takes the support fragment manager, which needs a FragmentActivity
        // host.
        FragmentActivity host = AppRun.build(FragmentActivity.class).get();
        LinearLayout root = new LinearLayout(host);
        TabLayout tabs = new TabLayout(host);
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.list);
        root.addView(tabs);
        root.addView(pager);
        host.setContentView(root);
        pager.setAdapter(new XiaoquTongzhiPagerAdapter(host.getSupportFragmentManager(),
                Arrays.asList(new Fragment(), new Fragment()), Arrays.asList("小区通知", "物业公告")));
        // setupWithViewPager makes one tab per page, titled from the adapter's page titles, so tab
        // 1 carries the second title.
        tabs.setupWithViewPager(pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("物业公告", tabs.getTabAt(1).getText());
    }

    @Test
    public void parkingCardsShowExpiryAndTheRenewOrRemoveButton() {
        // Three cards: one with 12 days left, one expired and renewable, one expired and not
        // renewable.
        RecyclerView list = recycler(activity, new MonthParkAdapter(rows("["
                + "{carNumber:'京A12345',carLocate:'B2-018',parkingName:'东门车场',expireDay:12,expire:false},"
                + "{carNumber:'京B22222',expire:true,renewable:true},{carNumber:'京C33333',expire:true,renewable:false}]",
                MonthParkEntity.class), activity));
        View live = list.getChildAt(0), renewable = list.getChildAt(1), dead = list.getChildAt(2);
        assertEquals("B2-018", text(live, R.id.tv_car_locate));
        // expireDay 12 is written into the days-left text as "12".
        assertEquals("于12天后到期", text(live, R.id.tv_date_least));
        // The expired overlay is GONE only on the live card. Among expired cards, renewable
        // decides whether renew or remove is shown.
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
        // The first article has from and url; the second has neither.
        RecyclerView list = recycler(activity, new AboutViewAdapter(activity, rows("["
                + "{post_time:'2024-06-01',article_title:'关于我们',from:'关于',url:'http://localhost/a.html'},"
                + "{post_time:'2024-06-02',article_title:'用户协议'}]", AboutBean.class)));
        assertEquals("用户协议", text(list.getChildAt(1), R.id.neirong));
        list.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns. A null here means the click
        // started nothing, and later calls see only newer starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivityTwo.class.getName(), page.getComponent().getClassName());
        assertEquals("关于", page.getStringExtra("from"));
        assertEquals("http://localhost/a.html", page.getStringExtra("url"));
        // The first row reused for the article without a page opens nothing.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        list.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void visitorPassHistoryShowsInviterTimeAndUses() {
        ListView list = list(activity, new VisitorPasserAdapter(rows("[{invite_people:'张三',post_time:'2024-06-01 10:00',used_times:'2'},"
                + "{invite_people:'李四',post_time:'2024-06-02 09:30',used_times:'0'}]", Visitor.ReturnDataBean.class), activity));
        // Row 1 is the second record. used_times is shown as given, "0" included.
        View row = list.getChildAt(1);
        assertEquals("李四", text(row, R.id.yan2));
        assertEquals("2024-06-02 09:30", text(row, R.id.date));
        assertEquals("0", text(row, R.id.cishu));
    }

    @Test
    public void shopFilterListsHighlightTheChosenRow() {
        // The same beans feed both adapters. Only the first is selected and has haveTwo set.
        List<ShopListPopupWindow> sorts = rows("[{name:'全部',select:true,haveTwo:true},{name:'美食'}]", ShopListPopupWindow.class);
        ListView arrows = list(activity, new PopItemAdapter(sorts, activity));
        View chosen = arrows.getChildAt(0), other = arrows.getChildAt(1);
        // The selected row gets the first text colour and a visible icon. The other row gets the
        // second colour with its icon GONE.
        assertEquals(Color.parseColor("#6eb92b"), ((TextView) chosen.findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.iv).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.iv).getVisibility());
        assertEquals(Color.parseColor("#737272"), ((TextView) other.findViewById(R.id.tv)).getCurrentTextColor());
        ListView plain = list(activity, new PopItemNoAdapter(sorts, activity));
        assertEquals("美食", text(plain.getChildAt(1), R.id.tv));
        // PopItemNoAdapter also colours the selected row's text.
        assertEquals(Color.parseColor("#6eb92b"), ((TextView) plain.getChildAt(0).findViewById(R.id.tv)).getCurrentTextColor());
    }

    @Test
    public void runnerOrdersShowDistanceOrQueueTimeAndReportGrabTaps() {
        // The first order is already taken and is a queueing job with leger_time; the second is
        // waiting and is a delivery with start and end addresses.
        MichaelOrderAdapter adapter = new MichaelOrderAdapter(activity, rows("["
                + "{status:'已接单',leg_type:'代排队',distance:'800',leger_time:'2小时',address_start:'银行',pay_fee:'30'},"
                + "{status:'待接单',leg_type:'送东西',distance:'1500',address_start:'1号楼',address_end:'5号楼',pay_fee:'10'}]",
                TimeRunListBean.ReturnDataBean.class));
        final List<Integer> grabbed = new ArrayList<>();
        adapter.setJiedanOnClick(new MichaelOrderAdapter.JiedanOnClick() {
            @Override
            public void jiedan(int postion) {
                grabbed.add(postion);
            }
        });
        ListView list = list(activity, adapter);
        View queue = list.getChildAt(0), send = list.getChildAt(1);
        // The taken order shows the cancel label, the waiting one the accept label.
        assertEquals("取消", text(queue, R.id.qiangdan));
        assertEquals("排队时间:2小时", text(queue, R.id.tv_distance));
        // A queueing order shows its waiting time in the distance field and hides the end address.
        assertEquals(View.GONE, queue.findViewById(R.id.tv_stopAddress).getVisibility());
        assertEquals("接单", text(send, R.id.qiangdan));
        // The distance is in metres: "1500" is shown as 1.50 km, with two decimals.
        assertEquals("距离1.50公里", text(send, R.id.tv_distance));
        // pay_fee "10" gets the fee prefix and the yuan suffix.
        assertEquals("跑腿费用:10元", text(send, R.id.tv_Cost));
        // The grab area of row 1 passes position 1 to the JiedanOnClick callback.
        send.findViewById(R.id.rr_Grab_single).performClick();
        assertEquals(Arrays.asList(1), grabbed);
    }

    @Test
    public void convenienceServiceOpensItsPage() {
        RecyclerView grid = recycler(activity, new BianminfuwuAdapter(activity, rows("["
                + "{service_name:'水电缴费',service_url:'http://localhost/pay'},{service_name:'家政',service_url:'http://localhost/jz'}]",
                BianMinBean.ReturnDataBean.ServiceMoreBean.class)));
        assertEquals("家政", text(grid.getChildAt(1), R.id.textView));
        // The service name goes into the started page's from extra, and its url into url.
        grid.getChildAt(1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivityTwo.class.getName(), page.getComponent().getClassName());
        assertEquals("家政", page.getStringExtra("from"));
        assertEquals("http://localhost/jz", page.getStringExtra("url"));
    }

    @Test
    public void unpaidBillsShowUsageByKindAndKeepRowsRightWhenRebound() {
        // One month with three bills: a fee without usage, power with usage and unit price, and
        // water with usage only.
        ListView list = list(activity, new WuyeListAdapter(rows("[{name:'2024年5月',amount:'380.00',payBillDetailEntityList:["
                + "{bill_name:'物业费',bill_date:'2024-05',amount_paid:'300.00',amount:'300.00'},"
                + "{bill_name:'电费',ds_cal:'120',unit_price:'0.5',amount_paid:'60.00',amount:'60.00'},"
                + "{bill_name:'水费',ds_cal:'6',amount_paid:'20.00',amount:'20.00'}]}]", PayBillMonthEntity.class), activity));
        View month = list.getChildAt(0);
        assertEquals("380.00", text(month, R.id.tv_total_money));
        RecyclerView bills = month.findViewById(R.id.rv_unpaid_month);
        // Opens the bills list if the month row starts closed, as in the paid-bills test.
        if (bills.getVisibility() != View.VISIBLE) {
            month.findViewById(R.id.fl_bill_title).performClick();
        }
        show(activity, bills);
        View fee = bills.getChildAt(0), power = bills.getChildAt(1), water = bills.getChildAt(2);
        // Without ds_cal the usage field is GONE. Power usage gets a degree sign and water a ton
        // suffix, so the suffix follows the bill's kind.
        assertEquals(View.GONE, fee.findViewById(R.id.fl_use).getVisibility());
        assertEquals("120°", text(power, R.id.tv_use));
        assertEquals("0.5", text(power, R.id.tv_danjia));
        assertEquals("6吨", text(water, R.id.tv_use));
        // Water has no unit_price, so its price field is GONE.
        assertEquals(View.GONE, water.findViewById(R.id.fl_danjia).getVisibility());
        View detail = fee.findViewById(R.id.ll_detail);
        int shown = detail.getVisibility();
        fee.findViewById(R.id.fl_detail_all).performClick();
        // The detail must flip from whatever it started as.
        assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, detail.getVisibility());
        // A rebind of the month (a measure pass, a refresh) keeps what the user opened.
        int opened = detail.getVisibility();
        ((WuyeListAdapter) list.getAdapter()).getView(0, month, list);
        // After the month is rebound into the same row, the bills stay open and the first bill
        // keeps the detail state it was left in.
        show(activity, bills);
        assertEquals(View.VISIBLE, bills.getVisibility());
        assertEquals(opened, bills.getChildAt(0).findViewById(R.id.ll_detail).getVisibility());
        // As the month list does on a rebind: the same rows get another month's bills.
        PaidBillDetailAdapter adapter = (PaidBillDetailAdapter) bills.getAdapter();
        // Three rows, all with usage and unit price, reuse row views that had hidden fields. Each
        // row must show both again.
        adapter.setData(rows("[{bill_name:'电费',ds_cal:'90',unit_price:'0.5'},{bill_name:'水费',ds_cal:'5',unit_price:'3'},"
                + "{bill_name:'电费',ds_cal:'70',unit_price:'0.5'}]", PayBillDetailEntity.class));
        adapter.notifyDataSetChanged();
        show(activity, bills);
        // Row 1 now shows water usage of 5 with the ton suffix.
        assertEquals("5吨", text(bills.getChildAt(1), R.id.tv_use));
        // Row 0 was bound to the fee, whose fields were GONE, so this loop checks that binding
        // turns them back on.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, bills.getChildAt(i).findViewById(R.id.fl_use).getVisibility());
            assertEquals(View.VISIBLE, bills.getChildAt(i).findViewById(R.id.fl_danjia).getVisibility());
        }
    }

    @Test
    public void mallShopsShowDeliveryAndOpenOrAskForThePassword() {
        // Four shops: an open shop with delivery terms, a password shop with an empty star, one
        // with a fractional star and distance, and one without a distance.
        MallFirstPageAdapter1 adapter = new MallFirstPageAdapter1(activity, rows("["
                + "{seller_id:'S1',seller_name:'鲜果店',star:'4',monthly_sales:'120',distance:'1500',access_mode:'NOR',"
                + "is_door:'Y',delivery_speed:'30',delivery_free_price:'20',delivery_price:'5'},"
                + "{seller_id:'S2',seller_name:'会员店',star:'',monthly_sales:'8',distance:'800',access_mode:'PWD',"
                + "access_password:'1234',is_delivery:'Y'},{seller_id:'S3',star:'4.5',distance:'600.5',access_mode:'NOR'},"
                + "{seller_id:'S4',star:'3',access_mode:'NOR'}]", SearchShangJiaBean.ReturnDataBean.class));
        final List<String> asked = new ArrayList<>();
        adapter.setPassWordListent(new MallFirstPageAdapter1.NeedPassWord() {
            @Override
            public void showPassWordDiolag(String passWord, String sellerId) {
                asked.add(passWord + "/" + sellerId);
            }
        });
        RecyclerView list = recycler(activity, adapter);
        View open = list.getChildAt(0), locked = list.getChildAt(1);
        // Distance is in metres: 1500 is shown as "1.50km", while 800 and 600.5 keep their metre
        // values.
        assertEquals("1.50km", text(open, R.id.tv_juli));
        assertEquals("月售量120笔", text(open, R.id.tv_shou));
        assertEquals("起送 ¥20", text(open, R.id.tv_song));
        assertEquals("30分钟", text(open, R.id.tv_time));
        assertEquals(View.GONE, open.findViewById(R.id.img_password).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.tv_kuaidi).getVisibility());
        assertEquals("800m", text(locked, R.id.tv_juli));
        // An empty star shows "0".
        assertEquals("0", text(locked, R.id.tv_fen));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_password).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.tv_kuaidi).getVisibility());
        // A shop with is_delivery shows the delivery label and hides the pickup label; the open
        // shop shows neither delivery label.
        assertEquals(View.GONE, locked.findViewById(R.id.tv_ziqu).getVisibility());
        assertEquals("4.5", text(list.getChildAt(2), R.id.tv_fen));
        // The rating bar's private mRating holds the star as a float, so 4.5 keeps its half star.
        assertEquals(4.5f, (float) ReflectionHelpers.getField(list.getChildAt(2).findViewById(R.id.item_star), "mRating"), 0);
        assertEquals("600.5m", text(list.getChildAt(2), R.id.tv_juli));
        // A missing distance shows "0m".
        assertEquals("0m", text(list.getChildAt(3), R.id.tv_juli));
        // A password shop's click hands its password and seller id to NeedPassWord and starts
        // nothing. An open shop's click starts Store with its seller id.
        locked.performClick();
        assertEquals(Arrays.asList("1234/S2"), asked);
        assertNull(shadowOf(activity).getNextStartedActivity());
        open.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Store.class.getName(), store.getComponent().getClassName());
        assertEquals("S1", store.getStringExtra("sellerId"));
    }

    @Test
    public void governmentServicesAndNewsOpenTheirPages() {
        List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> sorts =
                rows("[{sort_name:'户政'},{sort_name:'社保'}]", ZhengWuBean.ReturnDataBean.SortDataBean.NextBean.class);
        // The third constructor argument becomes pos1 and the clicked position becomes pos2.
        RecyclerView services = recycler(activity, new ZhengWuAdapter(sorts, activity, 0));
        assertEquals("社保", text(services.getChildAt(1), R.id.text));
        services.getChildAt(1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhengWuActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(0, page.getIntExtra("pos1", -1));
        assertEquals(1, page.getIntExtra("pos2", -1));
        // A second adapter built with 1 shows that pos1 follows the argument, not a constant.
        recycler(activity, new ZhengWuAdapter(sorts, activity, 1)).getChildAt(0).performClick();
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, page.getIntExtra("pos1", -1));
        assertEquals(0, page.getIntExtra("pos2", -1));

        RecyclerView news = recycler(activity, new ZhengWu2Adapter(rows("[{article_id:'A9',article_title:'办事大厅延时服务',"
                + "big_cover_photo:'c.png',article_hits:'88',url:'http://localhost/n9'}]", ZhengWuBean.ReturnDataBean.GovNewsDataBean.class), activity));
        assertEquals("办事大厅延时服务", text(news.getChildAt(0), R.id.text));
        news.getChildAt(0).performClick();
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeadlinesActivity4.class.getName(), page.getComponent().getClassName());
        // The news item travels as the Parcelable "data" extra. big_cover_photo becomes
        // cover_photo and url becomes article_url.
        HeadlinesBean.ReturnDataBean article = page.getParcelableExtra("data");
        assertEquals("A9", article.getArticle_id());
        assertEquals("c.png", article.getCover_photo());
        assertEquals("http://localhost/n9", article.getArticle_url());
    }

    @Test
    public void activitiesReachTheCallbacksOnlyOnceReviewed() {
        // The first activity is free and reviewed, with two favourites and one entrant. The second
        // is paid and not reviewed, with empty lists.
        ActivityAdapter adapter = new ActivityAdapter(activity, rows("["
                + "{subject:'亲子运动会',start_time:'06-01',end_time:'06-02',address:'会所',is_free:'Y',is_check:'Y',"
                + "fav_list:[1,2],entry_list:[{nick_name:'小王'}]},"
                + "{subject:'书法班',is_free:'N',is_check:'N',fav_list:[],entry_list:[]}]", ActivityBean.ReturnDataBean.class));
        final List<String> calls = new ArrayList<>();
        adapter.setInterestOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int position) {
                calls.add("interest" + position);
            }
        });
        adapter.setDetailsOnClickListenerOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int position) {
                calls.add("details" + position);
            }
        });
        adapter.setLongOnClickListener(new Views.LongOnClickListener() {
            @Override
            public boolean LongOnClick(int position) {
                calls.add("long" + position);
                return true;
            }
        });
        ListView list = list(activity, adapter);
        View open = list.getChildAt(0), pending = list.getChildAt(1);
        assertEquals("免费", text(open, R.id.free));
        assertEquals("时间：06-01——06-02", text(open, R.id.tv_activity_time));
        // The interest and sign-up counts are the sizes of fav_list and entry_list.
        assertEquals("2", text(open, R.id.tv_Interest));
        assertEquals("1", text(open, R.id.tv_sign_up_number));
        // The review notice is GONE for a reviewed activity and VISIBLE for a pending one.
        assertEquals(View.GONE, open.findViewById(R.id.shenhe).getVisibility());
        assertEquals("收费", text(pending, R.id.free));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.shenhe).getVisibility());
        open.findViewById(R.id.ll_Interest).performClick();
        open.findViewById(R.id.rr_details).performClick();
        // The long click reports as handled, as the listener returns true.
        assertTrue(open.findViewById(R.id.rr_details).performLongClick());
        pending.findViewById(R.id.rr_details).performClick();
        // The unreviewed activity's detail click only shows a toast, so no callback gets position
        // 1.
        assertEquals("此活动暂未通过审核", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("interest0", "details0", "long0"), calls);
    }

    @Test
    public void repairMerchantsShowPriceAndOpenTheirStore() {
        RecyclerView list = recycler(activity, new WeiXiuShangJiaAdapter(rows("[{mch_id:'M1',mch_name:'快修',star:'4.5',average_price:'50'},"
                + "{mch_id:'M2',mch_name:'好家政',star:'',average_price:'80'}]", Homemaking.ReturnDataBean.HsmchBean.class), activity));
        // average_price is shown with a ¥ prefix, and the empty star does not stop the row from
        // binding.
        assertEquals("¥80", text(list.getChildAt(1), R.id.tv_price));
        list.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiXiuStore.class.getName(), store.getComponent().getClassName());
        // The clicked merchant's mch_id goes to WeiXiuStore as sellerId.
        assertEquals("M2", store.getStringExtra("sellerId"));
    }

    @Test
    public void commentListsShowEachCommentWithOneStarAtLeast() {
        // One JSON feeds two adapters with different bean types. The second comment has an empty
        // star and no post_time.
        String json = "[{star:'4',post_time:'2024-06-01',nick_name:'小王',comment:'很好'},{star:'',nick_name:'小李',comment:'一般'}]";
        RecyclerView store = recycler(activity, new PingLunRecyclerviewAdapter(activity, rows(json, StoreDetailBean.CommentCommentBean.class)));
        assertEquals("很好", text(store.getChildAt(0), R.id.neirong));
        assertEquals(4f, (float) ReflectionHelpers.getField(store.getChildAt(0).findViewById(R.id.item_star), "mRating"), 0);
        // An empty star gives rating 1, not 0, in both adapters.
        assertEquals(1f, (float) ReflectionHelpers.getField(store.getChildAt(1).findViewById(R.id.item_star), "mRating"), 0);
        RecyclerView service = recycler(activity, new PingLunRecyclerviewAdapter1(activity,
                rows(json, JiaZhengPingJiaBean.ReturnDataBean.ServiceCommentBean.class)));
        assertEquals("小李", text(service.getChildAt(1), R.id.name));
        assertEquals(1f, (float) ReflectionHelpers.getField(service.getChildAt(1).findViewById(R.id.item_star), "mRating"), 0);
    }
}
