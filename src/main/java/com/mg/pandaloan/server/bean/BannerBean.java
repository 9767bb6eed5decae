package com.mg.pandaloan.server.bean;

/** A top navigation entry of the home page (a product category). */
public class BannerBean {
    private String iconUrl;
    private String title;
    private int typeId;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }
}
