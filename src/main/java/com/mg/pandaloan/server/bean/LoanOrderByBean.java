package com.mg.pandaloan.server.bean;

/** An order option of the loan list. */
public class LoanOrderByBean extends LoanOptionBean {
}
