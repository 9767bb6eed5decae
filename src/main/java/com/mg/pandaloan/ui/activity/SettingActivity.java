/*
 * Settings screen. The click handler records a statistics event for back and logout, clears the
 * user and image caches, or logs out through UserManager. The version label is filled once in
 * initView.
 */
package com.mg.pandaloan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.util.ImageLoader;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ToastUtil;
import com.sellalin.baselibrary.util.PackageUtil;

/**
 * 设置：清除缓存、版本号、退出登录
 */
public class SettingActivity extends BaseActivity {

    /**
     * A static entry point, so any context, not only an Activity, can open this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.rlCleanCache).setOnClickListener(this);
        // Back, clear-cache and logout share onClick, which tells them apart by view id.
        findViewById(R.id.tvLogout).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvVersion)).setText(PackageUtil.getVersionName(this));
    }

    @Override
    public void initData() {
        StatisticsUtil.addEvent(AppKey.ENENT_SET);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                StatisticsUtil.addEvent(AppKey.EVENT_SET_BACK);
                finish();
                break;
            case R.id.rlCleanCache:
                cleanCache();
                break;
            case R.id.tvLogout:
                StatisticsUtil.addEvent(AppKey.EVNET_SET_LOGOUT);
                UserManager.ins().logout(this);
                break;
        }
    }

    private void cleanCache() {
        // Two separate caches are cleared: the one UserManager keeps and the image loader's. The
        // toast is shown once both calls return.
        UserManager.ins().cleanCache();
        ImageLoader.ins().cleanCache(this);
        ToastUtil.showToast("清除成功");
    }
}
