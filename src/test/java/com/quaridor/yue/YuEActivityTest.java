/*
 * Checks the wallet screen, YuEActivity, against the stub server: its balance figures, the
 * withdraw button's hand-off, a refused balance reply and the pay-account registration request.
 * open stores member_id "7" and starts the screen through AppRun, so each request below carries
 * that id.
 */
package com.quaridor.yue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YuEActivityTest {
    private Activity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "7", app);
        return AppRun.start(new Intent(app, YuEActivity.class));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceCountsUpAndWithdrawingGetsTheAvailableAmount() throws Exception {
        AppRun.startServer();
        final Activity wallet = open();
        // Waits until the balance text is filled, then idles two seconds so the counting-up
        // display reaches its final value before the exact amounts are compared.
        assertTrue(AppRun.until(() -> !"".equals(text(wallet, R.id.yueshu))));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("1280.50", text(wallet, R.id.yueshu));
        assertEquals("3560.00", text(wallet, R.id.tv_leiji));
        assertEquals("120.00", text(wallet, R.id.tv_shouru));
        assertEquals("1000.00", text(wallet, R.id.tv_tixian));
        // The expected figure equals 3560.00 minus 1280.50.
        assertEquals("2279.50", text(wallet, R.id.tv_jiesuan));
        // The first request sent is the balance request, with the stored member id as user_id.
        assertEquals("7", StubServer.requests().get(0).params.get("user_id"));

        wallet.findViewById(R.id.shenqingtixian).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(YuETiXianActivity.class.getName(), next.getComponent().getClassName());
        // The withdraw screen receives the tv_tixian figure, 1000.00, as jine, not the 1280.50
        // balance.
        assertEquals("1000.00", next.getStringExtra("jine"));
    }

    @Test
    public void refusedBalanceShowsTheServersMessage() throws Exception {
        AppRun.startServer();
        // A state of "0" makes return_data the text shown in a toast.
        StubServer.reply("ml_api.user.balance", "{\"state\":\"0\",\"return_data\":\"登录已过期\"}");
        open();
        assertTrue(AppRun.until(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void registerSendsThePayAccountRequest() throws Exception {
        AppRun.startServer();
        open().findViewById(R.id.tv_register).performClick();
        assertTrue(AppRun.until(() -> StubServer.requests().stream().anyMatch(r -> r.route.equals("pay.register"))));
        // The register request carries the stored member id as userNo and the name "张三" as
        // realName.
        StubServer.Request sent = StubServer.requests().stream().filter(r -> r.route.equals("pay.register")).findFirst().get();
        assertEquals("7", sent.params.get("userNo"));
        assertEquals("张三", sent.params.get("realName"));
    }
}
