package com.quaridor.util;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaridor.xutlstools.httptools.AppcationHome;

/** The app's image loader: Universal Image Loader, set up on first use. */
public class ImageLoader {
    public static com.nostra13.universalimageloader.core.ImageLoader getImageLoader() {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(AppcationHome.getContext()));
        }
        return loader;
    }
}
