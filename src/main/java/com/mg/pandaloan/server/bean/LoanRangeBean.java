package com.mg.pandaloan.server.bean;

/** An amount range option of the loan filter. */
public class LoanRangeBean extends LoanOptionBean {
}
