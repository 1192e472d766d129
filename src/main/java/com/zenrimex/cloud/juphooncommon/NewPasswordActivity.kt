/*
 * Collects and confirms a new password and sends it by one of two flows chosen by the mode extra:
 * a change for a logged-in user, or a reset after SMS verification. startActivity passes only the
 * mode, while startActivityForResult also passes the phone, SMS code and reset token that the
 * reset flow needs. onOk validates the input, remembers the password and issues the request
 * through DataOperation; the reply arrives later as a ChangedPassword or ResetPassword event on
 * the main thread. On result 0 both flows store the password locally and close, and only the reset
 * flow reports RESULT_OK to the caller.
 */
package com.zenrimex.cloud.juphooncommon

import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import android.support.v7.app.AppCompatActivity

import com.zenrimex.cloud.juphooncommon.data.ChangePasswordData
import com.zenrimex.cloud.juphooncommon.data.DataOperation
import com.zenrimex.cloud.juphooncommon.data.ResetPasswordData
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent
import com.zenrimex.cloud.juphooncommon.helper.JCCommonUtils
import com.zenrimex.cloud.juphooncommon.utils.CommonUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewPasswordActivity : AppCompatActivity() {
    /**
     * Compared against MODE_CHANGE_PASSWORD and MODE_FORGET_PASSWORD in onOk to pick the request;
     * any other value sends nothing.
     */
    private var mMode: String? = null

    /**
     * Set just before the request so the success handlers save the password that was actually
     * sent.
     */
    private var mNewPassword: String? = null

    //Forget Password
    private var mPhone: String? = null
    /**
     * The phone, SMS code and reset token are only filled by startActivityForResult; startActivity
     * leaves them null.
     */
    private var mSmsCode: String? = null
    private var mResetPasswordToken: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_new_password)
        EventBus.getDefault().register(this)
        // Reading the extras here sets the mode and reset fields before the user can press OK.
        handleIntent()
        initView()
    }

    private fun handleIntent() {
        mMode = intent.getStringExtra(MODE)
        mPhone = intent.getStringExtra(PHONE)
        mSmsCode = intent.getStringExtra(SMS_CODE)
        mResetPasswordToken = intent.getStringExtra(RESET_PASSWORD_TOKEN)
    }

    private fun initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        val btnOk = findViewById<View>(R.id.btnOk) as TextView
        btnOk.visibility = View.VISIBLE
        val tvTitle = findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.text = getString(R.string.common_change_password)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JCCommonEvent) {
        if (event.event is JCCommonEvent.ChangedPassword) {
            // A false result means the request failed without a usable response, so only a generic
            // error is shown.
            if (!(event.event as JCCommonEvent.ChangedPassword).result) {
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            val response = (event.event as JCCommonEvent.ChangedPassword).response
            if (response != null && response.result == 0) {
                Toast.makeText(
                    this,
                    getString(R.string.common_change_password_success),
                    Toast.LENGTH_SHORT
                ).show()
                // Keeps the locally stored password in step with the server after a change.
                JCCommonUtils.savePassword(mNewPassword!!)
                finish()
            } else {
                Toast.makeText(
                    this,
                    (event.event as JCCommonEvent.ChangedPassword).response?.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (event.event is JCCommonEvent.ResetPassword) {
            if (!(event.event as JCCommonEvent.ResetPassword).result) {
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            val response = (event.event as JCCommonEvent.ResetPassword).response
            if (response != null && response.result == 0) {
                Toast.makeText(
                    this,
                    getString(R.string.common_change_password_success),
                    Toast.LENGTH_SHORT
                ).show()
                JCCommonUtils.savePassword(mNewPassword!!)
                // Only the reset flow sets RESULT_OK, so the caller that used
                // startActivityForResult learns the reset succeeded.
                setResult(RESULT_OK)
                finish()
            } else {
                Toast.makeText(
                    this,
                    (event.event as JCCommonEvent.ResetPassword).response?.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun onReturn(view: View) {
        finish()
    }

    fun onOk(view: View) {
        val newPassword = (findViewById<View>(R.id.etNewPassword) as EditText).text.toString()
            .trim()
        val confirmNewPassword =
            (findViewById<View>(R.id.etConfirmNewPassword) as EditText).text.toString()
                .trim()
        // Checks run in order: empty, mismatch, then length, each showing its own message and
        // stopping at the first failure; for example "abc" typed twice passes the first two and
        // fails on length.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmNewPassword)) {
            Toast.makeText(
                this,
                getString(R.string.common_password_is_null),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (newPassword != confirmNewPassword) {
            Toast.makeText(
                this,
                getString(R.string.common_two_password_different),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Length is counted after trimming, so " 12345 " counts as 5 characters and is rejected.
        if (newPassword.length < 6) {
            Toast.makeText(
                this,
                getString(R.string.common_password_too_short),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        //change password
        mNewPassword = newPassword
        // The two mode checks are separate ifs; with an unknown or missing mode nothing is sent
        // and the screen stays open.
        if (mMode == MODE_CHANGE_PASSWORD) {
            // Needs a saved login token; the !! throws when none is stored.
            val data = ChangePasswordData(
                mNewPassword!!,
                JCCommonUtils.getLoginToken()!!
            )
            DataOperation.get().changePassword(data)
        }

        //forget password
        if (mMode == MODE_FORGET_PASSWORD) {
            val data: ResetPasswordData
            val phone = mPhone!!
            // Unix time in whole seconds as text, e.g. 12345678 ms becomes "12345"; the same
            // string is signed and sent.
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            // signature over phone, timestamp, SMS code and reset token
            val sign = CommonUtils.encode(
                phone + timestamp +
                        mSmsCode + mResetPasswordToken
            )
            // The SMS code and reset token reach the server only through the signature; the
            // request itself carries the phone, new password, timestamp and sign.
            data = ResetPasswordData(phone, mNewPassword!!, timestamp, sign)
            DataOperation.get().resetPassword(data)
        }
    }

    companion object {
        const val MODE = "mode"
        const val MODE_CHANGE_PASSWORD = "mode_change_password"
        const val MODE_FORGET_PASSWORD = "mode_forget_password"
        private const val PHONE = "phone"
        private const val SMS_CODE = "sms_code"
        private const val RESET_PASSWORD_TOKEN = "reset_password_token"
        /**
         * Opens the screen for a flow that needs only the mode, such as MODE_CHANGE_PASSWORD; no
         * result is delivered back.
         */
        fun startActivity(activity: Activity, mode: String) {
            val intent = Intent(activity, NewPasswordActivity::class.java)
            intent.putExtra(MODE, mode)
            activity.startActivity(intent)
        }

        /**
         * Used for the forget flow: the phone, SMS code and token feed the reset signature, and on
         * success RESULT_OK comes back under requestCode.
         */
        fun startActivityForResult(
            activity: Activity,
            mode: String,
            phone: String,
            token: String,
            smsCode: String,
            requestCode: Int
        ) {
            val intent = Intent(activity, NewPasswordActivity::class.java)
            intent.putExtra(MODE, mode)
            intent.putExtra(PHONE, phone)
            intent.putExtra(SMS_CODE, smsCode)
            intent.putExtra(RESET_PASSWORD_TOKEN, token)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
