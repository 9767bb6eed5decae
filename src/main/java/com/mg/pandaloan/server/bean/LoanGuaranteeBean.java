package com.mg.pandaloan.server.bean;

/** A guarantee option of the loan filter. */
public class LoanGuaranteeBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
