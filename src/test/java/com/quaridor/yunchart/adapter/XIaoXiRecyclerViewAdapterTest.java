/*
 * Tests the system-message list adapter, XIaoXiRecyclerViewAdapter, without its usual screen. show
 * builds three rows from JSON and binds them in a RecyclerView inside a bare activity; row forces
 * a measure and layout so view holders exist. A tap fetches a save token, sends read_my_msg with
 * push_type and plog_id, clears the unread mark and opens the page for the message's type. A
 * refused read, a refused token and no network leave the row unread.
 */
package com.quaridor.yunchart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaridor.AppRun;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.wuye.RepairInfoActivity1;
import com.quaridor.yab.R;
import com.quaridor.yunchart.modle.XiaoXiBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system-message list's screen (XiaoXiActivity) is outside this code: the list is shown in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class XIaoXiRecyclerViewAdapterTest {
    /**
     * Rebuilt before each test by show.
     */
    private Activity host;
    private RecyclerView list;
    private List<XiaoXiBean.ReturnDataBean> rows;

    @Before
    public void show() throws Exception {
        AppRun.startServer();
        host = AppRun.build(Activity.class).get();
        SharedPreUtils.putString("member_id", "7", host);
        SharedPreUtils.putString("session_key", "s1", host);
        // Row 0 is unread, type 304 with id 88 and plog_id 501. Row 1 is already read. Row 2 is
        // unread type 001 with empty texts and no id.
        rows = new Gson().fromJson("[{\"is_read\":\"N\",\"pusher_name\":\"物业中心\",\"content\":\"您的报修已受理\",\"post_time\":\"05-01 10:00\","
                + "\"type\":\"304\",\"id\":\"88\",\"push_type\":\"1\",\"plog_id\":\"501\"},"
                + "{\"is_read\":\"Y\",\"pusher_name\":\"积分商城\",\"content\":\"积分到账\",\"post_time\":\"04-30 09:00\",\"type\":\"200\"},"
                + "{\"is_read\":\"N\",\"pusher_name\":\"\",\"content\":\"\",\"post_time\":\"\",\"type\":\"001\",\"plog_id\":\"503\"}]",
                new TypeToken<List<XiaoXiBean.ReturnDataBean>>() {}.getType());
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new XIaoXiRecyclerViewAdapter(host, rows));
        host.setContentView(list);
        ShadowLooper.idleMainLooper();
    }

    private View row(int position) {
        // A fixed 480×800 measure and layout creates the holders; without it
        // findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tapMarksTheMessageReadOnTheServerAndOpensItsPage() throws Exception {
        // The weidu mark is visible only for unread rows.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.weidu).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.weidu).getVisibility());
        assertEquals("物业中心", ((TextView) row(0).findViewById(R.id.title)).getText().toString());

        // Row 0's type 304 opens the repair page with its id 88 as repair_id.
        row(0).performClick();
        assertTrue(AppRun.until(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(RepairInfoActivity1.class.getName(), page.getComponent().getClassName());
        assertEquals("88", page.getStringExtra("repair_id"));
        // Request 0 is the token fetch and request 1 the read, which carries the stored login, the
        // row's push_type and plog_id, and the fetched token.
        StubServer.Request read = StubServer.requests().get(1);
        assertEquals("ml_api.user.read_my_msg", read.route);
        assertEquals("7 s1 1 501 st-0001", read.params.get("user_id") + " " + read.params.get("session_key") + " "
                + read.params.get("push_type") + " " + read.params.get("plog_id") + " " + read.params.get("save_token"));
        assertEquals(View.GONE, row(0).findViewById(R.id.weidu).getVisibility());

        row(2).performClick();
        // Type 001 is marked read but opens no page.
        assertTrue(AppRun.until(() -> "Y".equals(rows.get(2).getIs_read())));
        assertNull(shadowOf(host).getNextStartedActivity());
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(0);
        // Binding row 2 into the holder that showed row 0 must overwrite its title with the empty
        // name.
        list.getAdapter().onBindViewHolder(reused, 2);
        assertEquals("", ((TextView) reused.itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void refusalsAndNoNetworkLeaveTheMessageUnread() throws Exception {
        // A state "0" from the read route is toasted.
        StubServer.reply("ml_api.user.read_my_msg", "{\"state\":\"0\",\"return_data\":\"消息已删除\"}");
        row(0).performClick();
        assertTrue(AppRun.until(() -> "消息已删除".equals(ShadowToast.getTextOfLatestToast())));

        // A refused token is toasted, and the read request is not sent.
        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"0\",\"return_data\":\"请重新登录\"}");
        row(0).performClick();
        assertTrue(AppRun.until(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast())));

        StubServer.reply("ml_api.user.get_save_token", "{\"state\":\"1\",\"return_data\":{\"save_token\":\"st-2\"}}");
        // With no active network the token is still fetched but the read is not sent. Counted:
        // token and read, then token, then token, for four requests, the last a token fetch.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(0).performClick();
        assertTrue(AppRun.until(() -> "未连接网络".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("N", rows.get(0).getIs_read());
        assertEquals(4, StubServer.requests().size());
        assertEquals("ml_api.user.get_save_token", StubServer.requests().get(3).route);
    }
}
