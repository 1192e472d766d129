package com.quaridor.util;

/** Listener types for taps on a row of a list. */
public class Views {
    public interface OnClickListener {
        void onClick(int position);
    }

    public interface LongOnClickListener {
        boolean LongOnClick(int position);
    }
}
