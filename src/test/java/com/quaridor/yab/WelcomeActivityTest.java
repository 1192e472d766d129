/*
 * Follows a first run from the consent dialog into the guide, WelcomeActivity, and through to its
 * last page. Accepting consent stores yinsi as "Y"; the test then stores a login so it can check
 * that the guide's final button clears it before opening registration.
 */
package com.quaridor.yab;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaridor.AppRun;
import com.quaridor.loginactivity.RegistActivity;
import com.quaridor.util.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Test
    public void firstRunConsentLeadsToTheGuideWhoseLastPageLogsOutAndOpensRegistration() throws Exception {
        Activity splash = AppRun.launch();
        // The dialog's next button accepts consent; follow then yields the screen the splash moved
        // to.
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        Activity guide = AppRun.follow(splash);
        assertEquals(WelcomeActivity.class, guide.getClass());
        assertEquals("Y", guide.getSharedPreferences("onstart", 0).getString("yinsi", ""));
        SharedPreUtils.putString("member_id", "42", guide);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());

        // Jumps to the last of the four pages without animation; the current page's dot uses
        // hot_05 and the others use hot_03.
        pager.setCurrentItem(3, false);
        LinearLayout dots = guide.findViewById(R.id.linearlayout);
        assertEquals(R.drawable.hot_05, shadowOf(((ImageView) dots.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.hot_03, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // The start button clears member_id to "", opens registration and finishes the guide.
        guide.findViewById(R.id.onstart).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SharedPreUtils.getString("member_id", guide));
        assertTrue(guide.isFinishing());
    }
}
