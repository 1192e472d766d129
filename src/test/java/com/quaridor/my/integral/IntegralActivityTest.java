/*
 * Robolectric tests for the points centre IntegralActivity1. They check its tabs, its sub-screen
 * buttons and the share dialog, fed by the share_reg and sign-info routes. The success test opens
 * the page and follows each button to the screen or share intent it starts. The failure test
 * watches the loading dialog show the sign-info error before closing, then checks that a share
 * click fetches the share data again.
 */
package com.quaridor.my.integral;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.my.main.Recharge;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {
    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        SharedPreUtils.putString("member_id", "7", RuntimeEnvironment.getApplication());
    }

    /**
     * 800 ms lets the page's start-up requests answer.
     */
    private static Activity open() throws Exception {
        Activity activity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), IntegralActivity1.class));
        AppRun.idle(800);
        return activity;
    }

    @Test
    public void pointsCentreShowsTabsOpensSubScreensAndShares() throws Exception {
        StubServer.reply("ml_api.share.share_reg", "{\"state\":\"1\",\"return_data\":{\"title\":\"美邻\","
                + "\"content\":\"邻里生活\",\"images\":\"http://h/i.png\",\"url\":\"http://h/s\"}}");
        Activity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tt_tablayout_test);
        assertEquals("积分兑换", tabs.getTabAt(1).getText().toString());
        // The loading dialog is closed once the page has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.jifendengji).performClick();
        assertEquals(IntegralGrade.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.zaixianzhongzhi).performClick();
        assertEquals(Recharge.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.fenxiang).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.app_share_wx).performClick();
        // The started activity is a chooser, and the send intent is inside its EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("美邻", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the content, a newline, then the url.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("邻里生活\nhttp://h/s"));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }

    @Test
    public void failedSignInfoShowsItsMessageThenClosesAndShareRefetches() throws Exception {
        StubServer.reply("ml_api.sign.info", "{\"state\":\"0\",\"return_data\":\"登录已过期\"}");
        StubServer.reply("ml_api.share.share_reg", "{\"state\":\"0\",\"return_data\":\"失败\"}");
        Activity activity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), IntegralActivity1.class));
        final Dialog loading = ShadowDialog.getLatestDialog();
        // Reads the dialog's own layout: child 1 of its root view is the message TextView, so this
        // depends on that layout's order.
        ViewGroup body = (ViewGroup) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        final TextView message = (TextView) body.getChildAt(1);
        assertTrue(AppRun.until(() -> message.getText().toString().equals("登录已过期")));
        assertTrue(loading.isShowing());
        // The dialog stays up with the message and is gone after 1200 ms.
        AppRun.idle(1200);
        assertFalse(loading.isShowing());

        // The first share_reg reply failed, so the share click requests it again, giving two
        // requests in total.
        activity.findViewById(R.id.fenxiang).performClick();
        AppRun.idle(600);
        int fetched = 0;
        for (StubServer.Request request : StubServer.requests()) {
            fetched += request.route.equals("ml_api.share.share_reg") ? 1 : 0;
        }
        assertEquals(2, fetched);
        // Other share targets only toast that they are in development.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_share_meilin).performClick();
        assertEquals("开发中", ShadowToast.getTextOfLatestToast());
    }
}
