/*
 * Collects a phone number and password, checks them locally, and sends a signed login request or
 * reset-password-token request through DataOperation. The answers come back later as JCCommonEvent
 * objects on the EventBus and are handled on the main thread in onEvent. mPhone and mPassword are
 * captured when a button is tapped and read again when the matching event arrives, so onEvent
 * relies on an earlier onLogin or onForgetPassword call. A successful login saves the account and
 * routes by app name to a product screen in a cleared task. A successful token request saves the
 * token and opens a dialog that leads to CaptchaActivity.
 */
package com.zenrimex.cloud.juphooncommon

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.zenrimex.cloud.juphooncommon.data.DataOperation
import com.zenrimex.cloud.juphooncommon.data.GetResetPasswordTokenData
import com.zenrimex.cloud.juphooncommon.data.UserLoginData
import com.zenrimex.cloud.juphooncommon.helper.JCCommon
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent
import com.zenrimex.cloud.juphooncommon.helper.JCCommonUtils
import com.zenrimex.cloud.juphooncommon.utils.CommonUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.common_activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own TextWatcher on the phone field, so the login button follows whether that field
 * has text.
 */
class LoginActivity : AppCompatActivity(), TextWatcher {
    /**
     * Trimmed phone text from the last onLogin or onForgetPassword call. onEvent and the dialog
     * buttons read it later, so it holds the number last submitted, even if the field has been
     * edited since.
     */
    private var mPhone: String? = null

