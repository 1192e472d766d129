/*
 * Checks that the default logger writes through to Android's log, captured here by ShadowLog, and
 * that a logger given to setLogger takes over. The replacement is a dynamic Proxy recording each
 * call's method name and second argument.
 */
package com.quaridor.ImageDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    @Test
    public void logsGoToTheSystemLogUntilAnotherLoggerIsSet() {
        LogManager.getLogger().w("viewer", "大图加载失败");
        assertEquals("大图加载失败", ShadowLog.getLogsForTag("viewer").get(0).msg);

        Logger system = LogManager.getLogger();
        final List<String> got = new ArrayList<String>();
        LogManager.setLogger((Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class[]{Logger.class},
                (proxy, method, args) -> got.add(method.getName() + ":" + args[1]) ? 1 : 0));
        LogManager.getLogger().e("viewer", "解码出错");
        // Restored before the assertions, so a failure still leaves the system logger in place.
        LogManager.setLogger(system);
        assertEquals(Arrays.asList("e:解码出错"), got);
        // Still one entry for the tag, because the error went only to the proxy.
        assertEquals(1, ShadowLog.getLogsForTag("viewer").size());
    }
}
