package com.mg.pandaloan.event;

/**
 * Moves the cover application to a step; 3 ends it.
 */
public class NextEvent {
    private final int index;

    public NextEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
