// Stand-in for the OkGo request base (not served by a registry): url, tag, params, headers and cache settings; execute() runs the call on OkHttp and answers on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    /** url + params -> {Response, time stored} */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    protected String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected CacheMode cacheMode;
    protected long cacheTime;

    public Request(String url) {
        this.url = url;
        headers.put(OkGo.getInstance().getCommonHeaders());
        cacheMode = OkGo.getInstance().getCacheMode();
        cacheTime = OkGo.getInstance().getCacheTime();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /** Sets the url and the method (with its body) on the builder. */
    protected abstract okhttp3.Request.Builder generateRequest(okhttp3.Request.Builder builder);

    public void execute(final AbsCallback<T> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start(callback);
                }
            });
        }
    }

    private void start(final AbsCallback<T> callback) {
        callback.onStart(this);
        final String cacheKey = url + params;
        Object[] cached = CACHE.get(cacheKey);
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cached != null
                && (cacheTime == -1 || System.currentTimeMillis() - (Long) cached[1] < cacheTime)) {
            final Response<T> response = (Response<T>) cached[0];
            deliver(null, new Runnable() {
                @Override
                public void run() {
                    callback.onCacheSuccess(response);
                    callback.onFinish();
                }
            });
            return;
        }
        Call call;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
            for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest(builder).build());
        } catch (RuntimeException e) {
            fail(null, callback, e);
            return;
        }
        call.enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retried++ < OkGo.getInstance().getRetryCount()) {
                    call.clone().enqueue(this);
                } else {
                    fail(call, callback, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Only a status of 500 or above counts as an error in this stub. OkGo also
                    // treats 404 as a network error and calls onError, while here a 404 body is
                    // converted and passed to onSuccess.
                    T body = raw.code() < 500 ? callback.convertResponse(raw) : null;
                    final Response<T> response = new Response<>(body, raw.code(), raw.message(), raw.headers());
                    if (raw.isSuccessful() && cacheMode != CacheMode.NO_CACHE) {
                        CACHE.put(cacheKey, new Object[]{response, System.currentTimeMillis()});
                    }
                    deliver(call, new Runnable() {
                        @Override
                        public void run() {
                            if (response.code() < 500) {
                                callback.onSuccess(response);
                            } else {
                                callback.onError(response);
                            }
                            callback.onFinish();
                        }
                    });
                } catch (Throwable e) {
                    fail(call, callback, e);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void fail(Call call, final AbsCallback<T> callback, Throwable e) {
        final Response<T> response = new Response<>(null, -1, e.getMessage(), Headers.of());
        deliver(call, new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }

    /** Runs r on the main thread unless the call was cancelled by then. */
    private static void deliver(final Call call, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call == null || !call.isCanceled()) {
                    r.run();
                }
            }
        });
    }
}
