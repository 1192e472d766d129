/*
 * Hands out a ViewPager page transformer for each TransitionEffect, and the default branch returns
 * the ZoomFade one.
 */
package com.quaridor.util.viewpagertransformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/** ViewPager page transformers by effect. */
public class MagicTransformer {
    /**
     * The scale a page nears as it gets close to a whole page away from the centre.
     */
    private static final float MIN_SCALE = 0.75f;

    public static ViewPager.PageTransformer getPageTransformer(TransitionEffect effect) {
        switch (effect) {
            case Depth:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Pages a full width or more away are hidden.
                        if (position <= -1 || position >= 1) {
                            page.setAlpha(0f);
                        } else if (position <= 0) {
                            page.setAlpha(1f);
                            page.setTranslationX(0f);
                            page.setScaleX(1f);
                            page.setScaleY(1f);
                        } else {
                            page.setAlpha(1 - position);
                            // Holds the page in place against the pager's own slide.
                            page.setTranslationX(page.getWidth() * -position);
                            // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875, and the
                            // alpha is 0.5.
                            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
                            page.setScaleX(scale);
                            page.setScaleY(scale);
                        }
                    }
                };
            case ZoomFade:
            default:
                return new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        if (position <= -1 || position >= 1) {
                            page.setAlpha(0f);
                        } else {
                            // Pages on both sides shrink with distance: at position -0.4 the scale
                            // is 1 - 0.25 * 0.4 = 0.9 and the alpha is 0.6.
                            float scale = 1 - (1 - MIN_SCALE) * Math.abs(position);
                            page.setScaleX(scale);
                            page.setScaleY(scale);
                            page.setAlpha(1 - Math.abs(position));
                        }
                    }
                };
        }
    }
}
