package com.quaridor.bean.bean.utils;

/** The picture loader under its other name: the same methods as {@link com.quaridor.view.LoadPicture}. */
public class LoadPicture extends com.quaridor.view.LoadPicture {
}
