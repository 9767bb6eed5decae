/*
 * Logs a user in with a phone number and an SMS code, which is requested after typing an image
 * code. loadImageCode keeps the sign of the shown image in imageKey, and getSmsCode sends it along
 * with the typed code. A successful SMS request stores the time in UserManager and starts the
 * button countdown, and initData uses that stored time to resume the countdown when the screen is
 * reopened early. login saves the returned client and opens the main screen.
 */
package com.mg.pandaloan.modular.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.net.NetworkInterface;
import com.mg.pandaloan.server.api.API;
import com.mg.pandaloan.server.result.UserInfoResult;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ToastUtil;
import com.mg.pandaloan.util.ViewGT;
import com.sellalin.baselibrary.net.ImageVerificationCodeResponseCallback;
import com.sellalin.baselibrary.net.StringResponseCallback;

/**
 * Login with phone, image code and SMS code. The SMS countdown survives reopening through the
 * time stored in UserManager.
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    private EditText etPhone;
    private EditText etImageCode;
    private EditText etSmsCode;
    private ImageView ivImageCode;
    private TextView tvGetSms;

    /**
     * Sign of the image currently shown, sent with the SMS request next to the typed image code;
     * it is empty until the first image loads.
     */
    private String imageKey = "";
    /**
     * Seconds left before the SMS button is enabled again; countDown lowers it once per second.
     */
    private int remainSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each tick decrements first. Starting from 3, the label shows 2s, then 1s, then the button is
     * enabled with its original text at 0. While the value is above 0, the runnable posts itself
     * again one second later.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds <= 0) {
                tvGetSms.setEnabled(true);
                tvGetSms.setText("获取验证码");
            } else {
                tvGetSms.setText(String.format("%ds", remainSeconds));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        etPhone = (EditText) findViewById(R.id.etPhone);
        etImageCode = (EditText) findViewById(R.id.etImageCode);
        etSmsCode = (EditText) findViewById(R.id.etSmsCode);
        ivImageCode = (ImageView) findViewById(R.id.ivImageCode);
        tvGetSms = (TextView) findViewById(R.id.tvGetSms);
        ivImageCode.setOnClickListener(this);
        tvGetSms.setOnClickListener(this);
        findViewById(R.id.tvProtocol).setOnClickListener(this);
        findViewById(R.id.btLogin).setOnClickListener(this);
    }

    @Override
    public void initData() {
        StatisticsUtil.addEvent(AppKey.EVNET_LOGIN);
        // Milliseconds since the last SMS request. With VERTIFY_SECONDS of 60 and 15,200 ms
        // passed, (60000 - 15200 + 999) / 1000 = 45, so the countdown resumes at 45s with the
        // partial second rounded up. A negative value, from a stored time ahead of the clock, or a
        // value past the total starts no countdown.
        long passed = System.currentTimeMillis() - UserManager.ins().getLastNeedVerificationCodeTime();
        long total = AppKey.VERTIFY_SECONDS * 1000L;
        if (passed >= 0 && passed < total) {
            startCountDown((int) ((total - passed + 999) / 1000));
        }
        loadImageCode();
    }

    private void loadImageCode() {
        API.ins().getImageVerificationCode(TAG, new ImageVerificationCodeResponseCallback() {
            @Override
            public void onResponse(Bitmap bitmap, String sign) {
                imageKey = sign;
                ivImageCode.setImageBitmap(bitmap);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void startCountDown(int seconds) {
        remainSeconds = seconds;
        tvGetSms.setEnabled(false);
        tvGetSms.setText(String.format("%ds", remainSeconds));
        // Clearing any pending tick first keeps a single countdown running; two posted copies
        // would decrement twice per second.
        handler.removeCallbacks(countDown);
        handler.postDelayed(countDown, 1000);
    }

    private void getSmsCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        StatisticsUtil.addEvent(AppKey.EVNET_LOGIN_OBTAIN_SMS);
        String imageCode = etImageCode.getText().toString().trim();
        API.ins().getSmsCode(TAG, phone, imageCode, imageKey, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean fromCache) {
                // The time is stored only on success, so a failed request keeps the old time and
                // starts no countdown.
                UserManager.ins().updateNeedVerificationCodeTime(System.currentTimeMillis());
                startCountDown(AppKey.VERTIFY_SECONDS);
                return false;
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showToast(msg);
                // A 403 loads a fresh image and sign, so the next attempt uses a new image code.
                if (code == 403) {
                    loadImageCode();
                }
            }
        });
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String code = etSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        StatisticsUtil.addEvent(AppKey.EVNET_LOGIN_SUBMIT);
        showLoadingDialog();
        API.ins().login(TAG, phone, code, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean fromCache) {
                hideLoadingDialog();
                UserInfoResult result = new Gson().fromJson(resultValue, UserInfoResult.class);
                // The screen navigates and finishes only when the response has a client; otherwise
                // the dialog is closed and the user stays here.
                if (result != null && result.getData() != null && result.getData().getClient() != null) {
                    UserManager.ins().saveUserInfo(result.getData().getClient());
                    // A boolean "switch" extra on the starting intent overrides the stored cover
                    // switch passed to the main screen.
                    ViewGT.gotoMainActivity(LoginActivity.this,
                            getIntent().getBooleanExtra("switch", UserManager.ins().getCoverSwitchValue()));
                    finish();
                }
                return false;
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageCode:
                StatisticsUtil.addEvent(AppKey.EVNET_LOGIN_OBTAIN_CODE);
                loadImageCode();
                break;
            case R.id.tvGetSms:
                getSmsCode();
                break;
            case R.id.tvProtocol:
                StatisticsUtil.addEvent(AppKey.EVNET_LOGIN_OPEN_PROTOCOL);
                ViewGT.gotoGeneralWebActivityWithTitle(this, AppKey.USER_PROTOCOL, "用户协议");
                break;
            case R.id.btLogin:
                login();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        NetworkInterface.ins().cancelTag(TAG);
        // Removes the pending tick so countDown does not touch views after the screen is
        // destroyed.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }
}
