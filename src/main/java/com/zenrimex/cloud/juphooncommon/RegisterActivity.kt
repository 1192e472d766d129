/*
 * Runs the sign-up screen: it collects phone, nickname and password, checks them, then either
 * reuses a register token from an SMS sent less than 60 seconds ago or asks DataOperation for a
 * new one. The answer to that request does not come back from the call. It arrives later as a
 * JCCommonEvent through EventBus, and onEvent then opens CaptchaActivity. onNext must therefore
 * run first, because onEvent reads the phone, nickname and password fields that onNext stored. The
 * Next button and the loading view swap visibility while a request is pending.
 */
package com.zenrimex.cloud.juphooncommon

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import android.support.v7.app.AppCompatActivity

import com.zenrimex.cloud.juphooncommon.data.DataOperation
import com.zenrimex.cloud.juphooncommon.data.GetRegisterTokenData
import com.zenrimex.cloud.juphooncommon.helper.JCCommon
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent
import com.zenrimex.cloud.juphooncommon.helper.JCCommonUtils
import com.zenrimex.cloud.juphooncommon.utils.CommonUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Only afterTextChanged does anything, so the other two TextWatcher callbacks are empty.
 */
class RegisterActivity : AppCompatActivity(), TextWatcher {

    /**
     * These are written by onNext and read with !! by onEvent, so they are set before any token
     * request is sent.
     */
    private var mPhone: String? = null
    private var mNickName: String? = null
    private var mPassword: String? = null
    private var mRegisterToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_register)
        initView()

        // Only the phone field is watched, so the Next button's enabled state depends on the phone
        // text alone.
        findViewById<EditText>(R.id.etPhone)
                .addTextChangedListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onStop, so onEvent only receives events while the
        // activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        val logo = findViewById<QMUIRadiusImageView2>(R.id.ivIcon)
        // Matching on the app name is exact and picks the Next button background and the logo. Any
        // other name keeps the layout's defaults.
        when (JCCommon.get().appName) {
            " Chat" -> {
                findViewById<Button>(R.id.btnNext).run {
                    background = getDrawable(R.drawable.common_chat_login_button_bg)
                }
                logo.setImageResource(R.drawable.ic_im_sign_logo)
            }
            "Room" -> {
                findViewById<Button>(R.id.btnNext).run {
                    background = getDrawable(R.drawable.common_room_login_button_bg)
                }
                logo.setImageResource(R.drawable.ic_room_sign_logo)
            }
            "Duo" -> {
                findViewById<Button>(R.id.btnNext).run {
                    background = getDrawable(R.drawable.common_duo_login_button_bg)
                }
                logo.setImageResource(R.drawable.ic_duo_sign_logo)
            }
        }
    }

    /**
     * Delivered on the main thread, so the handler can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JCCommonEvent) {

        // Every outcome first undoes onNext's swap, bringing the Next button back and hiding the
        // loading view.
        if (event.event is JCCommonEvent.GetRegisterToken) {
            findViewById<Button>(R.id.btnNext).run {
                visibility = View.VISIBLE
            }
            findViewById<QMUILoadingView>(R.id.vLogining).run {
                visibility = View.INVISIBLE
            }

            //result 返回结果
            //1.result == false 联网失败
            //2.result == true response.result == 0 client核对token OK
            //3.result == true response.result != 0 提示server返回的message

            //response.result
            //702      手机号已存在
            val registerTokenResult = event.event as JCCommonEvent.GetRegisterToken
            // A false result means the request itself failed, so there is no response to read.
            if (!registerTokenResult.result) {
                //1.result == false 联网失败
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT).show()
                return
            }

            // When result is true, the response is taken to be non-null.
            registerTokenResult.response!!.let {
                if (it.result == 0) {
                    //2.client核对token OK
                    mRegisterToken = it.token
                    // Saving the token lets onNext's 60-second reuse path read it back through
                    // getRegisterToken.
                    JCCommonUtils.saveRegisterToken(mRegisterToken!!)

                    // Passes true here for a freshly fetched token, while onNext's reuse path
                    // passes false.
                    CaptchaActivity.startActivity(
                            this,
                            "mode_user_register",
                            mPhone!!,
                            mPassword!!,
                            mNickName!!,
                            mRegisterToken!!,
                            true)

                    // Hides the label in case an earlier 702 answer had shown it.
                    findViewById<TextView>(R.id.tvPhoneAlreadyRegister).run {
                        visibility = View.GONE
                    }
                } else {
                    //3.server返回异常的原因
                    // Only 702 shows the already-registered label; every non-zero code still shows
                    // the server message.
                    when (it.result) {
                        702 -> {
                            findViewById<TextView>(R.id.tvPhoneAlreadyRegister).run {
                                visibility = View.VISIBLE
                            }
                        }
                    }
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }

    }

    fun onReturn(view: View) {
        finish()
    }

    fun onNext(view: View) {
        mPhone = findViewById<EditText>(R.id.etPhone).text
                .toString().trim()
        mNickName = findViewById<EditText>(R.id.etNickName).text
                .toString().trim()
        mPassword = findViewById<EditText>(R.id.etPassword).text
                .toString().trim()

        // Length is counted after trimming only the ends. For example, "138 0013 8000" keeps its
        // inner spaces and is 13 characters long, so it is rejected.
        if (mPhone!!.length != 11) {
            Toast.makeText(this, getString(R.string.common_enter_correct_phone), Toast.LENGTH_SHORT).show()
            return
        }

        // A blank nickname falls back to the phone number.
        if (mNickName!!.isEmpty()) {
            mNickName = mPhone
        }

        // The trimmed password needs at least 6 characters, so "12345" is refused.
        if (mPassword!!.length < 6) {
            Toast.makeText(this, getString(R.string.common_password_too_short), Toast.LENGTH_SHORT).show()
            return
        }

        // Reuse applies when the same phone got an SMS under 60 seconds ago. If it was sent at
        // second 1000, a tap at 1059 gives 59 and reuses it, while a tap at 1060 requests a new
        // token. This path expects a saved register token.
        if (JCCommonUtils.getSendRegisterSmsCodeAccount() == mPhone
                && (System.currentTimeMillis() / 1000 - JCCommonUtils.getSendRegisterSmsCodeTime()) < 60) {
            CaptchaActivity.startActivity(
                    this,
                    "mode_user_register",
                    mPhone!!,
                    mPassword!!,
                    mNickName!!,
                    JCCommonUtils.getRegisterToken()!!,
                    false)
            return
        }

        // The timestamp is in whole seconds since the epoch.
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        //VerifyToken = encode(Account + Timestamp + salt)
        val passToken = CommonUtils.encode(
                mPhone + (System.currentTimeMillis() / 1000).toString() + "YOUR_REGISTER_SALT")
        // The request carries the phone, the timestamp and the encoded value built from them.
        val getRegisterTokenData = GetRegisterTokenData(
                mPhone!!, timeStamp, passToken)

        // The loading state is shown only when the request was accepted. On false the screen stays
        // as it is and no event is awaited.
        if (DataOperation.get().getRegisterToken(getRegisterTokenData)) {
            findViewById<Button>(R.id.btnNext).run {
                visibility = View.INVISIBLE
            }
            findViewById<QMUILoadingView>(R.id.vLogining).run {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Any non-empty text enables Next, even spaces alone. onNext's length check catches that case.
     */
    override fun afterTextChanged(s: Editable?) {
        findViewById<Button>(R.id.btnNext).run {
            isEnabled = this@RegisterActivity.findViewById<EditText>(R.id.etPhone).text.isNullOrEmpty().not()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
