/*
 * Pairs the splash view and presenter. The presenter requests version and switch info for a
 * package, platform, channel and version code, and hands the resulting list back through the
 * view's one callback.
 */
package com.mg.pandaloan.modular.splash;

import com.sellalin.baselibrary.base.BasePresenter;
import com.sellalin.baselibrary.base.BaseView;
import com.mg.pandaloan.server.bean.VersionBean;

import java.util.List;

public interface SplashContract {
    interface View extends BaseView<Presenter> {
        /**
         * Receives null when the request fails or the response carries no version list.
         */
        void setUpdateAndShelteringLayerInfo(List<VersionBean> versions);
    }

    interface Presenter extends BasePresenter {
        void getVersionAndShelteringLayerInfo(String packageName, int platformId, String channelId, int versionCode);
    }
}
