/*
 * Turns emoticon tokens in chat text into inline pictures by looking up a drawable named after
 * each token.
 */
package com.quaridor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {
    private static final Pattern TOKEN = Pattern.compile("\\[([A-Za-z0-9_]+)\\]");

    /**
     * The text with each emoticon token "[name]" drawn as the drawable smiley_name, where the app
     * has one; other tokens stay as text.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        // The matcher runs over the original text while spans go onto the copy, so the indices
        // line up; in "hi [ok]" the token spans 3 to 7.
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            int id = context.getResources().getIdentifier("smiley_" + m.group(1), "drawable",
                    context.getPackageName());
            // An id of 0 means there is no such drawable, so the token stays as plain text.
            if (id != 0) {
                Drawable drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannable.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
