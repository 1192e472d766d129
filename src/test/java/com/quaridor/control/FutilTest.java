/*
 * Checks that Futil.xutils turns each HTTP reply into a Message for the caller's Handler, with the
 * parsed reply as a JSONObject in obj. The caller's codes go back in what and arg1, as the
 * assertions require. A failed request still produces a message, shaped like a server reply with
 * state 0. Messages land on the main looper and are gathered into got for AppRun.until to poll.
 */
package com.quaridor.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quaridor.AppRun;
import com.quaridor.util.Encrypt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FutilTest {
    private final List<Message> got = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so a copy is kept rather
            // than msg itself.
            got.add(Message.obtain(msg));
        }
    };

    @Test
    public void replyOfTheRouteReachesTheHandlerOnItsWhat() throws Exception {
        AppRun.startServer();
        StubServer.reply("ml_api.user.home", "{\"state\":\"1\",\"return_data\":{\"balance\":\"12.50\"}}");
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "user", "home");
        map.put("user_id", "7");
        // The fourth and fifth arguments must come back unchanged as msg.what (-41) and msg.arg1
        // (3).
        Futil.xutils(Command.TextUrl, map, handler, -41, 3);

        assertTrue(AppRun.until(() -> !got.isEmpty()));
        assertEquals(-41, got.get(0).what);
        assertEquals(3, got.get(0).arg1);
        assertEquals("12.50", ((JSONObject) got.get(0).obj).getJSONObject("return_data").getString("balance"));
        assertEquals("7", StubServer.requests().get(0).params.get("user_id"));
    }

    @Test
    public void failedRequestComesAsStateZeroNetworkError() throws Exception {
        // StubServer is not started in this test, and nothing is expected to listen on port 1, so
        // the request fails. The four-argument overload must still deliver a message whose reply
        // has state 0 and the network-error text as return_data.
        Futil.xutils("http://localhost:1/api", new HashMap<String, String>(), handler, -5);

        assertTrue(AppRun.until(() -> !got.isEmpty()));
        JSONObject reply = (JSONObject) got.get(0).obj;
        assertEquals(0, reply.getInt("state"));
        assertEquals("网络错误", reply.getString("return_data"));
    }
}
