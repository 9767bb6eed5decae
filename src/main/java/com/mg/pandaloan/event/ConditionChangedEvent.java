/*
 * Immutable message with the id and name of the guarantee option picked; LoanConditionWindow posts
 * it on the default EventBus.
 */
package com.mg.pandaloan.event;

/**
 * A guarantee condition picked in the loan filter.
 */
public class ConditionChangedEvent {
    private final int guaranteeId;
    private final String name;

    public ConditionChangedEvent(int guaranteeId, String name) {
        this.guaranteeId = guaranteeId;
        this.name = name;
    }

    public int getGuaranteeId() {
        return guaranteeId;
    }

    public String getName() {
        return name;
    }
}
