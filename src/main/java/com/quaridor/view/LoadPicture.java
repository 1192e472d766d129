package com.quaridor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/** Loads a picture from a url into an ImageView, cached on disk, grey until it arrives or when it fails. */
public class LoadPicture {
    private static final int GREY = 0xFFE0E0E0;

    private static DrawableRequestBuilder<String> load(DrawableRequestBuilder<String> request) {
        return request.diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(new ColorDrawable(GREY)).error(new ColorDrawable(GREY));
    }

    public static void GlideCache(Context context, String url, ImageView imageView) {
        load(Glide.with(context).load(url)).into(imageView);
    }

    /** The same for a fragment: the load stops with the fragment. */
    public static void GlideCacheF(Fragment fragment, String url, ImageView imageView) {
        load(Glide.with(fragment).load(url)).into(imageView);
    }

    /** Cut to fill the view. */
    public static void GlideCacheCrop(Context context, String url, ImageView imageView) {
        load(Glide.with(context).load(url)).centerCrop().into(imageView);
    }

    /** Cut to a circle. */
    public static void GlideCacheCircle(Context context, String url, ImageView imageView) {
        load(Glide.with(context).load(url))
                .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool())).into(imageView);
    }

    /** With rounded corners. */
    public static void GlideCacheRound(Context context, String url, ImageView imageView) {
        int radius = (int) (8 * context.getResources().getDisplayMetrics().density);
        load(Glide.with(context).load(url)).bitmapTransform(
                new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), radius, 0)).into(imageView);
    }
}
