package com.mg.pandaloan.server.bean;

/** A term option of the loan filter. */
public class LoanTermBean extends LoanOptionBean {
}
