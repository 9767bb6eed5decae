package com.sellalin.baselibrary.net;

/**
 * HTTP method of a request sent through NetworkInterface.
 */
public enum HttpMethod {
    POST, GET
}
