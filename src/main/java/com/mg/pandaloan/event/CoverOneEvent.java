package com.mg.pandaloan.event;

/**
 * Step one of the cover application: the chosen amount and term.
 */
public class CoverOneEvent {
    private final int totalAmout;
    private final int term;

    public CoverOneEvent(int totalAmout, int term) {
        this.totalAmout = totalAmout;
        this.term = term;
    }

    public int getTotalAmout() {
        return totalAmout;
    }

    public int getTerm() {
        return term;
    }
}
