/*
 * Shows the stored video resolution and frame rate, lets the user pick new values from
 * single-choice dialogs, and saves them only when OK is tapped. Resolution is stored as an index
 * into the resolution labels, while frame rate is stored as the number itself, so the two are
 * converted differently on load and save. The two text views hold the pending choices: dialog
 * picks write into them and onOk reads them back, so leaving through Return keeps the saved values
 * unchanged.
 */
package com.zenrimex.cloud.juphooncommon

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import android.support.v7.app.AppCompatActivity

import com.zenrimex.cloud.juphooncommon.helper.JCCommonUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class MediaSettingActivity : AppCompatActivity() {
    /**
     * Order matters: the stored resolution is a position in this array, so 0 is 360P, 1 is 720P
     * and 2 is 1080P.
     */
    private val mResolutions =
        arrayOf("360P", "720P", "1080P")
    private val mFrameRates = arrayOf("15", "24", "30")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_media_setting)
        initView()
    }

    private fun initView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        val btnOk = findViewById<View>(R.id.btnOk) as TextView
        btnOk.visibility = View.VISIBLE
        val tvTitle = findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.text = getString(R.string.common_media_setting)
        val tvResolution = findViewById<View>(R.id.tvResolution) as TextView
        // Expects the stored index to be within 0..2; for example a stored 2 shows 1080P.
        tvResolution.text = mResolutions[JCCommonUtils.getResolution()]
        val tvFrameRate = findViewById<View>(R.id.tvFrameRate) as TextView
        tvFrameRate.text = JCCommonUtils.getFramerate().toString()
    }

    fun onReturn(view: View) {
        finish()
    }

    fun onResolution(view: View) {
        QMUIDialog.CheckableDialogBuilder(this)
            .setCheckedIndex(JCCommonUtils.getResolution())
            .addItems(mResolutions, object :
                DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    val tvResolution =
                        findViewById<View>(R.id.tvResolution) as TextView
                    tvResolution.text = mResolutions[which]
                    dialog.dismiss()
                }
            })
            .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show()
    }

    fun onFrameRate(view: View) {
        // The checked row is found by matching the stored rate as text, so a stored 24 checks row
        // 1, and a rate not in the list gives -1.
        QMUIDialog.CheckableDialogBuilder(this)
            .setCheckedIndex(mFrameRates.indexOf(JCCommonUtils.getFramerate().toString()))
            .addItems(mFrameRates, object :
                DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    val tvFrameRate =
                        findViewById<View>(R.id.tvFrameRate) as TextView
                    tvFrameRate.text = mFrameRates[which]
                    dialog.dismiss()
                }
            })
            .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show()
    }

    fun onOk(view: View) {
        // Turns the shown label back into its index, e.g. 720P saves 1, and parses the frame rate
        // text back to an int, e.g. "30" saves 30.
        JCCommonUtils.saveResolution(
            mResolutions.indexOf(
                (findViewById<View>(R.id.tvResolution) as TextView).text
            )
        )
        JCCommonUtils.saveFramerate(
            (findViewById<View>(R.id.tvFrameRate) as TextView).text.toString().toInt()
        )
        finish()
    }
}
