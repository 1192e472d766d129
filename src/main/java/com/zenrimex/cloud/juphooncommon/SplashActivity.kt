/*
 * Shows a full-screen splash styled for the app name passed in the launching Intent, then moves on
 * to the next screen. The name is first stored in the shared JCCommon singleton, and both initView
 * and endSplash read it from there. With a saved login token the user goes straight to that app's
 * ARouter path and the splash closes at once. Without a token, MainActivity opens after a
 * two-second delay.
 */
package com.zenrimex.cloud.juphooncommon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.zenrimex.cloud.juphooncommon.helper.JCCommon
import com.zenrimex.cloud.juphooncommon.helper.JCCommonUtils

class SplashActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key under which startActivity stores the app name and onCreate reads it back.
         */
        private const val APP_NAME = "APP_NAME"
        /**
         * Launches that skip this helper carry no APP_NAME extra, so getStringExtra yields null
         * for the app name.
         */
        fun startActivity (context: Context, appName: String) {
            context.startActivity(Intent(context, SplashActivity::class.java)
                    .apply {
                        putExtra(APP_NAME, appName)
                    }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Window features have to be requested before setContentView, which is why this comes
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.common_activity_splash)

        // Has to run before initView and endSplash, because both branch on this stored value.
        JCCommon.get().appName = intent.getStringExtra(APP_NAME)

        this.initView()

        this.endSplash()
    }

    private fun initView () {
        // A name other than the three matched strings leaves the layout's default image and title
        // untouched.
        when (JCCommon.get().appName) {
            " Chat" -> {
                findViewById<ImageView>(R.id.ivLoadingBackground).setImageResource(R.drawable.ic_im_loading_bg)
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.common_chat_splash_description)

            }
            "Room" -> {
                findViewById<ImageView>(R.id.ivLoadingBackground).setImageResource(R.drawable.ic_room_loading_bg)
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.common_room_splash_description)

            }
            "Duo" -> {
                findViewById<ImageView>(R.id.ivLoadingBackground).setImageResource(R.drawable.ic_duo_loading_bg)
                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.common_duo_splash_description)
            }
        }
    }

    private fun endSplash() {
        // A null or empty token means there is no saved session, so the delayed path to
        // MainActivity is taken.
        val loginToken = JCCommonUtils.getLoginToken()
        if (!loginToken.isNullOrEmpty()) {
            // An unmatched app name navigates nowhere, but the splash still finishes below.
            when (JCCommon.get().appName) {
                " Chat" -> {
                    ARouter.getInstance()
                            .build("/im/MainActivity")
                            .navigation()
                }
                "Room" -> {
                    ARouter.getInstance()
                            .build("/room/JoinActivity")
                            .navigation()
                }
                "Duo" -> {
                    ARouter.getInstance()
                            .build("/duo/CallLogActivity")
                            .navigation()
                }
            }

            // Finishing right after navigation keeps the splash off the back stack.
            this.finish()
        } else {
            // The no-argument Handler posts to the current main-thread looper and waits 2000 ms so
            // the splash stays visible before MainActivity opens.
            Handler().postDelayed ( {
                startActivity(Intent(this, MainActivity::class.java))
                this.finish()
            }, 2000)
        }
    }


}
