/*
 * Sends Umeng analytics events tagged with three attributes: the app version, the user id and the
 * device id. Both methods build the same three attributes, and a user who is not logged in is
 * reported with user id "0".
 */
package com.mg.pandaloan.util;

import com.sellalin.baselibrary.util.PackageUtil;
import com.mg.pandaloan.AppInit;
import com.mg.pandaloan.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatisticsUtil {

    public static void addEvent(String id) {

        HashMap<String, String> value = new HashMap<String, String>();
        value.put("_app_version", PackageUtil.getVersionName(AppInit.application));
        if (!UserManager.ins().isLogin()) {
            value.put("_user_id", "0");
        } else {
            value.put("_user_id", UserManager.ins().getUserId());
        }
        value.put("_device_id", PhoneInfoUtil.getUuid(AppInit.application));
        MobclickAgent.onEvent(AppInit.application, id, value);

    }

    /**
     * Writes the three attributes into the caller's own map. This changes that map and overrides
     * any entries the caller put under the same keys, and a null map throws.
     */
    public static void addEventWithParam(String id, HashMap<String, String> value) {

        value.put("_app_version", PackageUtil.getVersionName(AppInit.application));
        if (!UserManager.ins().isLogin()) {
            value.put("_user_id", "0");
        } else {
            value.put("_user_id", UserManager.ins().getUserId());
        }
        value.put("_device_id", PhoneInfoUtil.getUuid(AppInit.application));
        MobclickAgent.onEvent(AppInit.application, id, value);

    }

}
