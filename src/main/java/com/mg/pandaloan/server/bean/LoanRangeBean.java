package com.mg.pandaloan.server.bean;

/** An amount range option of the loan filter. */
public class LoanRangeBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
