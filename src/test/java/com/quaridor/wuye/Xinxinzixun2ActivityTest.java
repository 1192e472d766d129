/*
 * Opens Xinxinzixun2Activity and checks that tapping select_cummon leaves it running while tapping
 * back finishes it.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.content.Intent;

import com.quaridor.AppRun;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Xinxinzixun2ActivityTest {
    @Test
    public void staticPageClosesOnBackOnly() {
        Activity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Xinxinzixun2Activity.class));
        // isFinishing stays false here, so this tap keeps the page open.
        page.findViewById(R.id.select_cummon).performClick();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
