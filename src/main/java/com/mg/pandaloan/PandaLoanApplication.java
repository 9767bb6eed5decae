package com.mg.pandaloan;

import android.app.Application;

/**
 * The app's process entry: hands itself to AppInit and runs its start-up.
 */
public class PandaLoanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInit.application = this;
        AppInit.ins().init();
    }
}
