/*
 * Holds the context and login state for the JCRoom calling client. init must run first, because
 * both login methods throw IllegalStateException while the context is null. The no-argument login
 * calls the client's own tryLogin only when preferences hold a stored account and password. The
 * two-argument login passes the given credentials to the client. Both return early when the client
 * is absent or is already logged in or logging in.
 */
package com.quaridor.yunchart.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.room.helper.JCRoom;
import com.quaridor.util.SharedPreUtils;

public class JUFENGUtils {
    private boolean mLogin;//是否登录标志
    private Context mContext;

    public void init(Context context) {
        mContext = context;
        // Calling get() here makes the JCRoom singleton exist before either login method looks up
        // its client.
        JCRoom.Companion.get();
    }

    private static class Holder {
        static final JUFENGUtils INSTANCE = new JUFENGUtils();
    }

    public static JUFENGUtils getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isLogin() {
        return mLogin;
    }

    /**
     * 登录呼叫电话
     */

    public void loginCallPhone() {
        if (mContext == null) {
            throw new IllegalStateException("未初始化sdk");
        }
        if (JCRoom.Companion.get().getClient() == null) {
            return;
        }
        // 客户端状态为 3 或 2 时不再发起登录
        if (JCRoom.Companion.get().getClient().getState() != JCClient.STATE_LOGINED &&
                JCRoom.Companion.get().getClient().getState() != JCClient.STATE_LOGINING) {
            // The stored account and password only decide whether to try; tryLogin is called
            // without them.
            String username = SharedPreUtils.getString("chat_account", mContext);
            String pwd = SharedPreUtils.getString("chat_pwd", mContext);
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                JCRoom.Companion.get().tryLogin();
            }
        }
    }

    /**
     * 登录呼叫电话
     *
     * @param accountName 账号
     * @param accountPwd  密码
     * @return 返回是否登录成功
     */
    public boolean loginCallPhone(String accountName, String accountPwd) {
        if (mContext == null) {
            throw new IllegalStateException("未初始化sdk");
        }
        if (JCRoom.Companion.get().getClient() == null) {
            return false;
        }
        if (JCRoom.Companion.get().getClient().getState() == JCClient.STATE_LOGINED ||
                JCRoom.Companion.get().getClient().getState() == JCClient.STATE_LOGINING) {
            return true;
        }
        // mLogin is only read in this class and is never set here, so this check passes only if
        // other code changes it.
        if (mLogin) {
            return true;
        }
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountPwd)) {
            return false;
        }
        // Returns the client's login result, which reports whether the call was accepted rather
        // than a finished login.
        return JCRoom.Companion.get().getClient().login(accountName, accountPwd, null, null);
    }
}
