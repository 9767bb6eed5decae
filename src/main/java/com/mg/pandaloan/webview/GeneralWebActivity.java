/*
 * Shows a web page in BaseWebView with a title bar and a loading dialog. initView wires the views
 * and registers this activity as the web view's listener. initData then reads the URL, optional
 * title and push flag from the intent and opens the URL. The web view calls back to show or hide
 * the dialog and to report the page title. The back key, the title bar button and system back all
 * go through onBackPressed.
 */
package com.mg.pandaloan.webview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellalin.baselibrary.dialog.LoadingDialog;
import com.mg.pandaloan.R;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.ui.view.BaseWebView;
import com.mg.pandaloan.util.ViewGT;

/**
 * 普通加载界面
 */
public class GeneralWebActivity extends BaseActivity implements
        BaseWebView.onReceiveInfoListener, BaseWebView.OnOpenUrlListener {

    private static final String TAG = "GeneralWebView";
    //标题栏部分
    private TextView mTitleView;
    private ImageButton ib_back;

    private View title_bar;

    private BaseWebView mWebView;

    private LoadingDialog loadingDialog;

    private String web_url = "";
    private String webTitle = "";
    /**
     * Set in initData. When true, back leaves for the home screen instead of stepping through web
     * history.
     */
    private boolean isFromPush = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_web;
    }

    @Override
    public void initView() {

        title_bar = findViewById(R.id.title_bar);

        mTitleView = (TextView) findViewById(R.id.title);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        mWebView = (BaseWebView) findViewById(R.id.webview);

        mWebView.setInterceptBack(true);

        mWebView.setOnReceiveInfoListener(this);
        mWebView.setOnOpenUrlListener(this);

        ib_back.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        // Tapping outside the dialog does not close it while a page is loading.
        loadingDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void initData() {

        web_url = getIntent().getStringExtra(AppKey.WEB_URL);
        webTitle = getIntent().getStringExtra(AppKey.WEB_TITLE);
        mWebView.openUrl(web_url);
        // ViewGT's web helpers put IS_FROM_PUSH on each intent they build. A missing title leaves
        // webTitle null, which OnReceiveTitle treats as empty.
        isFromPush = getIntent().getExtras().getBoolean(AppKey.IS_FROM_PUSH);

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void showLoadingDialog() {
        showLoadingLayout();
    }

    @Override
    public void onOpenUrl(String url) {
    }

    @Override
    public void showLoadingLayout() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingLayout() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onReceivedError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void OnReceiveTitle(String title) {
        // A title passed in the intent wins over the page's own title. The title bar is made
        // visible here, once a title has been received.
        if (!TextUtils.isEmpty(webTitle)) {
            mTitleView.setText(webTitle);
        } else {
            mTitleView.setText(title);
        }
        title_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceiveIcon(Bitmap bitmap) {
    }

    @Override
    public void setShareInfo(String title, String url, String logo) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is cancelled and then nulled, so the show and hide callbacks, which check for
        // null, do nothing if they arrive after destruction.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to onBackPressed, so it follows the same push and history rules
        // as the title bar button. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Example: when opened from a push, back goes to CoverActivity or MainActivity according
        // to the cover switch, and this method does not finish the activity. Otherwise back steps
        // through web history and falls to the default handling only when no history is left.
        if (isFromPush) {
            ViewGT.gotoMainActivity(this, UserManager.ins().getCoverSwitchValue());
        } else {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
