package com.quaridor.util;

/** The same image loader under its older name: getting it sets up {@link ImageLoader}. */
public class ImageLoad {
    private static final ImageLoad INSTANCE = new ImageLoad();

    public static ImageLoad getImageLoader() {
        ImageLoader.getImageLoader();
        return INSTANCE;
    }
}
