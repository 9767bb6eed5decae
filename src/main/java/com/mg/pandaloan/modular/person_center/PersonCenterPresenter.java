/*
 * Loads the user's profile from the server for the account page and pushes the result back into
 * the view. The parsed client record has its phone replaced with the one UserManager already
 * holds. It is then saved through UserManager and handed to updateUserInfo. Any error, or a
 * response without data or client, ends in getUserInfoFailed. Requests are tagged with TAG so that
 * cancel can drop them.
 */
package com.mg.pandaloan.modular.person_center;

import android.support.annotation.NonNull;

import com.sellalin.baselibrary.net.StringResponseCallback;
import com.google.gson.Gson;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.result.UserInfoResult;

public class PersonCenterPresenter implements PersonCenterContract.Presenter {

    final String TAG = "PersonCenterPresenter";
    PersonCenterContract.View personCenterView;

    public PersonCenterPresenter(@NonNull PersonCenterContract.View personCenterView) {
        this.personCenterView = personCenterView;
        personCenterView.setPresenter(this);
    }

    @Override public void start() {
    }

    @Override
    public void loadUserInfo(String userId) {
        // The response arrives through the callback. A null resultValue calls neither view method,
        // so the view keeps its current state.
        API.ins().getUserInfo(TAG, userId, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {

                if (resultValue != null) {
                    // The raw string is parsed here with Gson into UserInfoResult instead of being
                    // handed over as an object.
                    UserInfoResult result = new Gson().fromJson(resultValue, UserInfoResult.class);
                    if (result != null && result.getData() != null) {
                        if (result.getData().getClient() != null) {
                            // The phone comes from the locally logged-in user and overwrites
                            // whatever the server record held before saving. This keeps the
                            // displayed and stored phone the same as the login phone.
                            String phoneNumber = UserManager.ins().getLoginUser().getPhone();
                            result.getData().getClient().setPhone(phoneNumber);
                            UserManager.ins().saveUserInfo(result.getData().getClient());
                            personCenterView.updateUserInfo(result.getData().getClient());
                        } else {
                            personCenterView.getUserInfoFailed();
                        }
                    } else {
                        personCenterView.getUserInfoFailed();
                    }
                }
                return false;
            }

            @Override
            public void onError(int status, String errmsg) {
                // Network or server errors end the same way as an empty response: the name row is
                // hidden.
                personCenterView.getUserInfoFailed();
            }
        });
    }

    /**
     * Drops pending requests made under this presenter's TAG, including a loadUserInfo still in
     * flight.
     */
    @Override
    public void cancel() {
        NetworkInterface.ins().cancelTag(TAG);
    }
}
