// Stand-in for the Flyco Banner library's indicator animation base (not served).
package com.flyco.banner.anim;

import android.view.View;

public abstract class BaseAnimator {
    public abstract void playOn(View view);
}
