package com.mg.pandaloan.server.result;

import com.mg.pandaloan.server.BaseResponse;
import com.mg.pandaloan.server.bean.VersionBean;

import java.util.List;

/** Answer of the version request: [0] the cover switch, [1] the newest version or null. */
public class VersionInfoResult extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<VersionBean> versions;

        public List<VersionBean> getVersions() {
            return versions;
        }
    }
}
