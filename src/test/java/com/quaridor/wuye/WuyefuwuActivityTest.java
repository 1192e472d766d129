/*
 * Drives WuyefuwuActivity against StubServer and checks what it requests, what it shows and which
 * screens its taps start. setUp starts the server and stores one Community whose ids the activity
 * then sends. open launches the screen with a tag extra and waits for its dialog to close. tap
 * clicks a view and returns the activity that click started, or null when it only showed a dialog
 * or toast. The tests cover the intro request and rotating notices, entries gated by the tag,
 * entries open to any tag, the call prompt, the staff chat popup and the screen after a failed
 * load.
 */
package com.quaridor.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.bean.bean.utils.dao.ChatUserDao;
import com.quaridor.lly.VillageDetailsActivity;
import com.quaridor.view.CurrencyDialog;
import com.quaridor.yab.R;
import com.quaridor.zhineng.activity.LLKActivity;
import com.quaridor.zhineng.activity.MonitorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.rong.imkit.ConversationActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WuyefuwuActivityTest {
    /**
     * Replaced on every call to open, so tap and the assertions that follow act on the most recent
     * launch.
     */
    private Activity hub;

    @Before
    public void setUp() throws Exception {
        // Started before any activity opens, so the property.intro request made on launch has
        // StubServer to answer it.
        AppRun.startServer();
        Community community = new Community();
        community.setCommunity_id("12");
        community.setProperty_id("3");
        community.setCity_id("110100");
        // These ids come back in the tests: 12, 3 and 110100 as community_id, property_id and
        // city_id of the intro request, 3 as the complaint extra, and 12 for charge standard and
        // community introduction.
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).add(community);
    }

    /** As the home tab opens it: tag is the user's real-name state. */
    private TextView open(String tag, boolean loaded) throws Exception {
        hub = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), WuyefuwuActivity.class).putExtra("tag", tag)
                .putExtra("property_full_name", "幸福家园物业服务中心"));
        final TextView notice = hub.findViewById(R.id.tv_notice_content);
        // Waits until the latest dialog is no longer showing, so the checks below see the loaded
        // screen; the assertion fails if that never happens.
        assertTrue(AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // Only the failed-load test passes false, since no notice text arrives there.
        if (loaded) {
            assertEquals("6月10日小区停水通知", notice.getText().toString());
        }
        return notice;
    }

    private Intent tap(int id) {
        hub.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so each tap sees only what its own click
        // started.
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void hubLoadsThePropertyAndRollsItsNoticesWhichOpenOnTap() throws Exception {
        TextView notice = open("Y", true);
        // The first recorded request is the intro call made while opening.
        StubServer.Request sent = StubServer.requests().get(0);
        assertEquals("ml_api.property.intro", sent.route);
        assertEquals("12", sent.params.get("community_id"));
        assertEquals("3", sent.params.get("property_id"));
        assertEquals("110100", sent.params.get("city_id"));

        // Three seconds of main-looper time move the ticker from the first notice to the second,
        // and the tap then opens article 302, the notice now shown, not the first.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals("端午节物业服务安排", notice.getText().toString());
        Intent detail = tap(R.id.tv_notice_content);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("302", detail.getStringExtra("article_id"));
    }

    @Test
    public void verifiedUserOpensTheGatedEntries() throws Exception {
        open("Y", true);
        // Tag Y passes the real-name gate, so each gated entry starts its screen at once; the
        // complaint entry passes the property id 3 as tousu.
        assertEquals(LLKActivity.class.getName(), tap(R.id.rr_Open_door).getComponent().getClassName());
        assertEquals(RepairsActivity.class.getName(), tap(R.id.rr_Repair).getComponent().getClassName());
        assertEquals("3", tap(R.id.rr_tousu).getStringExtra("tousu"));
        assertEquals(VisitorPasses.class.getName(), tap(R.id.rr_visitor_pass).getComponent().getClassName());
        assertEquals("12", tap(R.id.rr_Charge_standard).getStringExtra("community_id"));
    }

    @Test
    public void unverifiedUserIsSentToVerifyAndAPendingOneToldToWait() throws Exception {
        open("N", true);
        // With tag N the gated tap starts nothing and shows a verify prompt; tv_exit only closes
        // it.
        assertNull(tap(R.id.rr_Open_door));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(prompt.getWindow().getDecorView()).innerText().contains("只有通过实名认证才能使用此功能"));
        assertEquals("去认证", ((TextView) prompt.findViewById(R.id.tv_njoinvillage)).getText().toString());
        prompt.findViewById(R.id.tv_exit).performClick();
        assertTrue(!prompt.isShowing());

        // Tag P gets a CurrencyDialog in place of the verify prompt.
        open("P", true);
        assertNull(tap(R.id.rr_visitor_pass));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CurrencyDialog);
    }

    @Test
    public void openEntriesAndTheParkingNotice() throws Exception {
        // Tag N is used to show these entries need no verification; parking starts nothing and
        // only shows a toast.
        open("N", true);
        assertEquals(PropertyActivity.class.getName(), tap(R.id.rr_Property_services).getComponent().getClassName());
        assertEquals(BanshizhinanActivity.class.getName(), tap(R.id.rr_Service_guide).getComponent().getClassName());
        Intent village = tap(R.id.rr_Community_introduction);
        assertEquals(VillageDetailsActivity.class.getName(), village.getComponent().getClassName());
        assertEquals("12", village.getStringExtra("community_id"));
        assertEquals(TongxunluActivity.class.getName(), tap(R.id.rr_Mail_list).getComponent().getClassName());
        assertEquals(ResidentialTrafficActivity.class.getName(), tap(R.id.rr_Residential_traffic).getComponent().getClassName());
        assertEquals(MonitorActivity.class.getName(), tap(R.id.rr_jiankong).getComponent().getClassName());
        assertNull(tap(R.id.rr_Intelligent_parking));
        assertEquals("暂未开通，玩命开发中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callAsksFirstThenDialsTheOffice() throws Exception {
        open("Y", true);
        hub.findViewById(R.id.iv_phone).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(ask.getWindow().getDecorView()).innerText().contains("是否拨打01088886666"));
        // The confirm dialog's buttons have no ids, so they are reached by position: content root,
        // its first child, that child's second child, whose second button dials.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        Intent call = shadowOf(hub).getNextStartedActivity();
        // The tel: URI carries the same number the prompt showed.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01088886666", call.getDataString());
    }

    @Test
    public void chatOpensWithThePickedStaffWhoIsKeptAsAContact() throws Exception {
        open("Y", true);
        hub.findViewById(R.id.rr_line_Consultation).performClick();
        // Consultation shows a PopupWindow of staff, read from the application shadow; the child
        // at index 2 is the entry checked and clicked.
        ViewGroup staff = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("物业客服小李", ((TextView) staff.getChildAt(2)).getText().toString());
        staff.getChildAt(2).performClick();

        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("kefu_li", chat.getStringExtra("targetId"));
        // Opening the chat also stores the picked staff member under chat account kefu_li with the
        // name shown in the popup.
        assertEquals("物业客服小李", ChatUserDao.getInstance(hub).queryByChatAccount("kefu_li").get(0).getNick_name());
    }

    @Test
    public void failedLoadLeavesNoNumberNoStaffAndATapSafeTicker() throws Exception {
        // No stored community and a state 0 reply make the load fail.
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        StubServer.reply("ml_api.property.intro", "{\"state\":\"0\",\"return_data\":\"网络错误\"}");
        open("Y", false);
        // With nothing loaded the ticker tap starts nothing, the phone tap only shows a no-number
        // toast, and consultation shows no popup.
        assertNull(tap(R.id.tv_notice_content));
        assertNull(tap(R.id.iv_phone));
        assertEquals("暂时没有对方电话", ShadowToast.getTextOfLatestToast());
        hub.findViewById(R.id.rr_line_Consultation).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
