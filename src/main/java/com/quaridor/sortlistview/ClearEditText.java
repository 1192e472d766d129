/*
 * Keeps the right-hand compound drawable in step with the field's state. A text watcher and
 * onFocusChanged both call showClear, which puts the clear icon in the right slot only while the
 * field has focus and holds text. onTouchEvent empties the field when a finger lifts inside that
 * slot.
 */
package com.quaridor.sortlistview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quaridor.yab.R;

/** A search box with a clear icon at its right end while it has focus and text; a tap on the icon empties it. */
public class ClearEditText extends EditText {
    private final Drawable mClear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable right = getCompoundDrawables()[2];
        // An icon given in the layout as drawableRight is reused; otherwise the default icon is
        // loaded.
        mClear = right != null ? right : getResources().getDrawable(R.drawable.clear_edit_icon);
        // setCompoundDrawables draws each drawable with its own bounds, so without this call the
        // icon would have zero size.
        mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showClear();
    }

    private void showClear() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? mClear : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the start of the right padding block to the inner padding edge.
        // For a width of 600, right padding of 20 and a 40-pixel icon, it spans x 540 to 580.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
            // Clearing fires the watcher, which hides the icon because the length is now 0; the
            // event still goes on to super for normal handling.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
