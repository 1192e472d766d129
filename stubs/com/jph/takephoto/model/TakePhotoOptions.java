// Stand-in for the TakePhoto library's options (not served).
package com.jph.takephoto.model;

public class TakePhotoOptions {
    private boolean mWithOwnGallery;
    private boolean mCorrectImage;

    /** Turn the photo upright by its EXIF orientation. */
    public boolean isCorrectImage() {
        return mCorrectImage;
    }

    public static class Builder {
        private final TakePhotoOptions mOptions = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            mOptions.mWithOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            mOptions.mCorrectImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return mOptions;
        }
    }
}
