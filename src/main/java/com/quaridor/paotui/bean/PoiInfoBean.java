package com.quaridor.paotui.bean;

import com.baidu.mapapi.search.core.PoiInfo;

/** The address picked from a POI search list, with its row. */
public class PoiInfoBean {
    private PoiInfo poiInfo;
    private int pos;

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
