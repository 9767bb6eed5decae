/*
 * Shows the identity-verification web page whose address and optional title arrive in the
 * launching intent. The page submits the user's details as a VerifyIdentityEvent on the default
 * EventBus, and this activity forwards them with the current user id to a
 * VerificationPersonInfoPresenter. The presenter answers through onVerificationSMSSuccess or
 * onVerificationFailed. Success refreshes user info in the background, posts GoOptionalEvent and
 * closes the screen. The back key and the title-bar button share one back rule: a push launch
 * returns to the main screen, otherwise web history is walked before the activity closes.
 */
package com.mg.pandaloan.modular.verification;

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
import com.mg.pandaloan.event.ErrorEvent;
import com.mg.pandaloan.event.GoOptionalEvent;
import com.mg.pandaloan.event.VerifyIdentityEvent;
import com.mg.pandaloan.ui.view.BaseWebView;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ToastUtil;
import com.mg.pandaloan.util.ViewGT;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the web view's title and URL listener and as the presenter's view. The listener
 * callbacks for icons, share info, opened URLs and load errors are left empty.
 */
public class VerificationPersonInfoWebActivity extends BaseActivity implements BaseWebView.onReceiveInfoListener
        , BaseWebView.OnOpenUrlListener, VerificationPersonInfoContract.View {
    private ImageButton ib_back;
    private BaseWebView mWebView;
    private TextView mTitleView;
    private View title_bar;
    private LoadingDialog loadingDialog;
    private VerificationPersonInfoContract.Presenter mPresenter;
    private String web_url = "";
    private String webTitle = "";
    private static final String TAG = "VerificationPersonInfoWebActivity";
    private boolean isFromPush = false;//是否从push过来

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_web;
    }

    @Override
    public void initView() {
        title_bar = findViewById(R.id.title_bar);
        mTitleView = findViewById(R.id.title);
        ib_back = findViewById(R.id.ib_back);
        mWebView = findViewById(R.id.webview);
        mWebView.setInterceptBack(true);
        mWebView.setOnReceiveInfoListener(this);
        mWebView.setOnOpenUrlListener(this);
        ib_back.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initData() {
        // When no title extra is sent, webTitle is null, and OnReceiveTitle then falls back to the
        // page's own title.
        web_url = getIntent().getStringExtra(AppKey.WEB_URL);
        webTitle = getIntent().getStringExtra(AppKey.WEB_TITLE);
        mWebView.openUrl(web_url);
        isFromPush = getIntent().getExtras().getBoolean(AppKey.IS_FROM_PUSH);
        // Registered here and unregistered in onDestroy, so the two Subscribe handlers only
        // receive events while this activity exists.
        EventBus.getDefault().register(this);
        // The presenter is built here and never through setPresenter, which ignores its argument.
        mPresenter = new VerificationPersonInfoPresenter(this);
        StatisticsUtil.addEvent(AppKey.EVENT_VERIFY);
    }

    @Override
    public void onVerificationSMSSuccess(String key) {
        hidLoadingDialog();
        // 刷新用户信息后发送GoOptionalEvent
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserManager.ins().loadUserInfoFromServer();
                    Thread.sleep(500);
                    EventBus.getDefault().post(new GoOptionalEvent());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // The activity finishes at once, without waiting for the background thread, so whoever
        // handles GoOptionalEvent must not rely on this screen.
        finish();
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void onVerificationFailed(int errorClassify, String messge) {
        hidLoadingDialog();
        ToastUtil.showToast(messge);
    }

    @Override
    public void showLoadingDialog() {
        showLoadingLayoutNotCancel();
    }

    @Override
    public void hidLoadingDialog() {
        hideLoadingLayout();
    }

    @Override
    public void onOpenUrl(String url) {

    }

    @Override
    public void showLoadingLayout() {
        if (null != loadingDialog) {
            loadingDialog.show();
        }
    }

    /**
     * Called by showLoadingDialog during submission. setCancelable(false) is never reset, so later
     * showLoadingLayout calls also show a dialog that can't be dismissed.
     */
    public void showLoadingLayoutNotCancel() {
        if (null != loadingDialog) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingLayout() {
        if (null != loadingDialog) {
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
            default:
                break;
        }
    }

    @Override
    public void setPresenter(VerificationPersonInfoContract.Presenter presenter) {


    }

    @Override
    public void OnReceiveTitle(String title) {

        // An intent title wins over the page title. For example, with an empty webTitle, a page
        // titled "Verify" sets the text to "Verify".
        if (!TextUtils.isEmpty(webTitle)) {
            mTitleView.setText(webTitle);
        } else {
            mTitleView.setText(title);
        }
        // The title bar is made visible only once a title has arrived.
        title_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceiveIcon(Bitmap icon) {

    }

    @Override
    public void setShareInfo(String title, String desc, String image) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ErrorEvent event) {
        ToastUtil.showToast(event.getMessage());
    }

    /**
     * Runs on the main thread for each submission from the page. The five fields are passed
     * through unchecked, and the user id is read from UserManager at submit time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(VerifyIdentityEvent event) {
        String name = event.getName();
        String idNo = event.getIdNo();
        String edu = event.getEdu();
        String guarantee = event.getGuarantee();
        String profession = event.getProfession();
        String userid = UserManager.ins().getUserId();
        mPresenter.verificationUser(userid, name, idNo, edu, guarantee, profession);
        StatisticsUtil.addEvent(AppKey.EVENT_VERIFY_SUBMIT);
    }


    /**
     * The dialog is cancelled and cleared so that the null checks in the show and hide methods
     * skip it afterwards. The web view is destroyed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != loadingDialog) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (null != mWebView) {
            mWebView.destroy();
        }
    }

    /**
     * Each back key press is routed through onBackPressed, so the push, history and close rules
     * apply to the hardware key too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A push launch always goes to the main screen, whatever web history exists, and this
        // activity is not finished here.
        if (isFromPush) {
            ViewGT.gotoMainActivity(this, UserManager.ins().getCoverSwitchValue());
        } else if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // The back statistics event is recorded only when the activity itself is closed, not
            // when the web view goes back a page.
            StatisticsUtil.addEvent(AppKey.EVENT_VERIFY_BACK);
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
