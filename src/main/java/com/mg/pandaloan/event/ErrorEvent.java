package com.mg.pandaloan.event;

/**
 * An error message posted by a web page.
 */
public class ErrorEvent {
    private final String message;

    public ErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
