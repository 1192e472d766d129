/*
 * Exercises the withdrawal screen, YuETiXianActivity, from bank-card choice through amount checks,
 * fee confirmation, token fetch and submission, plus its SMS code button. open passes the
 * available amount as the jine extra. fill answers the card picker's pending result, types the
 * form fields and presses submit, so the card row must be clicked before it. A community stored
 * through CommunitDao supplies the fee rate, and assertNotLogged scans every Robolectric log line
 * for the session key.
 */
package com.quaridor.yue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaridor.AppRun;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.view.MyDialog;
import com.quaridor.yab.R;
import com.quaridor.yue.bean.YinHangKa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YuETiXianActivityTest {
    private Activity open(String jine) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", "7", app);
        SharedPreUtils.putString("session_key", "sk-9", app);
        return AppRun.start(new Intent(app, YuETiXianActivity.class).putExtra("jine", jine));
    }

    private static void fill(Activity screen, String amount) {
        // Takes the pending startActivityForResult made by the card row; without that earlier
        // click there is no intent to answer.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bundle data = new Bundle();
        // The chosen card returns as a serialized bean under "ka" inside a bundle extra named
        // "data", with bank_id "9".
        data.putSerializable("ka", new Gson().fromJson("{\"bank_id\":\"9\",\"bank_name\":\"工商银行\"}",
                YinHangKa.ReturnDataBean.class));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", data));
        set(screen, R.id.et_ti, amount);
        set(screen, R.id.et_phone, "13800138000");
        set(screen, R.id.et_yanzhengma, "1234");
        set(screen, R.id.et_Beizhu, "房租");
        // Submitting runs the amount checks and, when they pass, shows the confirmation dialog.
        screen.findViewById(R.id.yinhangka).performClick();
    }

    private static void set(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void assertNotLogged(String secret) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Uses the log message itself as the failure text so the offending line is visible.
            assertFalse(item.msg, item.msg.contains(secret));
        }
    }

    @Test
    public void withdrawalWithItsFeeIsConfirmedAndSent() throws Exception {
        AppRun.startServer();
        // Community 101's rate 0.01 gives the fee. For 50 that is 50 × 0.01 = 0.5, and 50 − 0.5 =
        // 49.5 reaches the account.
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).add(
                new Gson().fromJson("{\"community_id\":\"101\",\"counter_fee_rate\":\"0.01\"}", Community.class));
        final Activity screen = open("100.00");
        // The jine "100.00" is shown after parsing as a number, hence "100.0".
        assertEquals("可提现金额100.0", ((TextView) screen.findViewById(R.id.can_ti)).getText().toString());
        screen.findViewById(R.id.ll_xuanzeyihangka).performClick();
        // The card picker is asked with from = 1.
        assertEquals(1, shadowOf(screen).peekNextStartedActivityForResult().intent.getIntExtra("from", 0));
        fill(screen, "50");
        assertEquals("工商银行", ((TextView) screen.findViewById(R.id.yinhangname)).getText().toString());

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提现金额(50.0元),手续费(0.5元),实际到账金额(49.5元)", message(confirm));
        // Confirming fetches a save token and posts to_cash with bank_id, cash_fee and
        // counter_fee. On success the screen toasts and finishes.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(() -> screen.isFinishing()));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        StubServer.Request sent = StubServer.requests().get(StubServer.requests().size() - 1);
        assertEquals("ml_api.user.to_cash", sent.route);
        assertEquals("9", sent.params.get("subd[bank_id]"));
        assertEquals("49.5", sent.params.get("subd[cash_fee]"));
        assertEquals("0.5", sent.params.get("subd[counter_fee]"));
        // save_token is the value the stub hands out; the session key "sk-9" must appear in no log
        // line.
        assertEquals("st-0001", sent.params.get("save_token"));
        assertNotLogged("sk-9");
    }

    @Test
    public void amountChecksAndARefusedToken() throws Exception {
        AppRun.startServer();
        // A null jine refuses any withdrawal at submit.
        Activity screen = open(null);
        screen.findViewById(R.id.yinhangka).performClick();
        assertEquals("余额不支持提现", ShadowToast.getTextOfLatestToast());

        screen = open("100.00");
        screen.findViewById(R.id.yinhangka).performClick();
        // Submitting before a card is picked only asks for one.
        assertEquals("选择银行卡", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.ll_xuanzeyihangka).performClick();
        fill(screen, "200");
        // 200 exceeds the available 100.0, so an error dialog is shown instead of the
        // confirmation.
        assertEquals("提现金额(200.0元)大于可提现金额(100.0元)!", message(ShadowDialog.getLatestDialog()));

        // Makes the token request fail. After confirming 20, its message is toasted, the progress
        // MyDialog is closed and the screen stays open.
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"0\",\"return_data\":\"网络错误\"}");
        ShadowDialog.getLatestDialog().dismiss();
        set(screen, R.id.et_ti, "20");
        screen.findViewById(R.id.yinhangka).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void amountIsReadAsANumberAndMustLeaveSomethingAfterTheFee() throws Exception {
        AppRun.startServer();
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).add(
                new Gson().fromJson("{\"community_id\":\"101\",\"counter_fee_rate\":\"0.01\"}", Community.class));
        Activity screen = open("100.00");
        screen.findViewById(R.id.ll_xuanzeyihangka).performClick();
        // A lone "." is not a number and is refused with a toast before any dialog.
        fill(screen, ".");
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        set(screen, R.id.et_ti, "0");
        screen.findViewById(R.id.yinhangka).performClick();
        assertEquals("提现金额过小", ShadowToast.getTextOfLatestToast());
        // A zero amount is refused as too small, and no dialog has been shown at all in this
        // screen's run.
        assertTrue(ShadowDialog.getLatestDialog() == null);

        Locale before = Locale.getDefault();
        // Under the German locale, whose decimal separator is a comma, amounts must still print
        // with a point. 12.346 rounds to 12.35, one percent of it rounds to 0.12, and 12.35 − 0.12
        // = 12.23.
        Locale.setDefault(Locale.GERMANY);
        try {
            screen = open("100.00");
            screen.findViewById(R.id.ll_xuanzeyihangka).performClick();
            fill(screen, "12.346");
            assertEquals("提现金额(12.35元),手续费(0.12元),实际到账金额(12.23元)", message(ShadowDialog.getLatestDialog()));
        } finally {
            // Restores the default locale so later tests are unaffected.
            Locale.setDefault(before);
        }
    }

    @Test
    public void codeIsAskedForAValidPhoneAndCountsDown() throws Exception {
        AppRun.startServer();
        Activity screen = open("100.00");
        set(screen, R.id.et_phone, "1380");
        screen.findViewById(R.id.yanzheng).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        set(screen, R.id.et_phone, "13800138000");
        screen.findViewById(R.id.yanzheng).performClick();
        assertTrue(AppRun.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // The code button asks for a text code, with is_voice "N".
        assertEquals("N", StubServer.requests().get(0).params.get("is_voice"));
        // After 1.2 s the button shows the seconds left and is disabled, and the voice-code button
        // is disabled too.
        AppRun.idle(1200);
        TextView code = screen.findViewById(R.id.yanzheng);
        assertTrue(code.getText().toString().endsWith("s后重新请求"));
        assertFalse(code.isEnabled());
        assertFalse(screen.findViewById(R.id.yuyinyanzhengme).isEnabled());
        assertNotLogged("sk-9");
    }
}
