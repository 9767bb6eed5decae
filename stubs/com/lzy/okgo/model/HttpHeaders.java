// Stand-in for the OkGo header map (not served by a registry): ordered name/value pairs, a later put replaces.
package com.lzy.okgo.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public String toJSONString() {
        return new JSONObject(headersMap).toString();
    }

    @Override
    public String toString() {
        return headersMap.toString();
    }
}
