/*
 * Lets the user submit a new nickname and reacts to the server's answer delivered over EventBus.
 * onOk trims the input, keeps it in mNewNickName and sends it with the login token through
 * DataOperation; the reply arrives later as a ChangedNickName event handled on the main thread.
 * Only a reply with result 0 stores the name locally, broadcasts a CommonChangeDisplayName event
 * and closes the screen. Registering in onCreate and unregistering in onDestroy bound the period
 * in which replies are received.
 */
package com.zenrimex.cloud.juphooncommon

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import android.support.v7.app.AppCompatActivity

import com.zenrimex.cloud.juphooncommon.data.ChangeNickNameData
import com.zenrimex.cloud.juphooncommon.data.DataOperation
import com.zenrimex.cloud.juphooncommon.helper.JCCommonEvent
import com.zenrimex.cloud.juphooncommon.helper.JCCommonUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewDisplayNameActivity : AppCompatActivity() {
    /**
     * Holds the trimmed name from the latest onOk so the success handler saves the value that was
     * sent.
     */
    private var mNewNickName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_new_display_name)
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        val btnOk = findViewById<View>(R.id.btnOk) as TextView
        btnOk.visibility = View.VISIBLE
        val tvTitle = findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.text = getString(R.string.common_change_display_name)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JCCommonEvent) {
        // Any other JCCommonEvent kind on the bus is ignored here.
        if (event.event is JCCommonEvent.ChangedNickName) {
            // A false result means the request itself failed, so a generic HTTP error is shown and
            // the response is not read.
            if (!(event.event as JCCommonEvent.ChangedNickName).result) {
                Toast.makeText(this, getString(R.string.common_http_error), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            val response = (event.event as JCCommonEvent.ChangedNickName).response
            if (response != null && response.result == 0) {
                Toast.makeText(
                    this,
                    getString(R.string.common_change_nickname_success),
                    Toast.LENGTH_SHORT
                ).show()
                // Depends on mNewNickName having been set by the onOk that sent this request.
                JCCommonUtils.saveDisplayName(mNewNickName!!)
                // Tells other subscribers the display name changed; this activity receives it too
                // but skips it, since it is not a ChangedNickName.
                EventBus.getDefault().post(JCCommonEvent(JCCommonEvent.CommonChangeDisplayName(this)))
                finish()
            } else {
                Toast.makeText(
                    this,
                    (event.event as JCCommonEvent.ChangedNickName).response?.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun onReturn(view: View) {
        finish()
    }

    fun onOk(view: View) {
        val newDisplayName = (findViewById<View>(R.id.etNewDisplayName) as EditText).text
            .toString().trim()
        mNewNickName = newDisplayName
        if (newDisplayName.isEmpty()) {
            Toast.makeText(
                this,
                getString(R.string.common_enter_new_nickname),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Needs a saved login token; the !! throws when none is stored.
        val data = ChangeNickNameData(
            mNewNickName!!,
            JCCommonUtils.getLoginToken()!!
        )
        DataOperation.get().changeNickName(data)
    }
}
