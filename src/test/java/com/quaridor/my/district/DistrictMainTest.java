/*
 * Robolectric tests for the community hub DistrictMain: its header, its service buttons and the
 * gate on unverified communities. open() registers a my_community reply and starts a fresh hub,
 * reusing CellListTest's row builder. Some tests open several hubs in turn, so each reply shapes
 * what the newest instance and the shared CommunitDao hold. Both verification status and the
 * stored rows decide whether a service button opens its screen, shows a gate dialog or toasts.
 */
package com.quaridor.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.bean.CommunitDao;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.wuye.HydropowerCoalCapture;
import com.quaridor.wuye.WuyeBillListActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DistrictMainTest {
    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        SharedPreUtils.putString("member_id", "7", RuntimeEnvironment.getApplication());
    }

    /**
     * The reply is registered before starting, and 800 ms lets the hub's first list request
     * answer.
     */
    private static Activity open(String reply) throws Exception {
        StubServer.reply("ml_api.community.my_community", reply);
        Activity activity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), DistrictMain.class));
        AppRun.idle(800);
        return activity;
    }

    /**
     * Class name of the next started activity; throws NullPointerException when nothing was
     * started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void verifiedCommunityHeaderListAndServicesOpen() throws Exception {
        // The header uses the first row, which is verified, and both rows are stored.
        Activity hub = open(CellListTest.communities("Y", "N"));
        assertEquals("杭州市 • 阳光花园", ((TextView) hub.findViewById(R.id.xiaoqu)).getText().toString());
        assertEquals("已认证", ((TextView) hub.findViewById(R.id.renzh)).getText().toString());
        assertEquals(2, new CommunitDao(hub).queryAll().size());

        hub.findViewById(R.id.xiaoquliebiao).performClick();
        Intent list = shadowOf(hub).getNextStartedActivity();
        assertEquals(CellList.class.getName(), list.getComponent().getClassName());
        // The list button passes flag "0", and the bills button passes its "from" label.
        assertEquals("0", list.getStringExtra("flag"));
        hub.findViewById(R.id.wuyezhangdan).performClick();
        Intent bills = shadowOf(hub).getNextStartedActivity();
        assertEquals(WuyeBillListActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals("物业账单", bills.getStringExtra("from"));
        hub.findViewById(R.id.shuidianmei).performClick();
        assertEquals(HydropowerCoalCapture.class.getName(), started(hub));
        hub.findViewById(R.id.fangchanxinxi).performClick();
        assertEquals(RealEstateInformation.class.getName(), started(hub));
    }

    @Test
    public void unverifiedOrReviewedCommunityGatesServices() throws Exception {
        Activity hub = open(CellListTest.communities("N"));
        assertEquals("未认证", ((TextView) hub.findViewById(R.id.renzh)).getText().toString());
        // For an unverified community the prepaid-fee button opens the real-name gate, whose
        // button opens CellList with no flag.
        hub.findViewById(R.id.yujiaofei).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("只有通过实名认证才能使用此功能", ((TextView) gate.findViewById(R.id.tv_villagename)).getText().toString());
        gate.findViewById(R.id.tv_njoinvillage).performClick();
        Intent verify = shadowOf(hub).getNextStartedActivity();
        assertEquals(CellList.class.getName(), verify.getComponent().getClassName());
        assertNull(verify.getStringExtra("flag"));
        // Parking info opens even when unverified.
        hub.findViewById(R.id.cheweixinxi).performClick();
        assertEquals(ParkingInformation.class.getName(), started(hub));

        hub = open(CellListTest.communities("P"));
        assertEquals("审核中", ((TextView) hub.findViewById(R.id.renzh)).getText().toString());
        // Under review, the repair-record button shows a CurrencyDialog.
        hub.findViewById(R.id.repair_record).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CurrencyDialog);

        // The stored rows are cleared first so the failing reply leaves the hub with no community
        // and the list button toasts.
        new CommunitDao(hub).clear();
        hub = open("{\"state\":0,\"return_data\":\"无\"}");
        assertEquals("没有小区", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.xiaoquliebiao).performClick();
        assertEquals("您没有小区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenListKeepsTheStoredCommunitiesAndAnEmptyOneClearsThem() throws Exception {
        Activity hub = open(CellListTest.communities("Y", "Y"));
        // Dropping the empty room_address key leaves the second row without that field; the hub
        // rejects this list, so the first hub's two stored rows remain.
        open(CellListTest.communities("Y", "N").replace("\"room_address\":\"\",", ""));
        assertEquals(2, new CommunitDao(hub).queryAll().size());

        // An empty array clears the stored rows, shows the placeholder header, and makes the list
        // button toast and the bills button gate.
        hub = open("{\"state\":1,\"return_data\":[]}");
        assertEquals("无认证小区", ((TextView) hub.findViewById(R.id.xiaoqu)).getText().toString());
        assertEquals(0, new CommunitDao(hub).queryAll().size());
        hub.findViewById(R.id.xiaoquliebiao).performClick();
        assertEquals("您没有小区", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.wuyezhangdan).performClick();
        assertEquals("只有通过实名认证才能使用此功能",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename)).getText().toString());
    }
}
