package com.quaridor.util;

/** Told of each vertical scroll step of a list (dy in pixels, positive going down). */
public interface Socrol {
    void onSocrol(int dy);
}
