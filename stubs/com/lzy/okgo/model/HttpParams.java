// Stand-in for the OkGo parameter map (not served by a registry): ordered keys, each with one or more string values.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean replace) {
        List<String> values = urlParamsMap.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void put(HttpParams params) {
        if (params != null) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    @Override
    public String toString() {
        return urlParamsMap.toString();
    }
}
