/*
 * Read-only holder for the home rank entry; selectParam and paramValue have the same names as the
 * two filter arguments of API.getRankProducts.
 */
package com.mg.pandaloan.server.bean;

/** The rank entry of the home page. */
public class RankBean {
    private String iconUrl;
    private String title;
    private String selectParam;
    private String paramValue;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSelectParam() {
        return selectParam;
    }

    public String getParamValue() {
        return paramValue;
    }
}
