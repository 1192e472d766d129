package com.quaridor;

import com.quaridor.xutlstools.httptools.AppcationHome;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/** The app's own application, as tests run it: after each test it closes the screens the test left open. */
public class TestAppcationHome extends AppcationHome implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        AppRun.closeAll();
    }
}
