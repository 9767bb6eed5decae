package com.mg.pandaloan.server.bean;

/** A term option of the loan filter. */
public class LoanTermBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
