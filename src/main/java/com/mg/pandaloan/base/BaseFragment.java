package com.mg.pandaloan.base;

import android.support.v4.app.Fragment;

import com.sellalin.baselibrary.dialog.LoadingDialog;

/**
 * Base page of a screen, with a loading dialog on its activity.
 */
public class BaseFragment extends Fragment {

    private LoadingDialog mLoadingDialog;

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
