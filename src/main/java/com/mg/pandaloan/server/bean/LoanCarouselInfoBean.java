package com.mg.pandaloan.server.bean;

/** A rolling line of the loan banner; the description holds "%s" for the product name. */
public class LoanCarouselInfoBean {
    private String description;
    private String productName;

    public String getDescription() {
        return description;
    }

    public String getProductName() {
        return productName;
    }
}
