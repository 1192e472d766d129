/*
 * Runs the SMS verification step for either user registration or password reset, chosen by the
 * mode extra. onCreate reads the launch extras into fields and styles the views. It then either
 * sends a new code or resumes a countdown from the send time stored earlier. Each DataOperation
 * call returns only whether the request was started; the outcome arrives later as a JCCommonEvent
 * handled in onEvent. A resend chains these steps: the click requests a fresh token, onEvent
 * stores it, and sendSmsCode then sends the code. mTimerCount and the single mTimerRunnable are
 * the countdown state shared by sendSmsCode, startTimer and the resend click.
 */
package com.zenrimex.cloud.juphooncommon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.zenrimex.cloud.juphooncommon.data.CheckAndRegisterData
import com.zenrimex.cloud.juphooncommon.data.DataOperation
import com.zenrimex.cloud.juphooncommon.data.GetRegisterTokenData
import com.zenrimex.cloud.juphooncommon.data.GetResetPasswordTokenData
import com.zenrimex.cloud.juphooncommon.data.SendSmsCodeData
import com.zenrimex.cloud.juphooncommon.helper.JCCommon
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent
import com.zenrimex.cloud.juphooncommon.helper.JCCommonUtils
import com.zenrimex.cloud.juphooncommon.utils.CommonUtils
import com.zenrimex.cloud.juphooncommon.view.CaptchaEnterView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUILoadingView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself as the CaptchaEnterView input listener so that each change to the entered code
 * can enable or disable the next button.
 */
class CaptchaActivity : AppCompatActivity(), CaptchaEnterView.OnInputListener {
    /**
     * Register mode needs the seven-argument launcher, because onLogin and onEvent dereference
     * mNickname and mPassword with !!, and the shorter launcher leaves them null.
     */
    private var mPhone: String? = null
    private var mNickname: String? = null
    private var mPassword: String? = null
    /**
     * Holds the token received at launch and is replaced by each token fetched on resend; both the
     * SMS signature and the register signature include it.
     */
    private var mToken: String? = null
    private var mMode: String? = null
    /**
     * Created once on the first startTimer call and reused by every later countdown.
     */
    private var mTimerRunnable: Runnable? = null
    /**
     * Created during construction on the main thread, so posted ticks run on the main looper and
     * may update views.
     */
    private val mHandler = Handler()
    /**
     * Seconds left before a resend is allowed; sendSmsCode resets it to 60 or derives it from the
     * stored send time.
     */
    private var mTimerCount: Int? = 60
    /**
     * The resend click sets this to true, so the sendSmsCode call that follows a new token sends a
     * real request instead of resuming the countdown.
     */
    private var mNeedSendSmsCode: Boolean? = false

    companion object {
        private const val PHONE = "phone"
        private const val TOKEN = "token"
        private const val NICKNAME = "nickname"
        private const val PASSWORD = "password"
        const val NEED_SEND_SMS_CODE = "need_send_sms_code"
        const val MODE = "mode"
        const val MODE_USER_REGISTER = "mode_user_register"
        const val MODE_FORGET_PASSWORD = "mode_forget_password"
        /**
         * Request code under which NewPasswordActivity is opened; onActivityResult closes this
         * screen only for this code with RESULT_OK.
         */
        const val REQUEST_CODE_FOR_FINISH_CAPTCHA_ACTIVITY = 100

        fun startActivity(context: Context, mode: String, phone: String, password: String, nickName: String, token: String, needSendSmsCode: Boolean) {
            val intent = Intent(context, CaptchaActivity::class.java).apply {
                putExtra(MODE, mode)
                putExtra(PHONE, phone)
                putExtra(PASSWORD, password)
                putExtra(NICKNAME, nickName)
                putExtra(TOKEN, token)
                putExtra(NEED_SEND_SMS_CODE, needSendSmsCode)
            }
            context.startActivity(intent)
        }

        /**
         * Leaves the nickname and password extras unset, so handleIntent reads them as null; this
         * launcher suits only forget-password mode.
         */
        fun startActivity(context: Context, mode: String, phone: String, token: String, needSendSmsCode: Boolean) {
            val intent = Intent(context, CaptchaActivity::class.java).apply {
                putExtra(MODE, mode)
                putExtra(PHONE, phone)
                putExtra(TOKEN, token)
                putExtra(NEED_SEND_SMS_CODE, needSendSmsCode)
            }
            context.startActivity(intent)
        }
    }

