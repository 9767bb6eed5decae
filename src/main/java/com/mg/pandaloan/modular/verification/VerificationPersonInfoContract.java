/*
 * Pairs the identity verification view with its presenter. verificationUser takes the user id and
 * five identity fields. The view declares a success callback taking a key, a failure callback
 * taking an error category and a message, and loading dialog show and hide.
 */
package com.mg.pandaloan.modular.verification;

import com.sellalin.baselibrary.base.BasePresenter;
import com.sellalin.baselibrary.base.BaseView;

/**
 * Contract between the identity verification page and the presenter that submits the identity.
 */
public interface VerificationPersonInfoContract {
    interface View extends BaseView<Presenter> {
        void onVerificationSMSSuccess(String key);

        void onVerificationFailed(int errorClassify, String messge);

        void showLoadingDialog();

        void hidLoadingDialog();
    }

    interface Presenter extends BasePresenter {
        void verificationUser(String userId, String name, String idNo, String edu, String guarantee, String profession);
    }
}
