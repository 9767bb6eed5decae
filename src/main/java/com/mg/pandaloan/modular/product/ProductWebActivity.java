/*
 * Opens a product page from the intent's URL in a BaseWebView and reports browsing to the server
 * through ProductWebPresenter.addLog. The entry page is logged as TYPE_BEGIN, deeper pages and
 * back steps as TYPE_IN, and leaving as TYPE_END. When no pid extra is given, it also records back
 * and close events, with the time spent measured from startTime. Back either walks the web history
 * or leaves. A page opened from a push returns to the main activity instead.
 */
package com.mg.pandaloan.modular.product;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellalin.baselibrary.dialog.LoadingDialog;
import com.sellalin.baselibrary.util.StringUtil;
import com.mg.pandaloan.R;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.ui.view.BaseWebView;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ToastUtil;
import com.mg.pandaloan.util.ViewGT;

import java.util.HashMap;

public class ProductWebActivity extends BaseActivity implements BaseWebView.onReceiveInfoListener, BaseWebView.OnOpenUrlListener,
  ProductWebContract.View {
    private static final String TAG = "ProductWebActivity";

    private BaseWebView mWebView;
    private TextView mTitleView;
    private String web_url = "";//跳转的网站地址
    private String webTitle = "";//webview 顶部的title,后台没有title，无法在webviewview中获取时 ，从外部传入
    private ImageButton ib_back;
    private View title_bar;
    private LoadingDialog loadingDialog;
    private TextView tvRight;

    /**
     * Stays empty unless the intent carries AppKey.PID. The close and back events below are
     * recorded only while it is empty.
     */
    private String pid = "";//广告通道id

    /**
     * Read from the intent in initData. It switches onBackPressed from history navigation to
     * opening the main activity.
     */
    private boolean isFromPush = false;

    private ProductWebContract.Presenter mPresenter;

    @Override protected int getLayoutId() {
        return R.layout.activity_product_detail_web;
    }

    @Override public void initView() {
        title_bar = findViewById(R.id.title_bar);
        mTitleView = findViewById(R.id.title);
        ib_back = findViewById(R.id.ib_back);
        mWebView = findViewById(R.id.webview);
        tvRight = findViewById(R.id.tvRight);
        tvRight.setOnClickListener(this);
        mWebView.setInterceptBack(true);
        mWebView.setOnReceiveInfoListener(this);
        mWebView.setOnOpenUrlListener(this);
        ib_back.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The entry URL is opened before the presenter exists. loadUrl skips logging while mPresenter
     * is null, so any call made then is not logged.
     */
    @Override public void initData() {
        web_url = getIntent().getStringExtra(AppKey.WEB_URL);
        webTitle = getIntent().getStringExtra(AppKey.WEB_TITLE);
        if (getIntent().hasExtra(AppKey.PID)) {
            pid = getIntent().getStringExtra(AppKey.PID);
            mWebView.setpId(pid);
            StatisticsUtil.addEvent(AppKey.EVENT_PRODUCT);
        }
        mWebView.openUrl(web_url);
        // getExtras() is dereferenced directly, so the activity expects to be started with an
        // extras bundle.
        isFromPush = getIntent().getExtras().getBoolean(AppKey.IS_FROM_PUSH);
        mPresenter = new ProductWebPresenter(this);
        // The start of the visit, in milliseconds. onDestroy subtracts it to get "_remain_time".
        startTime = System.currentTimeMillis();
    }

    @Override public void setPresenter(ProductWebContract.Presenter presenter) {

    }

    /**
     * TYPE_BEGIN is the entry URL, TYPE_IN any other page loaded inside the WebView.
     */
    @Override public void loadUrl(String url) {
        if (mPresenter != null) {
            // This is exact string equality with the intent URL. Any other spelling of the same
            // page, such as one reached by redirect, is logged as TYPE_IN.
            if (url.equals(web_url)) {//一级页面
                mPresenter.addLog(url, pid, AppKey.TYPE_BEGIN);
            } else {//二级以上页面
                mPresenter.addLog(url, pid, AppKey.TYPE_IN);
            }
        }

    }

    @Override
    public void showLoadingDialog() {
        showLoadingLayout();
    }

    @Override
    public void hidLoadingDialog() {
        hideLoadingLayout();
    }

    @Override public void onOpenUrl(String url) {

    }

    @Override public void showLoadingLayout() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override public void hideLoadingLayout() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override public void onReceivedError() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: {
                this.onBackPressed();
            }
            break;
            case R.id.tvRight: {
                // Copies the logged-in user's phone to the clipboard and confirms with a toast.
                String phoneNumber = UserManager.ins().getLoginUser().getPhone();
                StringUtil.copyText(this, phoneNumber);
                ToastUtil.showToast(getString(R.string.copySuccess));
            }
            break;
        }
    }

    /**
     * A title from the intent takes priority over the page's own title. The title bar is made
     * visible only once a title event arrives.
     */
    @Override public void OnReceiveTitle(String title) {
        if (!TextUtils.isEmpty(webTitle)) {
            mTitleView.setText(webTitle);
        } else {
            mTitleView.setText(title);
        }
        title_bar.setVisibility(View.VISIBLE);
    }

    @Override public void onReceiveIcon(Bitmap icon) {
    }

    @Override public void setShareInfo(String title, String desc, String image) {
    }

    /**
     * The loading dialog is cancelled and cleared before the web view is torn down.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (mWebView != null) {
            // Recorded only for visits without a pid. For example, opened at 10000 ms and
            // destroyed at 25000 ms gives "_remain_time" "15000".
            if (TextUtils.isEmpty(pid)) {
                long endTime = System.currentTimeMillis();
                HashMap<String, String> params = new HashMap<>();
                params.put("_url", web_url);
                params.put("_remain_time", String.valueOf(endTime - startTime));
                StatisticsUtil.addEventWithParam(AppKey.EVENT_PRODUCT_SHUT, params);
            }
            // The web view's pid is reset before destroy is called on it.
            mWebView.setpId("");
            mWebView.destroy();
        }
    }

    /**
     * Back is routed through onBackPressed so the logging there runs. Returning false for every
     * key leaves other keys unconsumed.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
        }
        return false;
    }

    /**
     * Set in initData and read only in onDestroy.
     */
    long startTime;

    @Override public void onBackPressed() {
        if (TextUtils.isEmpty(pid)) {
            StatisticsUtil.addEvent(AppKey.EVENT_PRODUCT_BACK);
        }

        // A page opened from a push never steps through web history on back. It goes to the main
        // activity, passing the cover switch value from UserManager.
        if (isFromPush) {
            ViewGT.gotoMainActivity(this, UserManager.ins().getCoverSwitchValue());
        } else {
            if (mWebView != null && mWebView.canGoBack()) {
                // Steps back in web history and logs the page it returns to as TYPE_IN. goBack
                // loads it later, so its address is read from the history first.
                WebBackForwardList history = mWebView.copyBackForwardList();
                mWebView.goBack();
                mPresenter.addLog(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl(), pid, AppKey.TYPE_IN);
            } else {
                // With no history left, exit is logged as TYPE_END before the activity closes.
                mPresenter.addLog(web_url, pid, AppKey.TYPE_END);
                super.onBackPressed();
            }
        }

    }

    @Override protected void onResume() {
        super.onResume();
    }
}
