/*
 * Wraps a single UserBean, reached through getData().getClient(); either step is null until
 * filled.
 */
package com.mg.pandaloan.server.result;

import com.mg.pandaloan.server.BaseResponse;
import com.mg.pandaloan.server.bean.UserBean;

/** Answer carrying one user (user info and login). */
public class UserInfoResult extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private UserBean client;

        public UserBean getClient() {
            return client;
        }
    }
}
