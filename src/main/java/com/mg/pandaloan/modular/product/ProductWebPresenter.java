/*
 * Sends page-visit logs for the product web screen. Each addLog call starts its own thread to run
 * API.addLog, so the calls return at once and their order on the server is not fixed. cancel drops
 * network requests tagged with TAG.
 */
package com.mg.pandaloan.modular.product;

import android.support.annotation.NonNull;

import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;

public class ProductWebPresenter implements ProductWebContract.Presenter {

    final String TAG = "GeneralWebviewPresenter";
    ProductWebContract.View generalWebview;

    public ProductWebPresenter(@NonNull ProductWebContract.View generalWebview) {
        this.generalWebview = generalWebview;
        generalWebview.setPresenter(this);
    }

    @Override public void start() {
    }

    /**
     * Arguments are final because the anonymous thread captures them.
     */
    @Override public void addLog(final String url, final String pid, final int hasInfo) {
        new Thread() {
            @Override public void run() {
                API.ins().addLog(TAG, url, pid,hasInfo);
            }
        }.start();
    }

    @Override public void cancel() {
        NetworkInterface.ins().cancelTag(TAG);
    }
}
