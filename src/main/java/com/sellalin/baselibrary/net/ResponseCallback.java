package com.sellalin.baselibrary.net;

/**
 * Receives the answer of one request, on the main thread.
 */
public interface ResponseCallback {
    void onPreRequest();

    void onResponse(String body, int code, String msg, int id, boolean fromCache);

    void onError(int code, String msg);

    void onFinish();
}
