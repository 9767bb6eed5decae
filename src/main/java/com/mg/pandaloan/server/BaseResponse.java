package com.mg.pandaloan.server;

/** Common part of every server answer: status code and message. */
public class BaseResponse {
    private int statusCode;
    private String statusMsg;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }
}
