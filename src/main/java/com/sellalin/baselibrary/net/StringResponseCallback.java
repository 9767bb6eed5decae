package com.sellalin.baselibrary.net;

/**
 * A ResponseCallback that hands the body on to onStringResponse.
 */
public abstract class StringResponseCallback implements ResponseCallback {

    @Override
    public void onPreRequest() {
    }

    @Override
    public void onResponse(String body, int code, String msg, int id, boolean fromCache) {
        onStringResponse(body, code, msg, id, fromCache);
    }

    public abstract boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean fromCache);

    @Override
    public void onFinish() {
    }
}
