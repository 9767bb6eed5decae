// Stand-in for the OkGo cache modes (not served by a registry): IF_NONE_CACHE_REQUEST answers from the in-memory cache when it holds a fresh entry.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE, DEFAULT, IF_NONE_CACHE_REQUEST
}
