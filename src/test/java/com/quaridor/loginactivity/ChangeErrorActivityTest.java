/*
 * Opens ChangeErrorActivity and checks that tapping textView1 keeps the page open while tapping
 * back finishes it.
 */
package com.quaridor.loginactivity;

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
public class ChangeErrorActivityTest {
    @Test
    public void errorPageStaysOnItsTextAndClosesOnBack() {
        Activity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ChangeErrorActivity.class));
        // isFinishing is read right after each click, so both outcomes must happen synchronously
        // inside the click.
        page.findViewById(R.id.textView1).performClick();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
