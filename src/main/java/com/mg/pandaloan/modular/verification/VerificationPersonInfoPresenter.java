/*
 * Sends the identity fields of the verification page to the server and reports the outcome to the
 * view. The constructor registers this presenter with the view. verificationUser shows a loading
 * dialog, then posts through API under TAG, and the callback hands the answer or the error to the
 * view. cancel drops any request still carrying TAG.
 */
package com.mg.pandaloan.modular.verification;

import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.sellalin.baselibrary.net.StringResponseCallback;

/**
 * Submits the identity from the verification page and reports the answer to the view.
 */
public class VerificationPersonInfoPresenter implements VerificationPersonInfoContract.Presenter {

    /**
     * The request tag; cancel passes the same value to NetworkInterface.cancelTag to stop the
     * request.
     */
    final String TAG = "VerificationPersonInfoPresenter";
    VerificationPersonInfoContract.View view;

    public VerificationPersonInfoPresenter(VerificationPersonInfoContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void verificationUser(final String userId, String name, String idNo, String edu, String guarantee, String profession) {
        view.showLoadingDialog();
        API.ins().verificationUser(TAG, userId, name, idNo, edu, guarantee, profession, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean fromCache) {
                // userId is final so this callback can hand it back to the view.
                view.onVerificationSMSSuccess(userId);
                return false;
            }

            @Override
            public void onError(int code, String msg) {
                view.onVerificationFailed(code, msg);
            }
        });
    }

    @Override
    public void cancel() {
        NetworkInterface.ins().cancelTag(TAG);
    }
}
