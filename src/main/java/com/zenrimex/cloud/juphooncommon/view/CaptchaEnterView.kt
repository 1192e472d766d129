/*
 * A numeric EditText limited to four characters by a LengthFilter. A TextWatcher added at
 * construction reports every edit to the one registered listener, and reports the whole text
 * whenever it is four long.
 */
package com.zenrimex.cloud.juphooncommon.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/** The SMS code entry: up to four digits. It tells its listener of each change and of a full code. */
class CaptchaEnterView(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    /**
     * Both callbacks come from afterTextChanged. onInput fires on every edit, and onSucess follows
     * it only at length four, so replacing a digit in a full code fires onSucess again.
     */
    interface OnInputListener {
        fun onInput()

        fun onSucess(code: String)
    }

    /**
     * Null until setOnInputListener is called, so edits made before then reach no one.
     */
    private var mListener: OnInputListener? = null

    /**
     * Reads the live text, so it can be shorter than four characters.
     */
    val phoneCode: String
        get() = text.toString()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(4))
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                mListener?.onInput()
                // Deleting one digit from a full code leaves three, which fires only onInput.
                if (s.length == 4) {
                    mListener?.onSucess(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    fun setOnInputListener(listener: OnInputListener) {
        mListener = listener
    }
}
