/*
 * Pairs a picked picture's decoded Bitmap with a File. Both are null until their setters run.
 */
package com.quaridor.bean.bean;

import android.graphics.Bitmap;

import java.io.File;

/** A picked picture: its bitmap and file. */
public class Type {
    private Bitmap bm;
    private File file;

    public Bitmap getBm() {
        return bm;
    }

    public void setBm(Bitmap bm) {
        this.bm = bm;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
