package com.quaridor.util;

import android.widget.PopupWindow;

/** The home tab's pop-up window (the home tab keeps a field of this type). */
public class PopupWindowHome extends PopupWindow {
}
