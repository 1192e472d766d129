// Stand-in for the yuyh ImageSelector library's picker settings (not served): the look of the
// library's own gallery screen is kept, the stand-in picks through the system gallery.
package com.yuyh.library.imgsel;

import android.content.Context;

public class ImgSelConfig {
    final ImageLoader loader;
    boolean rememberSelected;
    boolean multiSelect = true;
    int maxNum = 9;
    boolean needCamera;
    boolean needCrop;
    int[] cropSize;
    String title;
    int titleColor;
    int titleBgColor;
    int statusBarColor;
    int btnTextColor;
    int backResId;

    ImgSelConfig(ImageLoader loader) {
        this.loader = loader;
    }

    public static class Builder {
        private final ImgSelConfig mConfig;

        public Builder(Context context, ImageLoader loader) {
            mConfig = new ImgSelConfig(loader);
        }

        public Builder rememberSelected(boolean remember) {
            mConfig.rememberSelected = remember;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            mConfig.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            mConfig.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            mConfig.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            mConfig.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            mConfig.cropSize = new int[]{aspectX, aspectY, outputX, outputY};
            return this;
        }

        public Builder title(String title) {
            mConfig.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            mConfig.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            mConfig.titleBgColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            mConfig.statusBarColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            mConfig.btnTextColor = color;
            return this;
        }

        public Builder backResId(int resId) {
            mConfig.backResId = resId;
            return this;
        }

        public ImgSelConfig build() {
            return mConfig;
        }
    }
}
