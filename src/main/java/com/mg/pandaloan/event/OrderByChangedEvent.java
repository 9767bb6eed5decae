package com.mg.pandaloan.event;

/**
 * A sort order picked in the loan filter.
 */
public class OrderByChangedEvent {
    private final int orderById;
    private final String info;

    public OrderByChangedEvent(int orderById, String info) {
        this.orderById = orderById;
        this.info = info;
    }

    public int getOrderById() {
        return orderById;
    }

    public String getInfo() {
        return info;
    }
}
