/*
 * Read-only holder for one home-page advertisement: icon, title, subtitle, target url and a
 * numeric product id, reached only through getters.
 */
package com.mg.pandaloan.server.bean;

/** An advertisement entry of the home page. */
public class AdvertisementBean {
    private String iconUrl;
    private String title;
    private String subtitle;
    private String url;
    /**
     * An int here, while LoanToolBean keeps its productId as a String.
     */
    private int productId;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public int getProductId() {
        return productId;
    }
}
