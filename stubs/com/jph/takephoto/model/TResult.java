// Stand-in for the TakePhoto library's result (not served).
package com.jph.takephoto.model;

public class TResult {
    private final TImage mImage;

    public TResult(TImage image) {
        mImage = image;
    }

    public TImage getImage() {
        return mImage;
    }
}
