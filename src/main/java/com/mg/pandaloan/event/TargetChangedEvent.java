/*
 * Immutable message with the ids and display names of the picked term and amount range;
 * LoanTargetWindow posts it on the default EventBus.
 */
package com.mg.pandaloan.event;

/**
 * An amount range and term picked in the loan filter.
 */
public class TargetChangedEvent {
    private final int termId;
    private final int amountRangeId;
    private final String termInfo;
    private final String amountRangeInfo;

    /**
     * The term comes before the amount range in both the id pair and the text pair, so callers
     * must keep that order.
     */
    public TargetChangedEvent(int termId, int amountRangeId, String termInfo, String amountRangeInfo) {
        this.termId = termId;
        this.amountRangeId = amountRangeId;
        this.termInfo = termInfo;
        this.amountRangeInfo = amountRangeInfo;
    }

    public int getTermId() {
        return termId;
    }

    public int getAmountRangeId() {
        return amountRangeId;
    }

    public String getTermInfo() {
        return termInfo;
    }

    public String getAmountRangeInfo() {
        return amountRangeInfo;
    }
}
