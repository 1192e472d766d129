package com.quaridor.yab;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.quaridor.AppRun;
import com.quaridor.util.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OnStartActivityTest {
    @Test
    public void loggedInUserGoesFromTheLauncherToHomeWhoseTitleIsTheServersFirstCommunity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("onstart", Context.MODE_PRIVATE).edit()
                .putString("yinsi", "Y").putString("wel", "1").commit();
        SharedPreUtils.putString("member_id", "7", app);
        SharedPreUtils.putString("session_key", "s1", app);
        SharedPreUtils.putString("chat_pwd", "tok", app);
        AppRun.startServer();

        Activity home = AppRun.follow(AppRun.launch());

        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(AppRun.until(() -> "阳光花园".equals(
                ((TextView) home.findViewById(R.id.fragment1_title_textView)).getText().toString())));
        assertEquals("7", StubServer.requests().stream()
                .filter(r -> r.route.equals("ml_api.community.my_community")).findFirst().get().params.get("user_id"));
    }
}
