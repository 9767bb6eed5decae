/*
 * Sends the app's HTTP requests through OkGo and turns their results into calls on the app's own
 * callback types. Every path except downloadFile first builds a full URL by prefixing the server
 * domain from ServerAddressManager. The POST, GET and image-code requests add shared headers
 * (request URI, location when known, user id or "0" when logged out) in onStart, just before
 * sending. Request parameters come from SignRequestParams.generationParams. A 403 reply counts as
 * an error, with its message taken from the JSON body when that parses. Requests carry a caller
 * tag so cancelTag can stop them as a group.
 */
package com.mg.pandaloan.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sellalin.baselibrary.net.HttpMethod;
import com.sellalin.baselibrary.net.ImageVerificationCodeResponseCallback;
import com.sellalin.baselibrary.net.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.server.BaseResponse;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class NetworkInterface {
    /**
     * volatile makes a fully built instance visible to other threads once ins() publishes it.
     */
    private static volatile NetworkInterface instance = null;

    private NetworkInterface() {

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check inside it stops two threads from each creating one.
     */
    public static NetworkInterface ins() {
        NetworkInterface mInstance = instance;
        if (mInstance == null) {
            synchronized (NetworkInterface.class) {
                mInstance = instance;
                if (mInstance == null) {
                    mInstance = new NetworkInterface();
                    instance = mInstance;
                }
            }
        }
        return mInstance;
    }


    /**
     * Picks the transport by httpType. Only the branch where isSign is false sends anything, and
     * there the parameters are generated with false as the second argument. HTTP methods other
     * than POST and GET send nothing.
     */
    public void connected(HttpMethod httpType, String request, String tag, HashMap<String, Object> data
            , CacheMode cacheMode, boolean isSign, ResponseCallback responseCallback) {
        final String url = getRequsetUrl(request);
        if (!isSign) {
            if (httpType == HttpMethod.POST) {
                connectedByPost(url, tag, SignRequestParams.generationParams(data, false), cacheMode, responseCallback);
            } else if (httpType == HttpMethod.GET) {
                connectedByGet(url, tag, SignRequestParams.generationParams(data, false), cacheMode, responseCallback);
            }
        }
    }

    /**
     * Fires a GET whose only purpose is its headers. The success callback is empty, so the caller
     * gets no result and failures go unreported.
     */
    public void addLog(String request, String pid, int isWebView, String tag, String finalUrl) {
        final String url = getRequsetUrl(request);
        GetRequest getRequest = OkGo.get(url);
        getRequest.tag(tag).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Request-Uri carries the caller-supplied finalUrl, not the URL being requested.
                request.headers("Request-Uri", finalUrl);
                if (!TextUtils.isEmpty(UserManager.ins().getLocationInfo())) {
                    request.headers("Long-lat", UserManager.ins().getLocationInfo());
                }
                // Unlike the other requests, a logged-out user sends no User-Id header here at
                // all, rather than "0".
                if (UserManager.ins().isLogin()) {
                    request.headers("User-Id", UserManager.ins().getUserId());
                }
                if (!TextUtils.isEmpty(pid)) {
                    request.headers("Pid", pid);
                }
                // Is-Webview is sent as the decimal text of the int, so 1 becomes "1".
                request.headers("Is-Webview", String.valueOf(isWebView));

                Logger.d("header==" + request.getHeaders().toJSONString());
            }

            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * Posts the parameters and expects image bytes back. The caller gets the bitmap and the
     * keyImageCapt header through onResponse, or a message through onError.
     */
    public void getImageVerificationCode(String request, String tag, HashMap<String, Object> data, final ImageVerificationCodeResponseCallback responseCallback) {
        final String url = getRequsetUrl(request);
        if (!url.contains("http://")) {
            Logger.e("Bad request url ==" + url);
            return;
        }

        PostRequest<byte[]> postRequest = OkGo.<byte[]>post(url)
                .params(SignRequestParams.generationParams(data, false));

        postRequest.tag(tag).execute(new AbsCallback<byte[]>() {
            @Override
            public void onStart(Request<byte[], ? extends Request> request) {
                super.onStart(request);
                request.headers("Request-Uri", url);
                if (!TextUtils.isEmpty(UserManager.ins().getLocationInfo())) {
                    request.headers("Long-lat", UserManager.ins().getLocationInfo());
                }

                if (!UserManager.ins().isLogin()) {
                    request.headers("User-Id", "0");
                } else {
                    request.headers("User-Id", UserManager.ins().getUserId());
                }
            }

            @Override
            public void onSuccess(Response<byte[]> response) {
                // A null body reports onError with an empty message. The "keyImageCapt" response
                // header is passed back beside the decoded bitmap.
                if (response != null && response.body() != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(response.body(), 0, response.body().length);
                    String sign = response.headers().get("keyImageCapt");
                    responseCallback.onResponse(bitmap, sign);
                } else {
                    responseCallback.onError("");
                }
            }

            @Override
            public void onError(Response<byte[]> response) {
                super.onError(response);
                responseCallback.onError(response.message());
            }

            @Override
            public byte[] convertResponse(okhttp3.Response response) throws Throwable {
                // The whole body is copied in 1 KB chunks. An IOException is thrown on, so it
                // reaches onError with its message, and the stream is closed either way.
                InputStream is = response.body().byteStream(); //获取输入流
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] b = null;
                try {
                    int len;
                    byte[] buf = new byte[1024];
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    b = os.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    is.close();
                }
                return b;
            }

        });
    }

    /**
     * 以POST的方式请求
     *
     * @param url           请求的服务器地址
     * @param params        请求的键值对参数
     */
    private void connectedByPost(final String url, String tag, HttpParams params, CacheMode cacheMode, final ResponseCallback responseImpl) {
        // The cache time is 30000 ms (1000 * 30) only for IF_NONE_CACHE_REQUEST, and -1 for every
        // other mode.
        long cacheTime = -1;
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {//缓存模式为IF_NONE_CACHE_REQUEST时,设置缓存时间为30s
            cacheTime = 1000 * 30;
        }
        // The content type is added as a form parameter, with true replacing any entry already
        // under that key.
        params.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8", true);
        PostRequest request = OkGo.post(url)
                .params(params).cacheMode(cacheMode).cacheTime(cacheTime);
        request.tag(tag).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                request.headers("Request-Uri", url);
                if (!TextUtils.isEmpty(UserManager.ins().getLocationInfo())) {
                    request.headers("Long-lat", UserManager.ins().getLocationInfo());
                }

                if (!UserManager.ins().isLogin()) {
                    request.headers("User-Id", "0");
                } else {
                    request.headers("User-Id", UserManager.ins().getUserId());
                }

                // The caller's onPreRequest runs after the headers are set, once per network
                // attempt.
                responseImpl.onPreRequest();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // A 403 body is parsed as BaseResponse, and its status message goes to onError
                // (the HTTP message when it isn't JSON). Every other code goes to onResponse with
                // the cache flag false.
                if (response.code() == 403) {
                    try {
                        BaseResponse baseResponse = new Gson().fromJson(response.body().toString(), BaseResponse.class);
                        responseImpl.onError(response.code(), baseResponse.getStatusMsg());
                    } catch (JsonParseException e) {
                        responseImpl.onError(response.code(), response.message());
                    }
                } else {
                    responseImpl.onResponse(response.body().toString(), response.code(), response.message(), 0, false);
                }
            }

            // A cached copy reaches onResponse with the cache flag true. Under modes that also hit
            // the network, the caller can then get onResponse twice, cached first.
            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                responseImpl.onResponse(response.body().toString(), response.code(), response.message(), 0, true);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                responseImpl.onError(response.code(), response.message());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                responseImpl.onFinish();
            }
        });
    }

    /**
     * 以GET的方式请求
     *
     * @param url           请求的服务器地址
     * @param params        请求的键值对参数
     */
    private void connectedByGet(final String url, String tag, HttpParams params, CacheMode cacheMode, final ResponseCallback responseImpl) {
        // Mirrors connectedByPost but sets no cache time and adds no content-type parameter. Its
        // 403, cache, error and finish handling is the same.
        OkGo.<String>get(url)
                .params(params)
                .cacheMode(cacheMode)
                .tag(tag).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                request.headers("Request-Uri", url);
                if (!TextUtils.isEmpty(UserManager.ins().getLocationInfo())) {
                    request.headers("Long-lat", UserManager.ins().getLocationInfo());
                }
                if (!UserManager.ins().isLogin()) {
                    request.headers("User-Id", "0");
                } else {
                    request.headers("User-Id", UserManager.ins().getUserId());
                }
                responseImpl.onPreRequest();
            }


            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 403) {
                    try {
                        BaseResponse baseResponse = new Gson().fromJson(response.body().toString(), BaseResponse.class);
                        responseImpl.onError(response.code(), baseResponse.getStatusMsg());
                    } catch (JsonParseException e) {
                        responseImpl.onError(response.code(), response.message());
                    }
                } else {
                    responseImpl.onResponse(response.body().toString(), response.code(), response.message(), 0, false);
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                responseImpl.onResponse(response.body().toString(), response.code(), response.message(), 0, true);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                responseImpl.onError(response.code(), response.message());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                responseImpl.onFinish();
            }
        });

    }

    /**
     * Sends every file under the single form key fileParams. No location or user-id headers are
     * added here, and parameters are not generated.
     */
    public void upload(String request, String tag, String fileParams,
                       List<File> files, final ResponseCallback responseCallback) {
        final String url = getRequsetUrl(request);
        PostRequest postRequest = OkGo.post(url).tag(tag);
        postRequest.addFileParams(fileParams, files);
        postRequest.execute(new StringCallback() {
            @Override
            public void uploadProgress(Progress progress) {
                //这里回调上传进度(该回调在主线程,可以直接更新ui)

            }

            @Override
            public void downloadProgress(Progress progress) {
                //这里回调下载进度(该回调在主线程,可以直接更新ui)
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                //UI线程 请求网络之前会调用该方法
                responseCallback.onPreRequest();

            }

            // The body is parsed as BaseResponse only for a 403. A 403 body that isn't JSON falls
            // back to the HTTP message, as in the other request paths.
            @Override
            public void onSuccess(Response<String> response) {
                //UI线程 请求成功后回调
                if (response.code() == 403) {
                    try {
                        BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                        responseCallback.onError(response.code(), baseResponse.getStatusMsg());
                    } catch (JsonParseException e) {
                        responseCallback.onError(response.code(), response.message());
                    }
                } else {
                    responseCallback.onResponse(response.body(), response.code(), response.message(), 0, false);
                }
            }

            // Unlike the other paths, no super call is made before the caller is notified.
            @Override
            public void onError(Response<String> response) {
                responseCallback.onError(response.code(), response.message());
            }

            @Override
            public void onFinish() {
                responseCallback.onFinish();
            }
        });
    }

    /**
     * 下载文件
     */
    public void downloadFile(String url, String tag, String destFileDir, String destFileName) {
        OkGo.<File>get(url)
                .tag(tag)
                .execute(new FileCallback(destFileDir, destFileName) {  //文件下载时，可以指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(Response<File> response) {

                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        //这里回调下载进度(该回调在主线程,可以直接更新ui)
                    }
                });
    }


    /****************************************
     * 公共方法的
     *************************************************/

    /**
     * 处理请求完整的URL
     */
    public String getRequsetUrl(String request) {
        // Plain concatenation with no separator added, so either the domain must end with a slash
        // or the request path must start with one.
        return ServerAddressManager.getServerStateDomain() + request;
    }


    /**
     * 提供公共的访问接口
     */
    public void connected(String request, String tag, HashMap<String, Object> data, ResponseCallback responseCallback, boolean isSign) {
        // Shorthand for a POST with CacheMode.DEFAULT. With isSign true it sends nothing, like the
        // method it calls.
        connected(HttpMethod.POST, request, tag, data, CacheMode.DEFAULT, isSign, responseCallback);
    }

    /**
     * cancel the request
     */
    public void cancelTag(String tag) {
        // Cancels every queued or running request that was given this tag.
        OkGo.getInstance().cancelTag(tag);
    }

    public void cancelTag() {
        // Despite its name this takes no tag and cancels every OkGo request in the app, not just
        // those from this class.
        OkGo.getInstance().cancelAll();
    }
}
