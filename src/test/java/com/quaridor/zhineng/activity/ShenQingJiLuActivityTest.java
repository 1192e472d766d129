/*
 * Robolectric test for ShenQingJiLuActivity. It opens the activity with the extra "pos" as the
 * string "1" and checks that the pager starts on the second of two tabs. It then takes that tab's
 * fragment, whose root view is the RecyclerView, and waits for two rows from the stub server.
 * Finally it checks the address and review state of the first row, and that the second row hides
 * its review state.
 */
package com.quaridor.zhineng.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShenQingJiLuActivityTest {
    @Test
    public void opensOnTheTabOfPosAndListsItsApplicationsWithTheirReviewState() throws Exception {
        AppRun.startServer();
        // pos is passed as a String, not an int; the pager must still start on item 1.
        AppCompatActivity activity = (AppCompatActivity) AppRun.start(
                new Intent(RuntimeEnvironment.getApplication(), ShenQingJiLuActivity.class).putExtra("pos", "1"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        TabLayout tab = activity.findViewById(R.id.tab);
        assertEquals("手机钥匙", tab.getTabAt(0).getText());
        assertEquals("人脸识别", tab.getTabAt(1).getText());

        // Index 1 of the fragment manager's list is taken as the face-recognition tab's fragment,
        // and its root view is cast straight to RecyclerView.
        Fragment face = activity.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = (RecyclerView) face.getView();
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 2));
        // Only checks that some recorded request carried type "face"; the order of requests is not
        // asserted.
        assertTrue(StubServer.requests().stream().anyMatch(r -> "face".equals(r.params.get("type"))));
        // Gives the RecyclerView time to lay out, so findViewByPosition returns views for
        // positions 0 and 1.
        AppRun.idle(100);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("1栋1单元101", ((TextView) first.findViewById(R.id.tv_xiaqu)).getText().toString());
        assertEquals("审核中", ((TextView) first.findViewById(R.id.Shenhezhhuangtai)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.Shenhezhhuangtai).getVisibility());
        // The second row's review-state view is GONE, so one row with a state and one without are
        // both covered.
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.Shenhezhhuangtai).getVisibility());
    }
}
