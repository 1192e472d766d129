package com.zenrimex.cloud.juphooncommon.helper

import android.app.Activity
import com.zenrimex.cloud.juphooncommon.data.ServerResponse

/**
 * The account module's EventBus envelope: event is one of the classes below. The replies carry
 * result (false when the server could not be reached) and the server's response.
 */
class JCCommonEvent(val event: Any) {
    class SendSmsCode(val result: Boolean, val response: ServerResponse?)
    class GetRegisterToken(val result: Boolean, val response: ServerResponse?)
    class GetResetPasswordToken(val result: Boolean, val response: ServerResponse?)
    class RegisterUser(val result: Boolean, val response: ServerResponse?)
    class UserLogin(val result: Boolean, val response: ServerResponse?)
    class ChangedNickName(val result: Boolean, val response: ServerResponse?)
    class ChangedPassword(val result: Boolean, val response: ServerResponse?)
    class ResetPassword(val result: Boolean, val response: ServerResponse?)

    /** Posted after the display name changed, for the screens that show it. */
    class CommonChangeDisplayName(val activity: Activity)

    /** Posted by the settings screen's logout, for the app that signs the user out. */
    class CommonLogout(val activity: Activity)
}
