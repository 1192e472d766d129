/*
 * Robolectric tests that drive the home screen's service tab through its tab bar and check what it
 * shows, what it asks a stub server for, and which screens it opens. Each test starts from
 * openHome, which resets shared state, logs a member in through shared preferences, starts the
 * stub server, builds HomeActivity and waits until two communities are stored. Tests then switch
 * tabs with tab, count menu requests that StubServer recorded, search the group list for a label
 * with find, and read the next started activity with opened. StubServer.reply sets the answer for
 * a route, and a null reply brings back the answer that yields two groups.
 */
package com.quaridor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.applist.bean.AppBean;
import com.quaridor.applist.bean.AppRootBean;
import com.quaridor.bean.CommunitDao;
import com.quaridor.bean.bean.Community;
import com.quaridor.util.ShareConfig;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.wuye.NoticeListActivity;
import com.quaridor.wuye.RepairsActivity;
import com.quaridor.yab.HomeActivity;
import com.quaridor.yab.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The property service tab ("服务") as the home screen's tab bar opens it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {
    /**
     * Application context shared by the preference writes, the community DAO and the connectivity
     * shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        // The EventBus default instance and ShareConfig.mCommunityId are static, so without this
        // reset an earlier test's sticky events and community id would carry into the next test.
        EventBus.getDefault().removeAllStickyEvents();
        ShareConfig.mCommunityId = "";
        SharedPreUtils.putString("member_id", "7", app);
        SharedPreUtils.putString("session_key", "s1", app);
        AppRun.startServer();
        home = AppRun.build(HomeActivity.class).get();
        // Later steps read rows 0 and 1 from the DAO, so the tests must not start before both
        // communities are stored.
        assertTrue(AppRun.until(() -> CommunitDao.getInstance(app).getCalls().size() == 2));
    }

    /**
     * Idling the main looper runs work posted by the click, such as the fragment switch, before
     * the caller asserts.
     */
    private void tab(int id) {
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts every menu request since the server started, so each test's numbers include the
     * request made when the tab first opens.
     */
    private long menuRequests() {
        return StubServer.requests().stream().filter(r -> r.route.equals("ml_api.menu.menu_list")).count();
    }

    private RecyclerView groups() {
        return home.findViewById(R.id.app_root);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the label, or
     * null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a plain view is never cast and skips
        // the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity consumes what it returns, so each call sees only starts after the
     * last call, and null means no screen was opened.
     */
    private String opened() {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void serviceTabShowsTheCommunitysPropertyAndItsMenuGroupsButHomeLiving() throws Exception {
        tab(R.id.linearlayout5);
        assertTrue(AppRun.until(() -> groups().getAdapter().getItemCount() == 2));
        assertEquals("阳光花园", ((TextView) home.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("电话:010-62345678", ((TextView) home.findViewById(R.id.tv_Business_Hours)).getText().toString());
        assertEquals("阳光花园物业服务中心", ((TextView) home.findViewById(R.id.tv_property_name)).getText().toString());
        // The menu request carries the first stored community's ids: 201, p201 and city 110100.
        StubServer.Request menu = StubServer.requests().stream().filter(r -> r.route.equals("ml_api.menu.menu_list")).findFirst().get();
        assertEquals("201", menu.params.get("community_id"));
        assertEquals("p201", menu.params.get("property_id"));
        assertEquals("110100", menu.params.get("city_id"));

        // showing the tab again for the same community asks nothing; another community reloads
        tab(R.id.linearlayout1);
        tab(R.id.linearlayout5);
        // Going back to the tab for the same community leaves the count at the first request.
        assertEquals(1, menuRequests());
        CommunitDao dao = CommunitDao.getInstance(app);
        List<Community> rows = dao.getCalls();
        // Keeping only the second row changes the current community, which should make the tab
        // load again.
        dao.clear();
        dao.add(rows.get(1));
        // A successful reply with no menu_data should leave the list with zero groups.
        StubServer.reply("ml_api.menu.menu_list", "{\"state\":\"1\",\"return_data\":{\"service_tel\":\"010-1\"}}");
        tab(R.id.linearlayout1);
        tab(R.id.linearlayout5);
        assertTrue(AppRun.until(() -> menuRequests() == 2 && groups().getAdapter().getItemCount() == 0));
        assertEquals("翠湖小区", ((TextView) home.findViewById(R.id.title_tv)).getText().toString());

        // With no community stored, the tab shows a toast and does not load.
        dao.clear();
        tab(R.id.linearlayout1);
        tab(R.id.linearlayout5);
        assertEquals("未添加小区", ShadowToast.getTextOfLatestToast());
        // Null network info counts as offline, so the tab shows its no-network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tab(R.id.linearlayout1);
        tab(R.id.linearlayout5);
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedMenuRequestIsAskedAgainWhenTheTabIsShownAgain() throws Exception {
        // A state of 0 is a failed reply. The wait also needs the loading dialog to be closed, so
        // the failure has been handled before the tab is switched.
        StubServer.reply("ml_api.menu.menu_list", "{\"state\":\"0\",\"return_data\":\"网络错误\"}");
        tab(R.id.linearlayout5);
        assertTrue(AppRun.until(() -> menuRequests() == 1 && !ShadowDialog.getLatestDialog().isShowing()));
        StubServer.reply("ml_api.menu.menu_list", null);
        tab(R.id.linearlayout1);
        tab(R.id.linearlayout5);
        assertTrue(AppRun.until(() -> groups().getAdapter().getItemCount() == 2));
        assertEquals(2, menuRequests());
    }

    @Test
    public void menuGroupsListTheirItemsAndOpenThemBehindTheRealNameGate() throws Exception {
        tab(R.id.linearlayout5);
        assertTrue(AppRun.until(() -> find(groups(), "水费") != null));
        assertTrue(find(groups(), "物业服务") != null);
        // The service menu is expected to leave this group out.
        assertNull(find(groups(), "居家服务"));
        ((View) find(groups(), "小区通知").getParent()).performClick();
        // The label's parent is the clickable item view.
        assertEquals(NoticeListActivity.class.getName(), opened());
        ((View) find(groups(), "小区报修").getParent()).performClick();
        assertEquals(RepairsActivity.class.getName(), opened());

        CommunitDao dao = CommunitDao.getInstance(app);
        List<Community> rows = dao.getCalls();
        dao.clear();
        // Marking the current community as not verified should block repairs while notices still
        // open.
        rows.get(0).setIs_real("N");
        dao.add(rows.get(0));
        ((View) find(groups(), "小区报修").getParent()).performClick();
        assertNull(opened());
        ((View) find(groups(), "小区通知").getParent()).performClick();
        assertEquals(NoticeListActivity.class.getName(), opened());
    }

    @Test
    public void menuGroupWithoutItemsShowsItsTitleAlone() throws Exception {
        // A group with no tag_data should still show its title.
        StubServer.reply("ml_api.menu.menu_list", "{\"state\":\"1\",\"return_data\":{\"menu_data\":[{\"tag_name\":\"便民服务\"}]}}");
        tab(R.id.linearlayout5);
        assertTrue(AppRun.until(() -> find(groups(), "便民服务") != null));
    }

    @Test
    public void menuJsonHelpersGiveNullOrAnEmptyListForAMissingKey() {
        // The second argument names the key whose array is parsed.
        List<AppRootBean> groups = AppRootBean.arrayAppRootBeanFromData(
                "{\"menu\":[{\"tag_name\":\"物业服务\",\"tag_data\":[{\"app_home_id\":\"129\",\"app_home_menu\":\"小区通知\"}]}]}", "menu");
        assertEquals("小区通知", groups.get(0).getTag_data().get(0).getApp_home_menu());
        assertTrue(AppRootBean.arrayAppRootBeanFromData("{}", "menu").isEmpty());
        // Input that is not JSON gives an empty list instead of an exception.
        assertTrue(AppBean.arrayAppBeanFromData("not json", "menu").isEmpty());
        assertNull(AppRootBean.objectFromData("{}", "menu"));
        assertNull(AppBean.objectFromData(""));
    }

    @Test
    public void propertyShareSheetOpensOnTheServersDataOrSaysWhatFailed() throws Exception {
        tab(R.id.linearlayout5);
        // The service fragment is registered under the tag f5.
        ServiceFragment service = (ServiceFragment) home.getSupportFragmentManager().findFragmentByTag("f5");
        service.getShareData();
        // The share sheet is ready once its cancel button can be found.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.quxiao) != null));
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.app_share_sina).performClick();
        // Sharing to Sina starts a chooser and shows a success toast, and the sheet stays open
        // until cancel is pressed.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals("SINA 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.quxiao).performClick();
        assertTrue(!sheet.isShowing());

        // A failed share reply should give the generic service-error toast.
        StubServer.reply("ml_api.share.share_reg", "{\"state\":\"0\",\"return_data\":\"\"}");
        service.getShareData();
        assertTrue(AppRun.until(() -> "请求服务异常,请稍后再试...".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        service.getShareData();
        // Offline, the toast appears at once, with no request and no wait.
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
    }
}
