/*
 * Gives every screen one start-up order and a shared loading dialog. onCreate registers the
 * activity in ActivityManager, sets the layout only when getLayoutId() is non-zero, then calls
 * initView() before initData(), so data code can rely on views already being found. onDestroy
 * closes the dialog and removes the registration.
 */
package com.mg.pandaloan.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sellalin.baselibrary.dialog.LoadingDialog;
import com.sellalin.baselibrary.runtime.ActivityManager;

/**
 * Base screen: registers itself in ActivityManager, sets the content from getLayoutId() when it is
 * non-zero, then runs initView() and initData().
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created on the first showLoadingDialog call and reused after that, so repeated calls show
     * the same dialog.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.ins().addActivity(this);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView();
        initData();
    }

    protected int getLayoutId() {
        return 0;
    }

    public abstract void initView();

    public abstract void initData();

    public boolean isActivityExist(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing before the screen goes away.
        hideLoadingDialog();
        ActivityManager.ins().removeActivity(this);
        super.onDestroy();
    }
}
