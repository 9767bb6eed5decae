/*
 * Read-only holder for the home loan banner. Every field is a String, amounts and rates included,
 * so values are shown as sent, with no number parsing.
 */
package com.mg.pandaloan.server.bean;

/** The loan banner of the home page. */
public class LoanBannerBean {
    private String creditCeiling;
    private String unit;
    private String passRate;
    private String url;

    public String getCreditCeiling() {
        return creditCeiling;
    }

    public String getUnit() {
        return unit;
    }

    public String getPassRate() {
        return passRate;
    }

    public String getUrl() {
        return url;
    }
}
