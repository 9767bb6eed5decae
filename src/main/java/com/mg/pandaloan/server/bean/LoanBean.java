/*
 * Read-only holder for one loan product; it is the element type of the product lists in
 * RecommandResult and OptionalProductsResult.
 */
package com.mg.pandaloan.server.bean;

/** A loan product of a list. */
public class LoanBean {
    private int id;
    private String title;
    private String url;
    private String iconUrl;
    private String description;
    /**
     * Amount range and pass rate are kept as text, not numbers.
     */
    private String amountRange;
    private String passRate;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getAmountRange() {
        return amountRange;
    }

    public String getPassRate() {
        return passRate;
    }
}
