/*
 * Copies every entry of a request map into OkGo HttpParams as a string. A null map yields empty
 * params, and a null value becomes the text "null" through String.valueOf.
 */
package com.mg.pandaloan.net;

import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request's key/value map into HttpParams.
 */
public class SignRequestParams {

    public static HttpParams generationParams(HashMap<String, Object> data, boolean isSign) {
        HttpParams params = new HttpParams();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()), true);
            }
        }
        return params;
    }
}
