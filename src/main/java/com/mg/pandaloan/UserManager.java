/*
 * Holds the logged-in user and app flags, backed by PreferenceHelper storage. The current user
 * lives in memory in loginUser and is saved as JSON under one key; loadUserInfo restores it,
 * saveUserInfo replaces it, and loadUserInfoFromServer refreshes it from the API. A user without
 * an id counts as logged out, and getUserId then reports "0". The other setters each persist a
 * single flag, domain or timestamp and commit right after storing, while location is kept only in
 * memory.
 */
package com.mg.pandaloan;

import android.content.Context;
import android.text.TextUtils;

import com.sellalin.baselibrary.net.StringResponseCallback;
import com.sellalin.baselibrary.runtime.ActivityManager;
import com.sellalin.baselibrary.util.FileUtils;
import com.google.gson.Gson;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.server.result.UserInfoResult;
import com.mg.pandaloan.util.PreferenceHelper;
import com.mg.pandaloan.util.ViewGT;

import java.io.File;

public class UserManager {
    private static final String TAG = "UserManager";
    //用户信息
    private static final String KEY_USER_INFO = "key_user_info";
    private static final String KEY_PHONE = "key_phone";
    private static final String FIRST_KEY = "isFirst";
    private static final String NEED_VERIFICATION_CODE = "needVerification";
    //是否显示引导封面
    private static final  String COVER_SWTICH_KEY = "cover_switch_key";
    /**
     * 是否显示封面图上的状态
     */
    private static final String COVER_STATE_KEY = "cover_state_key";

    private static final String HTTP_SERVER_DOMAIN = "http_domain";//服务器域名
    private static final String IMAGE_SERVER_DOMAIN = "image_server_domain";//图片服务器域名

    /**
     * Starts as an empty bean, so isLogin is false until a saved or fetched user with an id is
     * set.
     */
    public UserBean loginUser = new UserBean();

    private static UserManager mUserManager;
    private UserManager(){}
    /**
     * Created lazily on first call; unlike AppInit.ins() this method is not synchronized.
     */
    public static UserManager ins(){
        if(mUserManager == null){
            mUserManager = new UserManager();
        }
        return mUserManager;
    }

    public boolean isLogin() {
        return loginUser != null && !TextUtils.isEmpty(loginUser.getId());
    }

    /**
     * A null user clears the stored JSON to an empty string and leaves loginUser null, which
     * isLogin treats as logged out.
     */
    public void saveUserInfo(UserBean user) {
        loginUser = user;
        if (loginUser != null) {
            String content = new Gson().toJson(loginUser);
            PreferenceHelper.ins().storeShareStringData(KEY_USER_INFO, content);
            PreferenceHelper.ins().commit();
        } else {
            PreferenceHelper.ins().storeShareStringData(KEY_USER_INFO, "");
            PreferenceHelper.ins().commit();
        }
    }

