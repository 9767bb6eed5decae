/*
 * Read-only holder for one loan tool entry: icon, name, description, link and product id.
 */
package com.mg.pandaloan.server.bean;

/** A loan tool entry of the home page. */
public class LoanToolBean {
    private String iconUrl;
    private String name;
    private String description;
    private String url;
    /**
     * Kept as a String, unlike the int productId of AdvertisementBean.
     */
    private String productId;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getProductId() {
        return productId;
    }
}
