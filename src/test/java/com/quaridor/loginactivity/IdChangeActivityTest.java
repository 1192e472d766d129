/*
 * Checks how IdChangeActivity picks its next screen from the verify_type preference and the
 * identity row chosen in its list. With type 3, a picked row opens YezhuAuditActivity3 with that
 * row's title and owner_type, sets YezhuIdActivity to -1 and finishes. An empty type opens
 * YezhuIdActivity with owner_type 1 and no title, and an unknown type does nothing. Skip opens
 * AudioSuccessActivity only while mycommunity_ids is unset; otherwise it only finishes.
 */
package com.quaridor.loginactivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quaridor.AppRun;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdChangeActivityTest {
    private Activity open(String verifyType) {
        // verify_type is stored before the start, because the list and the next button depend on
        // it.
        SharedPreUtils.putString("verify_type", verifyType, RuntimeEnvironment.getApplication());
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), IdChangeActivity.class));
    }

    @Test
    public void pickedIdentityOpensTheManualAuditWithItsTitleAndType() {
        Activity screen = open("3");
        ListView list = screen.findViewById(R.id.listView);
        // getChildCount counts laid-out rows, so all three identity rows must be on screen.
        assertEquals(3, list.getChildCount());
        // Row 1 gives owner_type 2 here and row 2 gives 3 below, so in these cases owner_type is
        // the row index plus one.
        list.getChildAt(1).performClick();
        screen.findViewById(R.id.next).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(YezhuAuditActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals("业主家属", next.getStringExtra("title"));
        assertEquals("2", next.getStringExtra("owner_type"));
        assertEquals("-1", SharedPreUtils.getString("YezhuIdActivity", screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void verifyTypeChoosesTheNextScreen() {
        Activity screen = open("");
        screen.findViewById(R.id.next).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(YezhuIdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("owner_type"));
        assertNull(next.getStringExtra("title"));

        screen = open("1");
        ((ListView) screen.findViewById(R.id.listView)).getChildAt(2).performClick();
        screen.findViewById(R.id.next).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals("租客", next.getStringExtra("title"));
        assertEquals("3", next.getStringExtra("owner_type"));

        // For type 9, next starts nothing and the screen stays open.
        screen = open("9");
        screen.findViewById(R.id.next).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void skipOpensTheSuccessPageOnlyWithoutACommunity() {
        Activity screen = open("1");
        screen.findViewById(R.id.jump_next_button).performClick();
        assertEquals(AudioSuccessActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The success page opens while the screen stays open under it.
        assertFalse(screen.isFinishing());

        // Once a community id is stored, skip starts nothing and only finishes.
        SharedPreUtils.putString("mycommunity_ids", "5", screen);
        screen.findViewById(R.id.jump_next_button).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
