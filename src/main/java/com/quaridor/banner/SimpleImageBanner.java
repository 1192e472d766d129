/*
 * Supplies the banner's pages. For each position the base banner asks for a view, and this builds
 * an ImageView that fills the banner and loads that item's picture from mDatas with Glide.
 */
package com.quaridor.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.banner.widget.Banner.base.BaseBanner;

/** The home page's ad banner: each page is its item's picture, cropped to fill the banner. */
public class SimpleImageBanner extends BaseBanner<BannerItem, SimpleImageBanner> {

    public SimpleImageBanner(Context context) {
        this(context, null);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        // A new view on each call, so nothing from an earlier page carries over.
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(mDatas.get(position).imgUrl).into(image);
        return image;
    }
}
