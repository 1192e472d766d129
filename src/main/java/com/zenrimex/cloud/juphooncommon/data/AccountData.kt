package com.zenrimex.cloud.juphooncommon.data

// Requests to the account server; each field is sent as a form field of the same name.
// timestamp is Unix seconds; signature is CommonUtils.encode over the fields the caller names.

data class SendSmsCodeData(val phone: String, val timestamp: String, val signature: String)

data class GetRegisterTokenData(val phone: String, val timestamp: String, val signature: String)

data class GetResetPasswordTokenData(val phone: String, val timestamp: String, val signature: String)

data class CheckAndRegisterData(val account: String, val nickname: String, val password: String,
                                val timestamp: String, val signature: String)

data class UserLoginData(val phone: String, val timestamp: String, val signature: String)

data class ChangeNickNameData(val nickname: String, val login_token: String)

data class ChangePasswordData(val password: String, val login_token: String)

data class ResetPasswordData(val phone: String, val password: String, val timestamp: String, val signature: String)

/** The account server's reply: result 0 is success (702: the phone is already registered). */
class ServerResponse(val result: Int = -1,
                     val message: String? = null,
                     val token: String? = null,
                     val login_token: String = "",
                     val nickname: String? = null,
                     val serverUid: String? = null)
