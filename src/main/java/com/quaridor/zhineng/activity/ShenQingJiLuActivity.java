/*
 * Shows two tabs, each a KeyListFragment, in a ViewPager mirrored by the TabLayout, and closes on
 * the back button.
 */
package com.quaridor.zhineng.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quaridor.yab.R;
import com.quaridor.yunchart.adapter.MyPagerAdapter;
import com.quaridor.zhineng.fragment.KeyListFragment;

import java.util.ArrayList;

public class ShenQingJiLuActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView mBack;
    private TabLayout mTab;
    private ViewPager mViewPager;
    private Context mContext;
    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitle;
    private MyPagerAdapter mPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_qing_ji_lu);
        mContext = this;
        initView();
    }

    private void initView(){
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mTab = (TabLayout) findViewById(R.id.tab);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mTitle = new ArrayList<>();
        mTitle.add("手机钥匙");
        mTitle.add("人脸识别");

        mFragments = new ArrayList<>();
        // Index 0 gets the fragment built with "phone" and "0", and index 1 gets the one built
        // with "face" and "1", in the same order as the titles in mTitle.
        for (int i = 0; i < mTitle.size(); i++) {
            if (i == 0){
                mFragments.add(KeyListFragment.newInstance("phone","0"));
            }else {
                mFragments.add(KeyListFragment.newInstance("face","1"));
            }
        }

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments,mTitle);
        mViewPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mViewPager);
        // The optional "pos" extra picks the opening tab after setupWithViewPager; for example,
        // "1" opens the second tab. Integer.parseInt throws NumberFormatException for a
        // non-numeric value.
        String pos = getIntent().getStringExtra("pos");
        if (!TextUtils.isEmpty(pos)){
            int p = Integer.parseInt(pos);
            mViewPager.setCurrentItem(p);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
