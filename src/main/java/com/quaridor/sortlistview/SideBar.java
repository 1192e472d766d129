/*
 * Draws a column of 28 index letters and turns a finger's height on the column into one of them.
 * onDraw gives each letter an equal row and highlights the one at mChoose. dispatchTouchEvent maps
 * the touch y to a row, updates mChoose, calls the listener and the large letter view, and
 * invalidates so the highlight follows the finger.
 */
package com.quaridor.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a sorted list ("*" = hot cities, A-Z, "#" = others). Touching
 * or sliding over it reports each new letter and shows it large in the given TextView.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means no row is chosen; it is reset on lift, so the same letter fires again on the next
     * touch.
     */
    private int mChoose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rows share the height evenly: at 1120 pixels each row is 40 high, the text is at most
        // 32, and the baseline sits 32 pixels into the row.
        float h = getHeight() / (float) LETTERS.length;
        mPaint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFFFF8A3D : Color.DKGRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h * 0.8f, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // At y 300 of 1120 this gives 7.5, which truncates to 7, the G row. A y below the view
        // gives 28 or more and is ignored, while a y just above the top still truncates to 0.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (mTextDialog != null) {
                mTextDialog.setVisibility(INVISIBLE);
            }
        } else if (c != mChoose && c >= 0 && c < LETTERS.length) {
            mChoose = c;
            setBackgroundColor(0x22000000);
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(VISIBLE);
            }
        }
        invalidate();
        // Consuming every event keeps the whole gesture coming to this view, and the normal
        // onTouchEvent path is bypassed.
        return true;
    }
}
