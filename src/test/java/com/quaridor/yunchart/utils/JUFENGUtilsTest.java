/*
 * Robolectric tests of logging the call client in, both through a full app start and directly
 * through JUFENGUtils and the room's network-change hook. A dynamic proxy implements CallInterface
 * and records each callback as a string, which the tests compare. Because the client persists
 * across the run, logout runs before and after every test. It clears the room's listeners, the
 * yab.net property and the HTTP-login flag, then logs the client out and drains the main looper.
 */
package com.quaridor.yunchart.utils;

import android.content.Context;

import com.quaridor.AppRun;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.yunchart.helper.CallInterface;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.juphooncommon.data.DataOperation;
import com.zenrimex.cloud.room.helper.JCRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JUFENGUtilsTest {
    private final JCRoom room = JCRoom.Companion.get();
    private final List<String> events = new ArrayList<String>();
    /**
     * Records each call as the method name followed by Arrays.toString of its arguments. For
     * example, onLogin(true, 0) becomes "onLogin[true, 0]". A method with no arguments gets the
     * suffix null, because the proxy then receives a null array.
     */
    private final CallInterface listener = (CallInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{CallInterface.class}, (proxy, method, args) -> {
                events.add(method.getName() + Arrays.toString(args));
                // Returning null suits void callbacks. If a callback had a primitive return type,
                // the proxy would throw.
                return null;
            });

    /**
     * Writes the stored chat account and password under chat_account and chat_pwd, which the app
     * start and the no-argument loginCallPhone are exercised with.
     */
    private void account(String name, String pwd) {
        SharedPreUtils.putString("chat_account", name, RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("chat_pwd", pwd, RuntimeEnvironment.getApplication());
    }

    /** The call client is one for the whole run: other tests may leave it logged in. */
    @Before
    @After
    public void logout() {
        room.getCallListeners().clear();
        // yab.net is the property the second test sets to none to take the network away.
        System.clearProperty("yab.net");
        DataOperation.Companion.setAlreadyHttpLogin(false);
        room.getClient().logout();
        // Lets logout callbacks posted to the main looper run before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appStartWithAStoredChatAccountLogsTheCallClientAndTheImIn() throws Exception {
        room.getCallListeners().add(listener);
        // Presets the onstart preferences that the app start reads, together with a member id and
        // a stored account.
        RuntimeEnvironment.getApplication().getSharedPreferences("onstart", Context.MODE_PRIVATE).edit()
                .putString("yinsi", "Y").putString("wel", "1").commit();
        SharedPreUtils.putString("member_id", "7", RuntimeEnvironment.getApplication());
        account("u1001", "pw1001");
        AppRun.startServer();
        AppRun.follow(AppRun.launch());
        assertEquals(JCClient.STATE_LOGINED, room.getClient().getState());
        // The first recorded callback must be onLogin with true and 0.
        assertEquals("onLogin[true, 0]", events.get(0));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        // With the client already logged in as u1001, calling loginCallPhone again with the same
        // account returns true.
        assertTrue(JUFENGUtils.getInstance().loginCallPhone("u1001", "pw1001"));
    }

    @Test
    public void noLoginWithoutAccountOrNetworkAndAgainOnNetChangeAfterHttpLogin() {
        // With an empty stored account, the no-argument login does nothing, and an empty name is
        // refused with false. The client stays IDLE in both cases.
        account("", "");
        JUFENGUtils.getInstance().loginCallPhone();
        assertFalse(JUFENGUtils.getInstance().loginCallPhone("", "pw"));
        assertEquals(JCClient.STATE_IDLE, room.getClient().getState());

        account("u1001", "pw1001");
        // The account is present, but with yab.net set to none the client still stays IDLE.
        System.setProperty("yab.net", "none");
        JUFENGUtils.getInstance().loginCallPhone();
        assertEquals(JCClient.STATE_IDLE, room.getClient().getState());

        System.clearProperty("yab.net");
        // onNetChange(1, 0) logs in only after the HTTP-login flag is set. The first call leaves
        // IDLE; after setAlreadyHttpLogin(true) the same call moves to LOGINING.
        room.onNetChange(1, 0);
        assertEquals(JCClient.STATE_IDLE, room.getClient().getState());
        DataOperation.Companion.setAlreadyHttpLogin(true);
        room.onNetChange(1, 0);
        assertEquals(JCClient.STATE_LOGINING, room.getClient().getState());
        // onLogout clears the HTTP-login flag, so a later network change will not log in on its
        // own.
        room.onLogout(0);
        assertFalse(DataOperation.Companion.getAlreadyHttpLogin());
    }
}
