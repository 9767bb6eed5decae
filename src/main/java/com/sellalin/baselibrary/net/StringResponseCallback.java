package com.sellalin.baselibrary.net;

import com.google.gson.JsonParseException;

/**
 * A ResponseCallback that hands the body on to onStringResponse. A body that its parser can't
 * read (an error page, say) is reported to onError instead.
 */
public abstract class StringResponseCallback implements ResponseCallback {

    @Override
    public void onPreRequest() {
    }

    @Override
    public void onResponse(String body, int code, String msg, int id, boolean fromCache) {
        try {
            onStringResponse(body, code, msg, id, fromCache);
        } catch (JsonParseException e) {
            onError(code, e.getMessage());
        }
    }

    public abstract boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean fromCache);

    @Override
    public void onFinish() {
    }
}