    /**
     * handleIntent must run first because initView and sendSmsCode read mMode and mPhone. EventBus
     * registration comes before the first request so that the result event has a subscriber.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_captcha)
        EventBus.getDefault().register(this)
        handleIntent()
        initView()
        initListener()
        sendSmsCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 解析数据, mPhone 等数据在重新发送验证码时需要用到
     */
    private fun handleIntent() {
        mPhone = intent.getStringExtra(PHONE)
        mNickname = intent.getStringExtra(NICKNAME)
        mPassword = intent.getStringExtra(PASSWORD)
        mToken = intent.getStringExtra(TOKEN)
        mMode = intent.getStringExtra(MODE)
        // A missing extra reads as false, which makes sendSmsCode resume the stored countdown.
        mNeedSendSmsCode = intent.getBooleanExtra(NEED_SEND_SMS_CODE, false)
    }

    private fun initView() {
        // 设置电话号码
        findViewById<TextView>(R.id.tvPhone).text = intent.getStringExtra(PHONE)
        // Any other mode leaves the button text from the layout.
        if (mMode == MODE_FORGET_PASSWORD) {
            findViewById<Button>(R.id.btnNext).text = getString(R.string.common_next)
        } else if (mMode == MODE_USER_REGISTER) {
            findViewById<Button>(R.id.btnNext).text = getString(R.string.common_login)
        }

        // 根据应用的不同设置 login 页面按钮的背景色
        when (JCCommon.get().appName) {
            "Duo" -> {
                findViewById<Button>(R.id.btnNext).background = getDrawable(R.drawable.common_duo_login_button_bg)
            }
            "Room" -> {
                findViewById<Button>(R.id.btnNext).background = getDrawable(R.drawable.common_room_login_button_bg)
            }
            " Chat" -> {
                findViewById<Button>(R.id.btnNext).background = getDrawable(R.drawable.common_chat_login_button_bg)
            }
        }
    }

    /**
     * 发送验证码
     */
    private fun sendSmsCode() {
        // 需要调用发送验证码接口
        if (mNeedSendSmsCode!!) {
            // 先调用发送验证码接口, 调用成功之后开始倒计时
            mTimerCount = 60
            val phone = mPhone!!
            val timestamp = System.currentTimeMillis().div(1000).toString()
            // The signature covers phone, current Unix seconds and token joined with no separator.
            // timestamp carries the same seconds as a decimal string, so 1234567890123 ms gives
            // "1234567890".
            val sig = CommonUtils.encode(mPhone!! + System.currentTimeMillis().div(1000).toString() + mToken)
            // The request body carries the phone, the seconds string and the signature; the
            // outcome comes back as a SendSmsCode event.
            val data = SendSmsCodeData(phone, timestamp, sig)
            val result = DataOperation.get().sendSmsCode(data)
            // The countdown starts and the send time is saved only when the request was started.
            // If it was not, no timer runs and nothing is saved.
            if (result) {
                startTimer()
                saveTimerParameter()
            }

        } else {
            // 不需要调用发送验证码接口, 直接开始倒计时
            // 设置初始值
            var sentTime: Long = if (mMode == MODE_USER_REGISTER) {
                // These stored times are Unix seconds written by saveTimerParameter, which is why
                // the subtraction below divides nowTime by 1000.
                JCCommonUtils.getSendRegisterSmsCodeTime()
            } else {
                JCCommonUtils.getSendResetSmsCodeTime()
            }

            val nowTime = System.currentTimeMillis()
            // Example: the code was sent at 1000 s and nowTime is 1025000 ms, so the count is 60 -
            // (1025 - 1000) = 35. If more than 60 seconds have passed, the count is zero or
            // negative, and the first tick shows the resend text.
            mTimerCount = (60 - ((nowTime / 1000) - sentTime)).toInt()

            // Shows the remaining seconds at once, because the first tick only runs one second
            // later.
            findViewById<TextView>(R.id.tvTimerCount).text = String.format(getString(R.string.common_second), mTimerCount!!)
            startTimer()

        }
    }

