package com.quaridor.bean.bean;

/** A choice of the shop list menu; haveTwo marks one with a second level. */
public class ShopListPopupWindow {
    private String name;
    private boolean select;
    private boolean haveTwo;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isHaveTwo() {
        return haveTwo;
    }
}
