/*
 * Builds the parameter map for each lender request and hands it to the NetworkInterface singleton.
 * Most methods fill a map, some starting from page for paging, and call post, which sends a POST
 * with caching off. The image code and the visit log use their own NetworkInterface methods. The
 * caller's tag travels with each request so it can be cancelled later by tag, as the verification
 * presenter does with cancelTag.
 */
package com.mg.pandaloan.server.api;

import com.lzy.okgo.cache.CacheMode;
import com.mg.pandaloan.net.NetworkInterface;
import com.sellalin.baselibrary.net.HttpMethod;
import com.sellalin.baselibrary.net.ImageVerificationCodeResponseCallback;
import com.sellalin.baselibrary.net.StringResponseCallback;

import java.util.HashMap;

/** The lender server's requests: each builds its parameters and goes through NetworkInterface. */
public class API {
    /**
     * Created eagerly, once; the private constructor leaves ins() as the only way to reach it.
     */
    private static final API instance = new API();

    private API() {
    }

    public static API ins() {
        return instance;
    }

    /**
     * Each call through here passes CacheMode.NO_CACHE, so answers come from the network rather
     * than OkGo's cache.
     */
    private void post(String path, String tag, HashMap<String, Object> map, StringResponseCallback cb) {
        NetworkInterface.ins().connected(HttpMethod.POST, path, tag, map, CacheMode.NO_CACHE, false, cb);
    }

    /**
     * Starts a map holding the paging keys; callers add their own keys to it, and a key added
     * under the same name would overwrite these.
     */
    private HashMap<String, Object> page(int page, int size) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("size", size);
        return map;
    }

    /**
     * platformId and versionCode go in as boxed Integers, so the map holds Object values of mixed
     * types.
     */
    public void getVersionAndShelteringLayerInfo(String tag, String packageName, int platformId, String channelId, int versionCode, StringResponseCallback cb) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("packageName", packageName);
        map.put("platformId", platformId);
        map.put("channelId", channelId);
        map.put("versionCode", versionCode);
        post("app/version", tag, map, cb);
    }

    public void getUserInfo(String tag, String uid, StringResponseCallback cb) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", uid);
        post("user/info", tag, map, cb);
    }

    public void getRecommandProducts(String tag, int type, int page, int size, StringResponseCallback cb) {
        HashMap<String, Object> map = page(page, size);
        map.put("type", type);
        post("product/recommend", tag, map, cb);
    }

    /**
     * Same path and parameters as getRecommandProducts; which page comes back depends only on the
     * page argument.
     */
    public void getMoreRecommandProducts(String tag, int type, int page, int size, StringResponseCallback cb) {
        getRecommandProducts(tag, type, page, size, cb);
    }

    public void getLoanOptionalInfo(String tag, StringResponseCallback cb) {
        // Sends an empty map rather than null.
        post("product/options", tag, new HashMap<String, Object>(), cb);
    }

    /**
     * Each id is sent as given, zero or negative included; nothing here checks them.
     */
    public void getLoanOptionalProducts(String tag, int guaranteeId, int amountRangeId, int termId, int orderId, int page, int size, StringResponseCallback cb) {
        HashMap<String, Object> map = page(page, size);
        map.put("guaranteeId", guaranteeId);
        map.put("amountRangeId", amountRangeId);
        map.put("termId", termId);
        map.put("orderId", orderId);
        post("product/filter", tag, map, cb);
    }

    public void getCategoryProducts(String tag, int typeId, int page, int size, StringResponseCallback cb) {
        HashMap<String, Object> map = page(page, size);
        map.put("typeId", typeId);
        post("product/category", tag, map, cb);
    }

    public void getRankProducts(String tag, String selectParam, String paramValue, int page, int size, StringResponseCallback cb) {
        HashMap<String, Object> map = page(page, size);
        map.put("selectParam", selectParam);
        map.put("paramValue", paramValue);
        post("product/rank", tag, map, cb);
    }

    /**
     * Goes through getImageVerificationCode, with its own callback type, instead of post, and
     * sends an empty map.
     */
    public void getImageVerificationCode(String tag, ImageVerificationCodeResponseCallback cb) {
        NetworkInterface.ins().getImageVerificationCode("user/imageCode", tag, new HashMap<String, Object>(), cb);
    }

    /**
     * All three values go in as given; a null value is still added under its key, since HashMap
     * accepts nulls.
     */
    public void getSmsCode(String tag, String phone, String imageCode, String imageKey, StringResponseCallback cb) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("imageCode", imageCode);
        map.put("imageKey", imageKey);
        post("user/sms", tag, map, cb);
    }

    public void login(String tag, String phone, String smsCode, StringResponseCallback cb) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("smsCode", smsCode);
        post("user/login", tag, map, cb);
    }

    public void verificationUser(String tag, String userId, String name, String idNo, String edu, String guarantee, String profession, StringResponseCallback cb) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("name", name);
        map.put("idNo", idNo);
        map.put("edu", edu);
        map.put("guarantee", guarantee);
        map.put("profession", profession);
        post("user/verify", tag, map, cb);
    }

    /**
     * Skips the map and passes its values straight to addLog in the order path, pid, hasInfo, tag,
     * url, which differs from this method's own parameter order.
     */
    public void addLog(String tag, String url, String pid, int hasInfo) {
        NetworkInterface.ins().addLog("log/visit", pid, hasInfo, tag, url);
    }
}
