/*
 * Runs the settings screen: its look depends on the current app name, and each public method
 * taking a View is a click handler for one row. Logout does not close anything here; it posts a
 * CommonLogout event carrying this activity, and a subscriber does the rest. The log-upload dialog
 * checks the network before sending. The policy and agreement rows open a page in an outside
 * viewer. The display-name and password rows start their own activities.
 */
package com.zenrimex.cloud.juphooncommon

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import android.support.v7.app.AppCompatActivity

import com.zenrimex.cloud.JCLog
import com.zenrimex.cloud.JCNet
import com.zenrimex.cloud.juphooncommon.helper.JCCommon
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import org.greenrobot.eventbus.EventBus

class SettingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_setting)
        initView()
    }

    fun onReturn(view: View) {
        finish()
    }

    private fun initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // Only "Room" shows the media row, and each of the three names gets its own logout icon.
        // An unmatched name leaves the layout unchanged.
        when (JCCommon.get().appName) {
            " Chat" -> {
                findViewById<RelativeLayout>(R.id.rlMedia).run {
                    visibility = View.GONE
                }
                findViewById<ImageView>(R.id.ivLogout).run {
                    background = getDrawable(R.drawable.ic_chat_quit)
                }
            }
            "Room" -> {
                findViewById<RelativeLayout>(R.id.rlMedia).run {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.ivLogout).run {
                    background = getDrawable(R.drawable.ic_room_quit)
                }
            }
            "Duo" -> {
                findViewById<RelativeLayout>(R.id.rlMedia).run {
                    visibility = View.GONE
                }
                findViewById<ImageView>(R.id.ivLogout).run {
                    background = getDrawable(R.drawable.ic_duo_quit)
                }
            }
        }
    }

    fun onLogout(view: View) {
        // The activity is passed inside the event so the subscriber can act on it, for example to
        // finish it.
        EventBus.getDefault().post(JCCommonEvent(
                JCCommonEvent.CommonLogout(this)))
    }

    fun onMedia(view: View) {
        startActivity(Intent(this, MediaSettingActivity::class.java))
    }

    fun onLog(view: View) {
        // The builder is kept in a variable because the OK action reads its editText.
        val builder = QMUIDialog.EditTextDialogBuilder(this)
        builder.setTitle(getString(R.string.common_upload_log))
                .setPlaceholder(getString(R.string.common_enter_reason))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(getString(R.string.common_cancel)) { dialog, index ->
                    dialog.dismiss()
                }
                .addAction(getString(R.string.common_ok)) { dialog, index ->
                    val network: JCNet = JCCommon.get().net!!
                    // Without a network connection the reason is never read and nothing is
                    // uploaded.
                    if (network.hasNet()) {
                        val text = builder.editText.text.toString()
                        // An empty reason only shows a prompt. The dialog still closes below, so
                        // the user must open it again.
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(this, getString(R.string.common_enter_reason), Toast.LENGTH_SHORT).show()
                        } else {
                            // The boolean returned by uploadLog picks the success or failure
                            // toast.
                            val uploadLog = JCLog.uploadLog(text)
                            if (uploadLog) {
                                Toast.makeText(this, getString(R.string.common_upload_ok), Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(this, getString(R.string.common_upload_fail), Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.common_no_net), Toast.LENGTH_SHORT).show()
                    }
                    // Runs in every branch, so the dialog closes whatever the outcome.
                    dialog.dismiss()
                }
                .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show()
    }

    fun onPrivacyPolicy(view: View) {
        val url: Uri
        // Each branch opens its own page, and an unmatched app name opens nothing.
        when (JCCommon.get().appName) {
            " Chat" -> {
                url = Uri.parse("http://cloud.vendor.example/cn/privacy-chat.html")
                intentToWebPage(url)
            }
            "Room" -> {
                url = Uri.parse("http://cloud.vendor.example/cn/privacy-room.html")
                intentToWebPage(url)
            }
            "Duo" -> {
                url = Uri.parse("http://cloud.vendor.example/cn/privacy-duo.html")
                intentToWebPage(url)
            }
        }
    }

    /**
     * Works like onPrivacyPolicy but opens the user-agreement page for each app name.
     */
    fun onLicenseAndAgreement(view: View) {
        val url: Uri
        when (JCCommon.get().appName) {
            " Chat" -> {
                url = Uri.parse("http://cloud.vendor.example/cn/privacy-chat-user.html")
                intentToWebPage(url)
            }
            "Room" -> {
                url = Uri.parse("http://cloud.vendor.example/cn/privacy-room-user.html")
                intentToWebPage(url)
            }
            "Duo" -> {
                url = Uri.parse("http://cloud.vendor.example/cn/privacy-duo-user.html")
                intentToWebPage(url)
            }
        }
    }

    /**
     * Uses an implicit ACTION_VIEW intent. If no installed app can handle it, startActivity throws
     * ActivityNotFoundException.
     */
    private fun intentToWebPage(url: Uri) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = url
        startActivity(intent)
    }

    fun onDisplayName(view: View) {
        startActivity(Intent(this, NewDisplayNameActivity::class.java))
    }

    fun onPassword(view: View) {
        // The mode string tells NewPasswordActivity to change an existing password.
        NewPasswordActivity.startActivity(
                this,
                "mode_change_password")
    }
}
