// Stand-in for the youth Banner library's image loader hook (not served).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
