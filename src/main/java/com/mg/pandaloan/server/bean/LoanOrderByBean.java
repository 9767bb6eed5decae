package com.mg.pandaloan.server.bean;

/** An order option of the loan list. */
public class LoanOrderByBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
