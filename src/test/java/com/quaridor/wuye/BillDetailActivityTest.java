/*
 * Tests for BillDetailActivity. open starts the screen with a bill id and waits until tv_date
 * holds the bill number, which contains WY in every reply used here. The last helper reads back
 * the parameters of the most recent request the screen sent on a route. An unpaid bill shows the
 * pay bar; clicking finish submits do_invoice and then starts JiaofeiActivity. Invoice choices
 * come back from FapiaoXinxiActivity as an activity result. The PAID reply switches the screen to
 * its paid panel, where payment is refused and chaming opens BillDetail2Activity.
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

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillDetailActivityTest {
    /**
     * A paid bill with is_pay "Y", a single amount_due of 120.00 and a room block holding only the
     * owner's name and building area.
     */
    private static final String PAID = "{\"state\":\"1\",\"return_data\":{\"bill_no\":\"WY9\",\"bill_name\":\"物业费\",\"amount_due\":\"120.00\","
            + "\"is_pay\":\"Y\",\"is_refund\":\"N\",\"pay_type\":\"2\",\"room\":{\"owner_name\":\"李华\",\"building_area\":\"60\"}}}";

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    /** As the home tab, the splash and a push open it: with the bill's id. */
    private Activity open(String billId) throws Exception {
        final Activity bill = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class)
                .putExtra("bill_id", billId));
        // The wait checks for "WY" because both the default bill number and PAID's bill number
        // contain it. The condition throws if tv_date is not in the layout.
        assertTrue(AppRun.until(() -> ((TextView) bill.findViewById(R.id.tv_date)).getText().toString().contains("WY")));
        return bill;
    }

    /**
     * Scans every recorded request in order and overwrites found on each match, so the latest
     * request on the route wins. It returns null if the route was never called, and a caller's get
     * would then throw.
     */
    private Map<String, String> last(String route) {
        Map<String, String> found = null;
        for (StubServer.Request request : StubServer.requests()) {
            if (request.route.equals(route)) {
                found = request.params;
            }
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidBillShowsItsDetailAndThePayBar() throws Exception {
        Activity bill = open("88");

        // The bill id reaches the detail query under the parameter bills_id.
        assertEquals("88", last("ml_api.bill.bill_detail").get("bills_id"));
        assertEquals("账单号:WY202406001", text(bill, R.id.tv_date));
        assertEquals("张明", text(bill, R.id.yezhu_name));
        assertEquals("幸福家园3号楼2单元501", text(bill, R.id.address));
        // The area label and the 89.5 figure both come from the stub's default reply.
        assertEquals("缴费面积:89.5平米", text(bill, R.id.area));
        assertEquals("￥636.00元", text(bill, R.id.total));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.relativelayout_bottom).getVisibility());
        assertEquals(View.GONE, bill.findViewById(R.id.rl_yijiao).getVisibility());
    }

    @Test
    public void withoutNetworkTheWaitEnds() throws Exception {
        // The network is cut before the screen starts, so its very first load runs with no
        // network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class).putExtra("bill_id", "88"));
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        // No request is answered here, yet the loading dialog must still be dismissed by the
        // no-network path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payingSubmitsTheDefaultNoInvoiceChoiceThenOpensPayment() throws Exception {
        final Activity bill = open("88");
        // finish sends do_invoice before payment. The test waits for the screen to finish, then
        // reads the request and the started intent.
        bill.findViewById(R.id.finish).performClick();

        assertTrue(AppRun.until(bill::isFinishing));
        Map<String, String> sent = last("ml_api.bill.do_invoice");
        assertEquals("88", sent.get("bill[bills_id]"));
        assertEquals("N", sent.get("bill[is_need_invoice]"));
        // invoice_fee is the bill total of 636.00, and the same string is passed to
        // JiaofeiActivity as amount.
        assertEquals("636.00", sent.get("bill[invoice_fee]"));
        // The save_token comes from the stub's token reply and is sent along with the invoice
        // choice.
        assertEquals("st-0001", sent.get("save_token"));
        Intent pay = shadowOf(bill).getNextStartedActivity();
        assertEquals(JiaofeiActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("88", pay.getStringExtra("bills_id"));
        assertEquals("636.00", pay.getStringExtra("amount"));
    }

    @Test
    public void invoiceChoiceFromTheInvoiceScreenGoesWithThePayment() throws Exception {
        final Activity bill = open("88");
        bill.findViewById(R.id.fapiao_info).performClick();
        Intent form = shadowOf(bill).getNextStartedActivity();
        assertEquals(FapiaoXinxiActivity.class.getName(), form.getComponent().getClassName());

        // receiveResult delivers these extras to the screen as if FapiaoXinxiActivity had finished
        // with RESULT_OK.
        shadowOf(bill).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("is_need_invoice", "Y")
                .putExtra("invoice_title", "李华").putExtra("delivery_way", "快递").putExtra("address_id", "5")
                .putExtra("delivery_time", "明天"));
        bill.findViewById(R.id.finish).performClick();

        assertTrue(AppRun.until(bill::isFinishing));
        Map<String, String> sent = last("ml_api.bill.do_invoice");
        assertEquals("Y", sent.get("bill[is_need_invoice]"));
        assertEquals("李华", sent.get("bill[invoice_title]"));
        assertEquals("5", sent.get("bill[address_id]"));
        // The delivery_time extra from the result is not among the parameters sent, whereas the
        // title and address_id are.
        assertEquals(null, sent.get("bill[delivery_time]"));
    }

    @Test
    public void paidBillShowsThePaidPanelRefusesPaymentAndOpensItsDetail() throws Exception {
        StubServer.reply("ml_api.bill.bill_detail", PAID);
        Activity bill = open("91");

        assertEquals(View.GONE, bill.findViewById(R.id.relativelayout_bottom).getVisibility());
        assertEquals(View.VISIBLE, bill.findViewById(R.id.rl_yijiao).getVisibility());
        bill.findViewById(R.id.fapiao_info).performClick();
        // On a paid bill, both the invoice row and the pay button show a toast and start no
        // screen.
        assertEquals("抱歉!您没有在线缴费权限", ShadowToast.getTextOfLatestToast());
        bill.findViewById(R.id.finish).performClick();
        assertEquals("抱歉!您没有在线缴费权限,请到物业办公室缴费", ShadowToast.getTextOfLatestToast());

        // chaming passes the same bill id on to BillDetail2Activity in its bill_id extra.
        bill.findViewById(R.id.chaming).performClick();
        Intent detail = shadowOf(bill).getNextStartedActivity();
        assertEquals(BillDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("91", detail.getStringExtra("bill_id"));
    }
}
