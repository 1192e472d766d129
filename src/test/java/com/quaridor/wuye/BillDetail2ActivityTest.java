/*
 * Robolectric tests for BillDetail2Activity, the detail screen that is opened with a bill id. Each
 * test starts the screen through AppRun against StubServer and waits for the progress dialog to
 * close. It then reads TextViews to check how the bill_detail reply is shown. The first test
 * checks the stub's default reply, a paid bill with two fees and an invoice. The second test calls
 * StubServer.reply before each open, so the override set just before a call to open decides what
 * that screen shows.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.quaridor.AppRun;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillDetail2ActivityTest {
    @Before
    public void setUp() throws Exception {
        // The stub server must be running before any test, because open waits on the screen's
        // request being answered.
        AppRun.startServer();
    }

    /** As the bill screen's 查看明细 opens it. */
    private Activity open() throws Exception {
        // The id goes in the bill_id extra, which is the same extra BillDetailActivity's chaming
        // link sets.
        Activity detail = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BillDetail2Activity.class)
                .putExtra("bill_id", "91"));
        // The wait ends only when the latest dialog is hidden. Wrapping it in assertTrue makes a
        // timeout fail the test, so the views are never read while half filled.
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paidBillShowsFeesPaymentAndInvoice() throws Exception {
        Activity detail = open();

        // The intent extra is named bill_id, but the query parameter is bills_id. The detail query
        // is the first request recorded.
        assertEquals("91", StubServer.requests().get(0).params.get("bills_id"));
        assertEquals("账单号:WY202406001", text(detail, R.id.zhangdanhao));
        assertEquals("幸福家园3号楼2单元501", text(detail, R.id.address));
        assertEquals("物业费:537.00", text(detail, R.id.wuyefei));
        assertEquals("卫生费:99.00", text(detail, R.id.weishengfei));
        // The amount of 636.00 is the sum of the two fees shown above: 537.00 + 99.00.
        assertEquals("￥636.00元", text(detail, R.id.amount));
        assertEquals("支付方式:微信", text(detail, R.id.style));
        assertEquals("支付时间:2024-04-02 15:20", text(detail, R.id.zhifu_time));
        assertEquals("发票抬头:张明", text(detail, R.id.fapiao_info));
        assertEquals("联系人:张明", text(detail, R.id.contacts));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.contacts).getVisibility());
        // With the default reply, contacts is shown and delivery_time stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.delivery_time).getVisibility());
    }

    @Test
    public void billWithoutInvoiceOrSecondFeeAndFailedReply() throws Exception {
        // This reply has one fee, no invoice and pay_type "4". The screen shows 不需要发票, hides the
        // second fee row and leaves nothing after the pay method label.
        StubServer.reply("ml_api.bill.bill_detail", "{\"state\":\"1\",\"return_data\":{\"bill_no\":\"WY7\",\"is_refund\":\"N\",\"pay_type\":\"4\","
                + "\"bill_data\":{\"amount\":\"80\",\"bill_contents\":[{\"cost_name\":\"物业费\",\"cost_fee\":\"80\"}],\"invoice\":{\"is_need_invoice\":\"N\"}}}}");
        Activity detail = open();
        assertEquals("不需要发票", text(detail, R.id.fapiao_info));
        assertEquals(View.GONE, detail.findViewById(R.id.rl_weishengfei).getVisibility());
        assertEquals("支付方式:", text(detail, R.id.style));

        // A reply with state "0" leaves the labels with only their prefixes, so 账单号: appears with
        // no number.
        StubServer.reply("ml_api.bill.bill_detail", "{\"state\":\"0\",\"return_data\":\"账单不存在\"}");
        detail = open();
        assertEquals("账单号:", text(detail, R.id.zhangdanhao));

        // With a null active network, the third open shows the 无网络 toast. open still asserts that
        // the dialog closes, so this path must dismiss it too.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
    }
}
