// Stand-in for the Baidu map search SDK's place result (not served).
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
}
