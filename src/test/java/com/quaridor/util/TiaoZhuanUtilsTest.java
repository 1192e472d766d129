/*
 * Checks how TiaoZhuanUtils.Go routes a menu item by app_home_id and need_real_name. The first
 * test goes through the real HomeActivity service menu, using cell to find a tappable view by its
 * label. The others call Go directly, with or without a stored community, and read what started
 * through the Fragment1Test helpers. Results include a started screen with its extras, a verify
 * prompt, a sticky event, or a WeChat SDK call.
 */
package com.quaridor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.ListHost;
import com.quaridor.applist.bean.AppBean;
import com.quaridor.bean.ChageFragemtBean;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.quaridor.fragment.Fragment1Test.assertStarted;
import static com.quaridor.fragment.Fragment1Test.firstCommunity;
import static com.quaridor.fragment.Fragment1Test.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TiaoZhuanUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The clickable cell holding the label, among the views shown. */
    private static View cell(View view, String label) {
        // A hidden view and everything below it are skipped, so labels on hidden pages never
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            // Climbs from the matching TextView to the nearest ancestor that has a click listener;
            // if none has one, it stops at the topmost View.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Depth-first search in child order, returning the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AppBean item(String id, String needRealName) {
        // The id and flag are spliced into JSON text without escaping, so they must not contain
        // quotes.
        return AppBean.objectFromData("{\"app_home_id\":\"" + id + "\",\"need_real_name\":\"" + needRealName + "\"}");
    }

    @Test
    public void serviceMenuOpensFreeItemsAndAsksAnUnverifiedUserToVerifyForGatedOnes() throws Exception {
        SharedPreUtils.putString("member_id", "7", app);
        SharedPreUtils.putString("session_key", "s1", app);
        AppRun.startServer();
        firstCommunity("N");
        HomeActivity home = (HomeActivity) AppRun.start(new Intent(app, HomeActivity.class));
        // Waits until the title shows 阳光花园, the community that firstCommunity("N") sets up.
        assertTrue(AppRun.until(() -> "阳光花园".equals(((TextView) home.findViewById(R.id.fragment1_title_textView)).getText().toString())));
        home.findViewById(R.id.linearlayout5).performClick();
        View root = home.getWindow().getDecorView();
        assertTrue(AppRun.until(() -> cell(root, "小区通知") != null));
        // Read off here so that the next check sees only what the tap starts.
        started();
        cell(root, "小区通知").performClick();
        assertStarted("com.quaridor.wuye.NoticeListActivity");

        // For the unverified community, a gated item shows the real-name prompt and starts
        // nothing.
        cell(root, "小区报修").performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("只有通过实名认证才能使用此功能", ((TextView) prompt.findViewById(R.id.tv_villagename)).getText().toString());
        assertNull(started());
        // The prompt's button opens IdChangeActivity and stores the village name and home id 201.
        prompt.findViewById(R.id.tv_njoinvillage).performClick();
        assertStarted("com.quaridor.loginactivity.IdChangeActivity");
        assertEquals("阳光花园", SharedPreUtils.getString("VillageName", app));
        assertEquals("201", SharedPreUtils.getString("home_ids", app));
    }

    @Test
    public void menuIdsOpenTheirScreensWithTheirExtrasOnlyOnceACommunityIsStored() throws Exception {
        Activity activity = ListHost.activity();
        // With no community stored, Go starts nothing.
        TiaoZhuanUtils.Go(activity, item("129", "N"));
        assertNull(started());

        Community community = new Community();
        // is_real "P" counts as unverified: with need_real_name "Y" a CurrencyDialog appears, and
        // with "N" the screen opens with community_id 201.
        community.setIs_real("P");
        community.setCommunity_id("201");
        CommunitDao.getInstance(activity).add(community);
        TiaoZhuanUtils.Go(activity, item("119", "Y"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CurrencyDialog);
        assertNull(started());
        TiaoZhuanUtils.Go(activity, item("119", "N"));
        assertEquals("201", started().getStringExtra("community_id"));

        // Item 121 opens the bill list with tag 1 and from "账单查询"; item 125 also passes tag 1.
        TiaoZhuanUtils.Go(activity, item("121", ""));
        Intent bills = started();
        assertEquals("com.quaridor.wuye.WuyeBillListActivity", bills.getComponent().getClassName());
        assertEquals(1, bills.getIntExtra("tag", -1));
        assertEquals("账单查询", bills.getStringExtra("from"));
        TiaoZhuanUtils.Go(activity, item("125", ""));
        assertEquals(1, started().getIntExtra("tag", -1));
        // Item 202 passes the stored lat1 as gps_lat, and "0" as gps_lng when no longitude is
        // stored.
        SharedPreUtils.putString("lat1", "39.98", activity);
        TiaoZhuanUtils.Go(activity, item("202", ""));
        Intent merchant = started();
        assertEquals("39.98", merchant.getStringExtra("gps_lat"));
        assertEquals("0", merchant.getStringExtra("gps_lng"));
        TiaoZhuanUtils.Go(activity, item("131", ""));
        // Item 131 posts a sticky ChageFragemtBean; removing it both checks that it exists and
        // clears it.
        assertNotNull(EventBus.getDefault().removeStickyEvent(ChageFragemtBean.class));
    }

    @Test
    public void miniProgramItemSendsItsLaunchToWeChatWhichIsNotOnTheDevice() throws Exception {
        Activity activity = ListHost.activity();
        Community community = new Community();
        community.setIs_real("Y");
        CommunitDao.getInstance(activity).add(community);
        // Item 301 goes through the WeChat SDK. Its log shows the configured app id and a failed
        // sendReq because WeChat is absent, and no activity starts.
        TiaoZhuanUtils.Go(activity, item("301", ""));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.contains("appId = YOUR_WECHAT_APP_ID")));
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));
        assertNull(started());
    }
}
