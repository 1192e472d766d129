/*
 * Landing screen that brands itself for the current app name and sends the user on to registration
 * or login. initView picks logos, title and button backgrounds by exact match on JCCommon's
 * appName, then shows and logs the version from JCCommonUtils. Each of the two handlers starts its
 * activity on top of this one.
 */
package com.zenrimex.cloud.juphooncommon

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.support.v7.app.AppCompatActivity
import com.zenrimex.cloud.JCLog
import com.zenrimex.cloud.juphooncommon.helper.JCCommon
import com.zenrimex.cloud.juphooncommon.helper.JCCommonUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.common_activity_main.*

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_main)
        initView()
    }

    private fun initView() {
        // The translucent status bar lets content draw behind it, and light mode then uses dark
        // status icons so they stay readable.
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // Any name other than these three leaves the layout's default images, title and
        // backgrounds.
        when (JCCommon.get().appName) {
            "Room" -> {
                ivSignLogo.setImageResource(R.drawable.ic_room_sign_logo)
                ivLoginLogo.setImageResource(R.drawable.ic_room_login_room)
                tvTitle.text = getString(R.string.common_room_title)
                btnLogin.background = getDrawable(R.drawable.common_room_login_button_bg)
                btnRegister.background = getDrawable(R.drawable.common_room_register_button_bg)
            }
            "Duo" -> {
                ivSignLogo.setImageResource(R.drawable.ic_duo_sign_logo)
                ivLoginLogo.setImageResource(R.drawable.ic_duo_login_duo)
                tvTitle.text = getString(R.string.common_duo_title)
                btnLogin.background = getDrawable(R.drawable.common_duo_login_button_bg)
                btnRegister.background = getDrawable(R.drawable.common_duo_register_button_bg)
            }
            " Chat" -> {
                ivSignLogo.setImageResource(R.drawable.ic_im_sign_logo)
                ivLoginLogo.setImageResource(R.drawable.ic_im_login_im)
                // Only the Chat branding hides the background image.
                ivLoginBackground.visibility = View.INVISIBLE
                tvTitle.text = getString(R.string.common_chat_title)
                btnLogin.background = getDrawable(R.drawable.common_chat_login_button_bg)
                btnRegister.background = getDrawable(R.drawable.common_chat_register_button_bg)
            }
        }

        // The version string resource is formatted with the name first and then the code.
        tvVersion.text = String.format(getString(R.string.common_version), JCCommonUtils.getVersionName(),
                JCCommonUtils.getVersionCode())
        // Logged with the app name as the tag.
        JCLog.info(JCCommon.get().appName, "appVersion:" + JCCommonUtils.getVersionCode())
    }

    fun onRegister(view: View) {
        // Started without flags, so Back returns here, unlike the task-clearing navigation after a
        // login.
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    fun onLogin(view: View) {
        startActivity(Intent(this, LoginActivity::class.java))
    }
}
