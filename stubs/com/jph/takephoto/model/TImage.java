// Stand-in for the TakePhoto library's image result (not served).
package com.jph.takephoto.model;

public class TImage {
    private String mCompressPath;

    public String getCompressPath() {
        return mCompressPath;
    }

    public void setCompressPath(String compressPath) {
        mCompressPath = compressPath;
    }
}
