package com.mg.pandaloan.net;

import android.text.TextUtils;

import com.mg.pandaloan.AppInit;
import com.mg.pandaloan.UserManager;

/**
 * The server and image-server addresses: the saved settings when set, else those of AppInit.HOST.
 */
public class ServerAddressManager {

    public static String getServerStateDomain() {
        String domain = UserManager.ins().getHttpServerDomain();
        return TextUtils.isEmpty(domain) ? AppInit.HOST.getServerDomain() : domain;
    }

    public static String getImageServerDomain() {
        String domain = UserManager.ins().getImageServerDomain();
        return TextUtils.isEmpty(domain) ? AppInit.HOST.getImageServerDomain() : domain;
    }
}
