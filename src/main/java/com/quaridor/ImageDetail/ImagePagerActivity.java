/*
 * Shows a swipeable full-screen gallery whose full-size URLs, small URLs and start index arrive as
 * intent extras, with a blurred copy of the current small image behind the pager. The adapter
 * builds one ImageDetailFragment1 per position from the paired full and small URLs, so both lists
 * are read with the same index. On each page change the listener rewrites the page indicator and
 * reloads the blurred background for the new index. The current page is saved in
 * onSaveInstanceState and, when the activity is re-created, overrides the intent index before the
 * pager is moved to it.
 */
package com.quaridor.ImageDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaridor.util.viewpagertransformer.MagicTransformer;
import com.quaridor.util.viewpagertransformer.TransitionEffect;
import com.quaridor.yab.R;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImagePagerActivity extends FragmentActivity {

	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_URLS1 = "image_urls1";

	private HackyViewPager mPager;
	private int pagerPosition;
	private ImageView mBg;
	private TextView indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features can't be requested once content is set, so this comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		mBg = (ImageView) findViewById(io.rong.imkit.R.id.bg);
		// Defaults to 0 when the extra is absent; the value indexes both URL lists.
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		final ArrayList<String> smallUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS1);

		// The background is the small image at the starting index, blurred using Glide's shared
		// bitmap pool; dontAnimate turns off Glide's fade when the picture is swapped.
		Glide.with(this).load(smallUrls.get(pagerPosition)).bitmapTransform(new BlurTransformation(this, Glide.get(this).getBitmapPool(), 65)).dontAnimate().into(mBg);


		mPager = (HackyViewPager) findViewById(R.id.pager);

		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls,smallUrls);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);

		// The indicator starts with 1 and getCount() whatever the starting index, e.g. 1 and 5 for
		// five URLs.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);

		mPager.setPageTransformer(true, MagicTransformer.getPageTransformer(TransitionEffect.ZoomFade));
		// 更新下标
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Positions are zero-based, so arg0 = 2 with five pages is formatted with 3 and 5.
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);


				Glide.with(ImagePagerActivity.this).load(smallUrls.get(arg0)).bitmapTransform(new BlurTransformation(ImagePagerActivity.this, Glide.get(ImagePagerActivity.this).getBitmapPool(), 65)).dontAnimate().into(mBg);

			}
		});
		// A position saved by an earlier instance replaces the intent index here, after the first
		// background load above.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		Log.d("TAG", pagerPosition + "");
		mPager.setCurrentItem(pagerPosition);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the key that onCreate reads back.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * FragmentStatePagerAdapter keeps fragments only for nearby pages and saves the state of the
	 * rest, so getItem may run again when a position is revisited.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;
		public ArrayList<String> smallList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList,ArrayList<String> smallList) {
			super(fm);
			this.fileList = fileList;
			this.smallList = smallList;
		}

		@Override
		public int getCount() {
			// A missing URL list gives an empty pager rather than an exception.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {

			// smallList needs at least as many entries as fileList, because the same position
			// indexes both.
			return ImageDetailFragment1.newInstance(fileList.get(position),smallList.get(position));
		}

	}
}
