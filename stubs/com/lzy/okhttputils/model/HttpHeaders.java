// Stands in for okhttputils' com.lzy.okhttputils.model.HttpHeaders (not served): the request headers the app
// hands to the base library's OkHttpUtils.
package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;
import java.util.Set;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** Null keys and values are ignored. */
    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public Set<String> getNames() {
        return headersMap.keySet();
    }

    public boolean isEmpty() {
        return headersMap.isEmpty();
    }
}
