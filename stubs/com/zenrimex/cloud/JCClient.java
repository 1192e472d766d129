// Stand-in for the video-call SDK's client (not served): a login state machine that answers
// through the app's JCClientCallback on the main thread. It reaches no network and accepts any
// non-empty account and password.
package com.zenrimex.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class JCClient {
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;
    public static final int STATE_LOGOUTING = 4;

    private final JCClientCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = STATE_IDLE;

    private JCClient(JCClientCallback callback) {
        mCallback = callback;
    }

    public static JCClient create(Context context, String appKey, JCClientCallback callback, Object createParam) {
        return new JCClient(callback);
    }

    public int getState() {
        return mState;
    }

    public boolean login(String userId, String password, String server, Object loginParam) {
        if (mState != STATE_IDLE || TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
            return false;
        }
        setState(STATE_LOGINING);
        // Once accepted, login never fails here: onLogin always gets true with reason 0 on a later
        // main-loop turn. The server and loginParam are ignored.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_LOGINED);
                mCallback.onLogin(true, 0);
            }
        });
        return true;
    }

    public boolean logout() {
        if (mState != STATE_LOGINED) {
            return false;
        }
        setState(STATE_LOGOUTING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_IDLE);
                mCallback.onLogout(0);
            }
        });
        return true;
    }

    private void setState(int state) {
        int old = mState;
        mState = state;
        mCallback.onClientStateChange(state, old);
    }
}
