// Stand-in for the yuyh ImageSelector library's shared state (not served): the remembered picks.
package com.yuyh.library.imgsel.common;

import java.util.ArrayList;

public class Constant {
    public static ArrayList<String> imageList = new ArrayList<String>();
}
