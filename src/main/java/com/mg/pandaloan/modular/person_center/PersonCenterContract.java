package com.mg.pandaloan.modular.person_center;

import com.sellalin.baselibrary.base.BasePresenter;
import com.sellalin.baselibrary.base.BaseView;
import com.mg.pandaloan.server.bean.UserBean;

/**
 * Contract between the account page and the presenter that fetches the user.
 */
public interface PersonCenterContract {
    interface View extends BaseView<Presenter> {
        void getUserInfoFailed();

        void updateUserInfo(UserBean userBean);

        boolean isActive();
    }

    interface Presenter extends BasePresenter {
        void loadUserInfo(String userId);
    }
}
