package com.quaridor.my.view;

import android.content.Context;
import android.text.Spannable;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView whose web links can be tapped, while a touch anywhere else in the text goes on to
 * the row around it (with MyLinkMovementMeThod as its movement method).
 */
public class TextViewFixTouchConsume extends TextView {
    boolean mLinkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text with its web addresses turned into links. */
    public void setUrlText(Spannable text, BufferType type) {
        Linkify.addLinks(text, Linkify.WEB_URLS);
        setText(text, type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mLinkHit = false;
        super.onTouchEvent(event);
        return mLinkHit;
    }
}