    /**
     * The request uses getUserId, so it sends "0" when nobody is logged in.
     */
    public void loadUserInfoFromServer(){
        String uid = UserManager.ins().getUserId();
        API.ins().getUserInfo("",uid,new StringResponseCallback(){

            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                if(resultValue != null){
                    UserInfoResult info = new Gson().fromJson(resultValue,UserInfoResult.class);
                    if(info != null && info.getData() != null  && info.getData().getClient() != null){
                        // The phone held locally is copied onto the fetched client before saving,
                        // so the refreshed record keeps the current phone instead of the server's
                        // value.
                        String phone = UserManager.ins().getLoginUser().getPhone();
                        info.getData().getClient().setPhone(phone);
                        UserManager.ins().saveUserInfo(info.getData().getClient());
                    }
                }
                // Returns false on every path, and the empty onError means failed requests change
                // nothing.
                return false;
            }

            @Override
            public void onError(int status, String errmsg) {

            }
        });
    }

    /**
     * Leaves loginUser unchanged when nothing is stored or the JSON fails to parse; the callback
     * runs in finally, so it fires on every path.
     */
    public void loadUserInfo(LoadCallBack callBack) {
        try {
            String content = PreferenceHelper.ins().getStringShareData(KEY_USER_INFO, "");
            if (!TextUtils.isEmpty(content)) {
                loginUser = new Gson().fromJson(content, UserBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callBack != null) {
                callBack.onComlpete();
            }
        }
    }

    public void logout(Context context) {
        // Saves an empty bean rather than null, so loginUser stays non-null but logged out.
        saveUserInfo(new UserBean());
        // The cache folder is deleted and then recreated empty so code that writes into it still
        // finds it.
        FileUtils.deleteFile(AppInit.defaultCache);
        try {
            File f = new File(AppInit.defaultCache);
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All activities are finished before the login screen opens, and it receives the stored
        // cover switch value.
        ActivityManager.ins().finishAllActivity();
        ViewGT.gotoLoginActivity(context, getCoverSwitchValue());
    }

    public String getUserId() {
        return isLogin() ? loginUser.getId() : "0";
    }

    public UserBean getLoginUser(){
        return loginUser;
    }

    /**
     * Empties the cache and image folders by deleting and recreating them; the log folder is not
     * touched.
     */
    public void cleanCache(){
        FileUtils.deleteFile(AppInit.defaultCache);
        FileUtils.deleteFile(AppInit.defaultImage);
        try {
            File f = new File(AppInit.defaultCache);
            if (!f.exists()) {
                f.mkdirs();
            }

            File f2 = new File(AppInit.defaultImage);
            if (!f2.exists()) {
                f2.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务器域名
     */
    public String getHttpServerDomain(){
        return  PreferenceHelper.ins().getStringShareData(HTTP_SERVER_DOMAIN,"");
    }

    /**
     * 获取图片服务器域名
     */
    public String getImageServerDomain(){
        return PreferenceHelper.ins().getStringShareData(IMAGE_SERVER_DOMAIN,"");
    }

    public void saveHttpServerDomain(String httpServerDomain){
        PreferenceHelper.ins().storeShareStringData(HTTP_SERVER_DOMAIN,httpServerDomain);
        PreferenceHelper.ins().commit();
    }

    public void saveImageServerDomain(String imageServerDomain){
        PreferenceHelper.ins().storeShareStringData(IMAGE_SERVER_DOMAIN,imageServerDomain);
        PreferenceHelper.ins().commit();
    }

    /**
     * app是否第一次
     */
    public boolean getIsFirst(){
        // Defaults to true until updateFirstState stores false.
        return PreferenceHelper.ins().getBooleanShareData(FIRST_KEY,true);
    }

    /**
     * 保存app第一次标志
     */
    public void updateFirstState(){
        PreferenceHelper.ins().storeBooleanShareData(FIRST_KEY,false);
        PreferenceHelper.ins().commit();
    }

    /**
     * 获取需要验证码时验证码的时间戳
     */
    public long getLastNeedVerificationCodeTime() {
        // Returns 0 when no timestamp has been saved yet.
        return PreferenceHelper.ins().getLongShareData(NEED_VERIFICATION_CODE, 0);
    }

    /**
     * 设置需要验证码时验证码的时间戳
     */
    public void updateNeedVerificationCodeTime(long timeStamp) {
        PreferenceHelper.ins().storeLongShareData(NEED_VERIFICATION_CODE, timeStamp);
        PreferenceHelper.ins().commit();
    }

    /**
     * 获取是否开启引导页
     */
    public boolean getCoverSwitchValue(){
        // Defaults to true while nothing has been stored.
        return PreferenceHelper.ins().getBooleanShareData(COVER_SWTICH_KEY,true);

    }

    /**
     * 改变是否开启引导页的值
     */
    public void updateCoverSwitchVaule(boolean stated){
        PreferenceHelper.ins().storeBooleanShareData(COVER_SWTICH_KEY,stated);
        PreferenceHelper.ins().commit();
    }

    /**
     * Held only in memory, so it starts empty on each process start; AppInit reads it when
     * building request headers.
     */
    private String locationInfo = "";

    public void updateLocationInfo(String info){
        this.locationInfo = info;
    }

    public String getLocationInfo(){
        return locationInfo;
    }


    /**
     * 获取当前是否显示封面图
     */
    public boolean getCoverState(){
        // Defaults to true until updateCoverState runs.
        return PreferenceHelper.ins().getBooleanShareData(COVER_STATE_KEY,true);
    }

    /**
     * 改变当前是否显示封面图
     */
    public void updateCoverState(){
        // Only ever stores false; no method here sets it back to true.
        PreferenceHelper.ins().storeBooleanShareData(COVER_STATE_KEY,false);
        PreferenceHelper.ins().commit();
    }

    public interface LoadCallBack{
        void onComlpete();
    }
}
