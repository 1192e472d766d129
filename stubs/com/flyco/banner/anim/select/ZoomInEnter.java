// Stand-in for the Flyco Banner library's ZoomInEnter indicator animation (not served).
package com.flyco.banner.anim.select;

import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

public class ZoomInEnter extends BaseAnimator {
    @Override
    public void playOn(View view) {
        view.setScaleX(0.4f);
        view.setScaleY(0.4f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