    /**
     * 启动计时器
     */
    private fun startTimer() {
        if (mTimerRunnable == null) {
            mTimerRunnable = Runnable {
                // Each tick decrements first and then tests. From 60, the ticks show 59 down to 1,
                // and the tick at 60 seconds reaches 0 and shows the resend text instead of a
                // number.
                mTimerCount = mTimerCount!! - 1
                if (mTimerCount!! > 0) {
                    findViewById<TextView>(R.id.tvTimerCount).text = String.format(getString(R.string.common_second), mTimerCount!!)
                    mHandler.postDelayed(mTimerRunnable!!, 1000)
                } else {
                    findViewById<TextView>(R.id.tvTimerCount).text = getString(R.string.common_resend)
                    findViewById<TextView>(R.id.tvTimerCount).isEnabled = true
                }
            }
        }
        // Each call starts one tick chain. The chain ends when the count runs out, and enabling the
        // view then is what makes the next resend click possible.
        mHandler.postDelayed(mTimerRunnable!!, 1000)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tvTimerCount).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Resend always goes through a token request first; the send itself happens in
                // onEvent once the new token arrives.
                mNeedSendSmsCode = true
                if (mMode == MODE_USER_REGISTER) {
                    val phone = mPhone!!
                    val timestamp = System.currentTimeMillis().div(1000).toString()

                    // TODO 修改 appKey
                    val sig = CommonUtils.encode(mPhone!! + System.currentTimeMillis().div(1000).toString() + "YOUR_APP_KEY")
                    val data = GetRegisterTokenData(phone, timestamp, sig)
                    // Success is reported later as a GetRegisterToken event.
                    val result = DataOperation.get().getRegisterToken(data)
                    if (result) {
                        // 调用成功之前不能点击
                        findViewById<TextView>(R.id.tvTimerCount).isEnabled = false
                    }
                } else if (mMode == MODE_FORGET_PASSWORD) {
                    val phone = mPhone!!
                    val timestamp = System.currentTimeMillis().div(1000).toString()

                    // TODO 修改 appKey
                    val sig = CommonUtils.encode(mPhone!! + System.currentTimeMillis().div(1000).toString() + "YOUR_APP_KEY")
                    val data = GetResetPasswordTokenData(phone, timestamp, sig)
                    val result = DataOperation.get().getResetPasswordToken(data)
                    if (result) {
                        // 调用成功之前不能点击
                        findViewById<TextView>(R.id.tvTimerCount).isEnabled = false
                    }
                }

            }

        })

        // 添加输入框监听器
        findViewById<CaptchaEnterView>(R.id.captchaEnterView).setOnInputListener(this)
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so every branch may touch views directly.
     * Event kinds other than the four tested here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JCCommonEvent) {
        if (event.event is JCCommonEvent.RegisterUser) {

            // 显示登录按钮, 关闭蒙板
            findViewById<Button>(R.id.btnNext).visibility = View.VISIBLE
            findViewById<QMUILoadingView>(R.id.vLogining).visibility = View.INVISIBLE

            // A false result means the call itself failed. A null response or a non-zero result
            // code means the server refused it, and the server's message is shown instead.
            if (!(event.event as JCCommonEvent.RegisterUser).result) {
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT).show()
                return
            }
            if ((event.event as JCCommonEvent.RegisterUser).response == null ||
                    (event.event as JCCommonEvent.RegisterUser).response!!.result != 0) {
                val message = (event.event as JCCommonEvent.RegisterUser).response?.message
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                return
            }

            // 登录并注册成功
            // 保存 account 信息
            val cloudToken = (event.event as JCCommonEvent.RegisterUser).response!!.login_token
            val account = mPhone!!
            val password = mPassword!!
            val nickName = mNickname!!
            val serverUid = (event.event as JCCommonEvent.RegisterUser).response!!.serverUid
            // The account is saved before navigation. The routes use NEW_TASK together with
            // CLEAR_TASK, so the whole back stack, including this screen, is cleared. Any other
            // app name saves the account but stays on this screen.
            JCCommonUtils.saveAccountData(cloudToken, account, password, nickName, serverUid)
            when (JCCommon.get().appName) {
                "Duo" -> {
                    // 显示 DuoCallLogActivity
                    ARouter.getInstance()
                            .build("/duo/CallLogActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation()
                }

                "Room" -> {
                    // 显示 RoomJoinActivity
                    ARouter.getInstance()
                            .build("/room/JoinActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation()
                }
                " Chat" -> {
                    // 显示 MainActivity
                    ARouter.getInstance()
                            .build("/im/MainActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation()
                }
            }
        } else if (event.event is JCCommonEvent.SendSmsCode) {
            // A failed send only shows a toast; the countdown started in sendSmsCode keeps
            // running.
            if (!(event.event as JCCommonEvent.SendSmsCode).result) {
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT).show()
                return
            }
            if ((event.event as JCCommonEvent.SendSmsCode).response == null ||
                    (event.event as JCCommonEvent.SendSmsCode).response!!.result != 0) {
                val message = (event.event as JCCommonEvent.SendSmsCode).response?.message
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                return
            }
            // 发送验证码成功
        } else if (event.event is JCCommonEvent.GetRegisterToken) {
            // On either kind of failure the resend view is re-enabled, so the user can retry
            // without waiting for the countdown.
            if (!(event.event as JCCommonEvent.GetRegisterToken).result) {
                // 调用失败后可以再次点击
                findViewById<TextView>(R.id.tvTimerCount).isEnabled = true
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT).show()
                return
            }
            if ((event.event as JCCommonEvent.GetRegisterToken).response == null ||
                    (event.event as JCCommonEvent.GetRegisterToken).response!!.result != 0) {
                // 调用失败后可以再次点击
                findViewById<TextView>(R.id.tvTimerCount).isEnabled = true
                val message = (event.event as JCCommonEvent.GetRegisterToken).response?.message
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                return

            }
            // 调用发送验证码接口
            mToken = (event.event as JCCommonEvent.GetRegisterToken).response!!.token
            JCCommonUtils.saveRegisterToken(mToken!!)
            // mNeedSendSmsCode is true here, so this sends a new code, resets the count to 60 and
            // starts a new tick chain.
            sendSmsCode()
        } else if (event.event is JCCommonEvent.GetResetPasswordToken) {
            if (!(event.event as JCCommonEvent.GetResetPasswordToken).result) {
                // 调用失败后可以再次点击
                findViewById<TextView>(R.id.tvTimerCount).isEnabled = true
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT).show()
                return
            }
            if ((event.event as JCCommonEvent.GetResetPasswordToken).response == null ||
                    (event.event as JCCommonEvent.GetResetPasswordToken).response!!.result != 0) {
                // 调用失败后可以再次点击
                findViewById<TextView>(R.id.tvTimerCount).isEnabled = true
                val message = (event.event as JCCommonEvent.GetResetPasswordToken).response?.message
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                return
            }
            // 调用发送验证码接口
            mToken = (event.event as JCCommonEvent.GetResetPasswordToken).response!!.token
            JCCommonUtils.saveResetToken(mToken!!)
            sendSmsCode()
        }
    }

    /**
     * Finishes without setting a result.
     */
    fun onReturn(view: View) {
        finish()
    }

    /**
     * The button can be enabled with fewer than four characters, so the exact length of four is
     * checked here.
     */
    fun onLogin(view: View) {
        // 获取 code
        val code = findViewById<CaptchaEnterView>(R.id.captchaEnterView).phoneCode
        // 判断验证码长度
        if (code.length != 4) {
            Toast.makeText(this, getString(R.string.common_sms_code_too_short), Toast.LENGTH_SHORT).show()
            return
        }
        // mMode.equals is Kotlin's null-safe String? extension, so a null mode matches neither
        // branch and the click does nothing beyond the length check.
        if (mMode.equals(MODE_USER_REGISTER)) {
            val account = mPhone!!
            val nickName = mNickname!!
            val password = mPassword!!
            val timestamp = System.currentTimeMillis().div(1000).toString()
            // The register signature covers the phone, the seconds, the entered code and mToken.
            // The code itself is not sent separately; the server can only check it through this
            // signature.
            val sig = CommonUtils.encode(mPhone!! + System.currentTimeMillis().div(1000).toString() + code + mToken)
            val data = CheckAndRegisterData(account, nickName, password, timestamp, sig)
            val result = DataOperation.get().registerUser(data)
            // The loading view replaces the button only when the request was started. onEvent
            // later restores both views on every RegisterUser outcome.
            if (result) {
                // 显示蒙板, 关闭登录按钮
                findViewById<Button>(R.id.btnNext).visibility = View.INVISIBLE
                findViewById<QMUILoadingView>(R.id.vLogining).visibility = View.VISIBLE
            }
        }
        // 跳转到重置密码页面
        if (mMode.equals(MODE_FORGET_PASSWORD)) {
            val account = mPhone!!
            val token = mToken!!
            // In this mode the code is not checked here. It is passed with the token to
            // NewPasswordActivity, and onActivityResult closes this screen when that activity
            // returns RESULT_OK.
            NewPasswordActivity.startActivityForResult(this, MODE_FORGET_PASSWORD, account, token, code, REQUEST_CODE_FOR_FINISH_CAPTCHA_ACTIVITY)
        }
    }

    fun onNotReceive(view: View) {
        // Inflating with a null parent is allowed because the dialog's setView supplies the
        // container.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.common_layout_captcha_not_receive, null)
        // 创建对话框
        val alertDialog = AlertDialog.Builder(this).run {
            setView(dialogView)
        }.create()

        // 去除白色阴影
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 显示
        alertDialog.show()

        // 设置对话框宽度
        alertDialog.window!!.setLayout(QMUIDisplayHelper.dpToPx(280), ViewGroup.LayoutParams.WRAP_CONTENT)

        // 根据应用的不同设置 login 页面按钮的背景色
        when (JCCommon.get().appName) {
            "Duo" -> {
                dialogView.findViewById<Button>(R.id.btnReEnterPhone).background = getDrawable(R.drawable.common_duo_login_button_bg)
            }
            "Room" -> {
                dialogView.findViewById<Button>(R.id.btnReEnterPhone).background = getDrawable(R.drawable.common_room_login_button_bg)
            }
            " Chat" -> {
                dialogView.findViewById<Button>(R.id.btnReEnterPhone).background = getDrawable(R.drawable.common_chat_login_button_bg)
            }
        }

        // 重输入号码按钮功能
        dialogView.findViewById<Button>(R.id.btnReEnterPhone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Closes this screen and returns to the screen that launched it, where the number
                // can be typed again.
                finish()
            }

        })
        // 关闭对话框
        dialogView.findViewById<Button>(R.id.btnClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                alertDialog.dismiss()
            }

        })
    }

    /**
     * 保存定时器参数
     */
    private fun saveTimerParameter() {
        // Any mode other than register falls into the reset branch. The stored seconds are what
        // sendSmsCode reads back when it is launched without sending.
        if (mMode == MODE_USER_REGISTER) {
            JCCommonUtils.saveSendRegisterSmsCodeAccount(mPhone!!)
            JCCommonUtils.saveSendRegisterSmsCodeTime(System.currentTimeMillis() / 1000)
        } else {
            JCCommonUtils.saveSendResetSmsCodeAccount(mPhone!!)
            JCCommonUtils.saveSendResetSmsCodeTime(System.currentTimeMillis() / 1000)
        }
    }

    /**
     * The button is enabled as soon as one character is entered; onLogin enforces the full
     * four-character length.
     */
    override fun onInput() {
        // 没输入值不高亮显示按钮
        findViewById<Button>(R.id.btnNext).isEnabled = findViewById<CaptchaEnterView>(R.id.captchaEnterView).phoneCode.length > 0
    }

    /**
     * 重置密码成功后关闭当前页面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FOR_FINISH_CAPTCHA_ACTIVITY && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    /**
     * The view's other callback does nothing here, so the code is submitted only through onLogin.
     */
    override fun onSucess(code: String) {
    }

}
