/*
 * Requests version and switch info for the splash screen and passes the version list to the view.
 * A transport error, a null parse or a response with no data or no versions all turn into a call
 * with null. The view then takes the fallback path in every such case. Requests carry TAG so that
 * cancel can drop them.
 */
package com.mg.pandaloan.modular.splash;

import android.support.annotation.NonNull;

import com.sellalin.baselibrary.net.StringResponseCallback;
import com.google.gson.Gson;
import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.result.VersionInfoResult;

public class SplashPresenter implements SplashContract.Presenter {

    /**
     * Used on the request so that cancel can find and drop it.
     */
    final String TAG = "SplashPresenter";
    SplashContract.View splashView;

    public SplashPresenter(@NonNull SplashContract.View homeView) {
        splashView = homeView;
        // Registers with the view, although SplashActivity's setPresenter ignores it and keeps its
        // own reference.
        splashView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getVersionAndShelteringLayerInfo(String packageName, int platformId, String channelId, int versionCode) {
        API.ins().getVersionAndShelteringLayerInfo(TAG, packageName, platformId, channelId, versionCode, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                // The body is not checked first; Gson returns null for a null string, which then
                // leads to the null callback below.
                VersionInfoResult result = new Gson().fromJson(resultValue, VersionInfoResult.class);
                if (result != null && result.getData() != null && result.getData().getVersions() != null) {
                    splashView.setUpdateAndShelteringLayerInfo(result.getData().getVersions());
                } else {
                    splashView.setUpdateAndShelteringLayerInfo(null);
                }

                return false;
            }

            @Override
            public void onError(int status, String errmsg) {
                splashView.setUpdateAndShelteringLayerInfo(null);
            }
        });
    }


    @Override
    public void cancel() {
        // Cancels any pending request sent with TAG.
        NetworkInterface.ins().cancelTag(TAG);
    }
}
