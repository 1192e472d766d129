/*
 * Builds five CommodityOrderFragment6 pages, one for each state literal in STATES and in that
 * order. It hands them, with a parallel list of tab titles, to a pager adapter and lets the
 * TabLayout build its tabs from that pager.
 */
package com.quaridor.my.collection;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.quaridor.yab.R;
import com.quaridor.yunchart.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Goods orders: one tab per order state, each a CommodityOrderFragment6 of that state. */
public class CommodityOrder extends AppCompatActivity {
    /** The state literals CommodityOrderFragment6 sends and recognises ("代付款" as it spells it). */
    private static final String[] STATES = {"代付款", "待收货", "待评价", "已完成", "已取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_centers_commodity_order);
        List<Fragment> fragments = new ArrayList<>();
        for (String state : STATES) {
            fragments.add(CommodityOrderFragment6.initFragment(state));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.order_pager);
        // The titles follow the order of STATES, so a state added or moved there needs its title
        // added or moved here too. setupWithViewPager reads the tabs from this adapter, so the
        // adapter must be set first.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList("待付款", "待收货", "待评价", "已完成", "已取消")));
        ((TabLayout) findViewById(R.id.order_tabs)).setupWithViewPager(pager);
    }
}
