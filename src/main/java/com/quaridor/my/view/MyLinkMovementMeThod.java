/*
 * Maps a touch on a TextView to the clickable span under it. A down selects the span and an up
 * clicks it, while a touch on no link clears the selection and is left unhandled.
 */
package com.quaridor.my.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** Opens a tapped link and tells a TextViewFixTouchConsume that the touch was on a link. */
public class MyLinkMovementMeThod extends LinkMovementMethod {
    private static MyLinkMovementMeThod sInstance;

    /**
     * One instance is created on the first call and then shared; it keeps no per-view state.
     */
    public static MyLinkMovementMeThod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMeThod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        // Moves and all other actions return false, so the view's other handling still gets them.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return false;
        }
        Layout layout = widget.getLayout();
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // getOffsetForHorizontal snaps to the nearest character, so without this check a touch
        // past the end of a short line would hit the line's last span.
        ClickableSpan[] links = x <= layout.getLineRight(line) ? buffer.getSpans(off, off, ClickableSpan.class) : new ClickableSpan[0];
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        if (widget instanceof TextViewFixTouchConsume) {
            ((TextViewFixTouchConsume) widget).mLinkHit = true;
        }
        return true;
    }
}
