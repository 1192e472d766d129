/*
 * Tests for MonthParkHistoryActivity, which lists a year's parking bills in rv_month_park_bill.
 * open starts it and waits until exactly one bill_list request has been made and the adapter holds
 * the default reply's two bills. row lays out the RecyclerView so its view holders exist, then
 * reads a TextView from one row. The year picker behind ll_start_time sends a new query from its
 * positive button. The tests check the list and the empty view after a successful reply, a refused
 * reply and a reply the screen cannot read.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.util.Encrypt;
import com.quaridor.yab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonthParkHistoryActivityTest {
    /**
     * Computed when the test is constructed, to match the year the screen queries and shows when
     * it opens.
     */
    private final String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    private Activity history;
    private RecyclerView bills;

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
    }

    private void open() throws Exception {
        history = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MonthParkHistoryActivity.class));
        bills = history.findViewById(R.id.rv_month_park_bill);
        // Requiring exactly one request ensures the rows come from the opening query alone.
        assertTrue(AppRun.until(() -> StubServer.requests().size() == 1 && bills.getAdapter().getItemCount() == 2));
    }

    private String row(int position, int id) {
        // Without a measure and layout pass, findViewHolderForAdapterPosition returns null for
        // rows that were never bound.
        bills.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        bills.layout(0, 0, 480, 800);
        return ((TextView) bills.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void thisYearsBillsThenAPickedYearsBills() throws Exception {
        open();
        StubServer.Request first = StubServer.requests().get(0);
        assertEquals(thisYear, first.params.get("year"));
        // The access_token sent equals Encrypt.getString over the three parts of the route name.
        assertEquals(Encrypt.getString("ml_api", "park", "bill_list"), first.params.get("access_token"));
        assertEquals(thisYear, ((TextView) history.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("地下车库B2-015", row(0, R.id.tv_park));
        // The amount is shown as 450.0, which is the number printed in decimal form.
        assertEquals("450.0", row(0, R.id.tv_pay));
        assertEquals("续租时间: 2024-04-01 － 2024-06-30", row(1, R.id.tv_rent_time));
        assertEquals("付款时间: 2024-03-30 09:40:00", row(1, R.id.tv_pay_time));

        // An empty content array is queued before the year is picked, so the next query returns no
        // bills.
        StubServer.reply("ml_api.park.bill_list", "{\"state\":1,\"return_data\":{\"content\":[]}}");
        history.findViewById(R.id.ll_start_time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        String lastYear = String.valueOf(Integer.parseInt(thisYear) - 1);
        ((NumberPicker) shadowOf(picker).getView()).setValue(Integer.parseInt(lastYear));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // An empty reply clears the list, shows the picked year in tv_start, sends that year, and
        // reveals ll_nodata.
        assertTrue(AppRun.until(() -> bills.getAdapter().getItemCount() == 0));
        assertEquals(lastYear, ((TextView) history.findViewById(R.id.tv_start)).getText().toString());
        assertEquals(lastYear, StubServer.requests().get(1).params.get("year"));
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_nodata).getVisibility());
    }

    @Test
    public void refusedQueryShowsTheServersWordsAndKeepsTheRows() throws Exception {
        open();
        StubServer.reply("ml_api.park.bill_list", "{\"state\":0,\"return_data\":\"未绑定车辆\"}");
        history.findViewById(R.id.ll_start_time).performClick();
        // Confirming without changing the value queries again, so two requests are recorded in
        // total.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppRun.until(() -> "未绑定车辆".equals(ShadowToast.getTextOfLatestToast())));
        List<StubServer.Request> sent = StubServer.requests();
        assertEquals(2, sent.size());
        // A refused reply shows its return_data as a toast, keeps the previous two rows and leaves
        // ll_nodata hidden.
        assertEquals(2, bills.getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.ll_nodata).getVisibility());

        // the second bill lacks its fields
        StubServer.reply("ml_api.park.bill_list", "{\"state\":1,\"return_data\":{\"content\":[{\"startDate\":\"2024-07-01 00:00:00\",\"endDate\":\"2024-09-30 23:59:59\","
                + "\"payDate\":\"2024-06-28\",\"amount\":450,\"notifyState\":false,\"payState\":\"已支付\",\"carNumber\":\"京A12345\",\"carLocate\":\"B2-016\"},{\"startDate\":\"2024-10-01 00:00:00\"}]}}");
        // Because the second bill lacks its fields, the whole reply fails with a 网络错误 toast. Even
        // the complete first bill is not added, so row 0 still shows B2-015.
        history.findViewById(R.id.ll_start_time).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, bills.getAdapter().getItemCount());
        assertEquals("地下车库B2-015", row(0, R.id.tv_park));
    }
}
