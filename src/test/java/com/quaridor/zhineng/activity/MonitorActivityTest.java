/*
 * Robolectric tests for MonitorActivity's camera grid, with a StubServer started through AppRun
 * before each test. The first test opens the screen with no stored token and waits for the grid to
 * fill. It then checks the saved access token, the route and paging parameters of the last
 * recorded request, one rendered row, and that a drag on the refresh view loads a second page. The
 * second test presets a token and an expiry in SharedPreUtils and checks that the token is reused
 * without a token request. It then scripts failing replies to see which toast each failure shows.
 */
package com.quaridor.zhineng.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yab.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test starts the stub server, so the requests the activity makes are recorded in
        // StubServer.requests() and scripted replies can be set per route.
        AppRun.startServer();
    }

    private Activity open() {
        return AppRun.start(new Intent(app, MonitorActivity.class));
    }

    /**
     * Returns the most recent recorded request; with no requests, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static StubServer.Request last() {
        List<StubServer.Request> requests = StubServer.requests();
        return requests.get(requests.size() - 1);
    }

    @Test
    public void getsATokenThenPagesTheCameraGrid() throws Exception {
        Activity activity = open();
        RecyclerView list = activity.findViewById(R.id.list);
        // The grid fills asynchronously, so the count is read inside the AppRun.until condition;
        // assertTrue fails the test if it never reaches three.
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("at.stand-in-token", SharedPreUtils.getString("accessToken", app));
        assertEquals("ys.camera.list", last().route);
        assertEquals("at.stand-in-token", last().params.get("accessToken"));
        // Paging sends a page index, not an offset: the first page is pageStart "0" with pageSize
        // "10", and the next page sends "1" (checked at the end), not "10".
        assertEquals("0", last().params.get("pageStart"));
        assertEquals("10", last().params.get("pageSize"));
        // Idling lets the RecyclerView lay out its children, so findViewByPosition(2) has a view
        // to return instead of null.
        AppRun.idle(100);
        View third = list.getLayoutManager().findViewByPosition(2);
        assertEquals("儿童乐园", ((TextView) third.findViewById(R.id.name)).getText().toString());
        assertEquals("离线", ((TextView) third.findViewById(R.id.state)).getText().toString());
        // With rows present, the miss view stays GONE; the next test shows it turning VISIBLE on
        // an empty list.
        assertEquals(View.GONE, activity.findViewById(R.id.miss).getVisibility());

        View refresh = activity.findViewById(R.id.refresh);
        // Both events share the time t: a DOWN at y=400 and a MOVE to y=200 make an upward drag of
        // 200 px with no UP event, which is expected to load the next page (3 rows become 6).
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200, 0));
        assertTrue(AppRun.until(() -> list.getAdapter().getItemCount() == 6));
        assertEquals("1", last().params.get("pageStart"));
    }

    @Test
    public void aSavedTokenIsUsedAndFailuresAreToldApart() throws Exception {
        // An empty data array with code "200" is the case that shows the miss view.
        StubServer.reply("ys.camera.list", "{\"code\":\"200\",\"data\":[]}");
        SharedPreUtils.putString("accessToken", "at.saved", app);
        // An expiry three days ahead (3 × 86,400,000 = 259,200,000 ms) counts as valid: the only
        // request is the camera list, which carries the saved token.
        SharedPreUtils.putLong("expireTime", System.currentTimeMillis() + 3 * 86400000L, app);
        Activity activity = open();
        assertTrue(AppRun.until(() -> activity.findViewById(R.id.miss).getVisibility() == View.VISIBLE));
        assertEquals(1, StubServer.requests().size());
        assertEquals("at.saved", last().params.get("accessToken"));
        activity.finish();

        // The second open follows a code 10002 reply with an expiry only 3,600,000 ms (one hour)
        // ahead. Index 0 is the first open's list request, so index 1 is this open's first
        // request, a token request, unlike the three-day case.
        StubServer.reply("ys.camera.list", "{\"code\":\"10002\",\"msg\":\"accessToken过期\"}");
        SharedPreUtils.putLong("expireTime", System.currentTimeMillis() + 3600000L, app);
        open();
        assertTrue(AppRun.until(() -> "获取摄像头列表异常".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("ys.token.get", StubServer.requests().get(1).route);

        StubServer.reply("ys.token.get", "{\"code\":\"10017\",\"msg\":\"appKey不存在\"}");
        // An empty stored token forces a token request, and the scripted 10017 reply must give the
        // token-error toast rather than the camera-list one.
        SharedPreUtils.putString("accessToken", "", app);
        open();
        assertTrue(AppRun.until(() -> "获取Token异常".equals(ShadowToast.getTextOfLatestToast())));
    }
}
