package com.mg.pandaloan.server.bean;

/** A guarantee option of the loan filter. */
public class LoanGuaranteeBean extends LoanOptionBean {
}