    /**
     * Untrimmed password from the last onLogin call, saved with the account after a successful
     * login.
     */
    private var mPassword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_login)
        initView()

        etPhone.addTextChangedListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Pairs with unregister in onStop, so onEvent receives events only between onStart and
        // onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // The app name must match exactly. Any other value keeps the layout's default button
        // background.
        when (JCCommon.get().appName) {
            "Room" -> btnLogin.background = getDrawable(R.drawable.common_room_login_button_bg)
            "Duo" -> btnLogin.background = getDrawable(R.drawable.common_duo_login_button_bg)
            " Chat" -> btnLogin.background = getDrawable(R.drawable.common_chat_login_button_bg)
        }
    }

    /**
     * MAIN thread mode lets the handler change views and show toasts even when the event is posted
     * from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JCCommonEvent) {
        if (event.event is JCCommonEvent.UserLogin) {
            // The button is restored and the progress view hidden before the outcome is checked,
            // so the user can retry after any failure.
            btnLogin.visibility = View.VISIBLE
            ivLogining.visibility = View.INVISIBLE

            // A false result means the request itself failed and is reported with a generic HTTP
            // error. The response's own result code is checked only after this.
            if (!(event.event as JCCommonEvent.UserLogin).result) {
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT).show()
                return
            }

            // A response result of 0 means success. Any other code, or a null response, falls to
            // the else branch.
            if ((event.event as JCCommonEvent.UserLogin).response?.result == 0) {
                val loginToken = (event.event as JCCommonEvent.UserLogin).response?.login_token
                val phone = mPhone
                val password = mPassword
                // Stores the token together with the phone and password captured in onLogin.
                // nickname and serverUid are passed through as they are and may be null.
                JCCommonUtils.saveAccountData(loginToken!!,
                        phone!!,
                        password!!,
                        (event.event as JCCommonEvent.UserLogin).response?.nickname,
                        (event.event as JCCommonEvent.UserLogin).response?.serverUid)

                // NEW_TASK plus CLEAR_TASK start the product screen in a fresh task, which drops
                // this screen and earlier ones from the back stack. An unmatched app name
                // navigates nowhere.
                when (JCCommon.get().appName) {
                    "Room" -> ARouter.getInstance().build("/room/JoinActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation()
                    "Duo" -> ARouter.getInstance().build("/duo/CallLogActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation()
                    " Chat" -> ARouter.getInstance().build("/im/MainActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation()
                }

            } else {
                Toast.makeText(this, (event.event as JCCommonEvent.UserLogin).response?.message, Toast.LENGTH_SHORT).show()
            }
        } else if (event.event is JCCommonEvent.GetResetPasswordToken) {
            // Same split as for login: a transport failure gives a generic error, and otherwise
            // the response code decides.
            if (!(event.event as JCCommonEvent.GetResetPasswordToken).result) {
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT).show()
                return
            }

            if ((event.event as JCCommonEvent.GetResetPasswordToken).response?.result == 0) {
                val resetPasswordToken = (event.event as JCCommonEvent.GetResetPasswordToken).response?.token
                // The token is persisted so that onForgetPassword can reuse it within its
                // one-minute window instead of requesting a new one.
                JCCommonUtils.saveResetToken(resetPasswordToken!!)

                val dialog = AlertDialog.Builder(this).create()
                // A transparent window background lets the inflated layout supply the dialog's
                // visible shape.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                val dialogView = LayoutInflater.from(this).inflate(R.layout.common_layout_forget_password, null)
                dialogView.findViewById<TextView>(R.id.tvPhone).text = mPhone

                when (JCCommon.get().appName) {
                    "Room" -> dialogView.findViewById<Button>(R.id.btnReEnterPhone).background =
                            getDrawable(R.drawable.common_room_login_button_bg)
                    "Duo" -> dialogView.findViewById<Button>(R.id.btnReEnterPhone).background =
                            getDrawable(R.drawable.common_duo_login_button_bg)
                    " Chat" -> dialogView.findViewById<Button>(R.id.btnReEnterPhone).background =
                            getDrawable(R.drawable.common_chat_login_button_bg)
                }

                // Passes the newly received token and true as the last argument, whereas the reuse
                // path in onForgetPassword passes the stored token and false.
                dialogView.findViewById<Button>(R.id.btnReEnterPhone).setOnClickListener {
                    CaptchaActivity.startActivity(this, "mode_forget_password",
                            mPhone!!,
                            resetPasswordToken, true)
                    dialog.dismiss()
                }

                dialogView.findViewById<Button>(R.id.btnClose).setOnClickListener {
                    dialog.dismiss()
                }

                dialog.setView(dialogView)
                dialog.show()
                // Called after show() so the 280 dp width, converted to pixels, applies to the
                // shown window. The height wraps the content.
                dialog.window!!.setLayout(QMUIDisplayHelper.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                Toast.makeText(this, (event.event as JCCommonEvent.GetResetPasswordToken).response?.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun onReturn(view: View) {
        finish()
    }

    /**
     * Checks the phone, then either reuses a recent reset token or requests a new one. The outcome
     * of a request arrives in onEvent as GetResetPasswordToken.
     */
    fun onForgetPassword(view: View) {
        mPhone = etPhone.text.toString().trim()
        // Only the length is checked, and it must be exactly 11. For example, 12345678901 passes
        // and a 10-character entry is rejected.
        if (mPhone?.length != 11) {
            Toast.makeText(this, getString(R.string.common_enter_correct_phone), Toast.LENGTH_SHORT).show()
            return
        }

        // Reuse the pending reset token if an SMS code was sent to this number within the last minute
        if (JCCommonUtils.getSendResetSmsCodeAccount() == mPhone
                && System.currentTimeMillis() / 1000 - JCCommonUtils.getSendResetSmsCodeTime() < 60) {
            CaptchaActivity.startActivity(this, "mode_forget_password",
                    mPhone!!,
                    JCCommonUtils.getResetToken()!!, false)
        } else {
            val phone = mPhone!!
            // Seconds since the epoch as a decimal string, for example 1700000000123 ms becomes
            // "1700000000".
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            // The signature covers the same phone and timestamp that are sent in the request.
            val signature = CommonUtils.encode("$mPhone${timestamp}YOUR_SIGN_SALT")
            val data = GetResetPasswordTokenData(phone,
                    timestamp,
                    signature)
            // No progress view is shown here. The result is handled only through the event.
            DataOperation.get().getResetPasswordToken(data)
        }
    }

    /**
     * Checks input, signs the request and starts the login. The answer is handled in onEvent as
     * UserLogin.
     */
    fun onLogin(view: View) {
        mPhone = etPhone.text.toString().trim()
        mPassword = etPassword.text.toString()
        if (mPhone?.length != 11) {
            Toast.makeText(this, getString(R.string.common_enter_correct_phone), Toast.LENGTH_SHORT).show()
            return
        }

        // Passwords shorter than 6 characters, such as 5, are rejected. Spaces count toward the
        // length because the password is not trimmed.
        if (mPassword?.length!! < 6) {
            Toast.makeText(this, getString(R.string.common_password_too_short), Toast.LENGTH_SHORT).show()
            return
        }

        val phone = mPhone!!
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // Signature: phone + encoded password + timestamp + salt, encoded again
        val signature =
                CommonUtils.encode("$mPhone${CommonUtils.encode(mPassword!!)}${timestamp}YOUR_SIGN_SALT")
        val data = UserLoginData(phone,
                timestamp,
                signature)

        // The progress view replaces the button only when userLogin returns true. onEvent swaps
        // them back when the answer arrives.
        val result = DataOperation.get().userLogin(data)
        if (result) {
            btnLogin.visibility = View.INVISIBLE
            ivLogining.visibility = View.VISIBLE
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Enabled whenever the phone field has any text, even fewer than 11 characters. The length
        // is checked only on tap.
        btnLogin.isEnabled = !etPhone.text.isNullOrEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
