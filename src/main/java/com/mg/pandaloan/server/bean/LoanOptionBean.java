package com.mg.pandaloan.server.bean;

/** An option of the loan filter: its id and name. */
public class LoanOptionBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
