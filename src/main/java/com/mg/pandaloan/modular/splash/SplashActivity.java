/*
 * Splash screen that starts the user session and asks the presenter for version and switch info,
 * then routes the user on. The answer arrives in setUpdateAndShelteringLayerInfo. It stores the
 * switch state and either shows an update dialog or schedules navigation. Navigation runs in
 * runnable after AppKey.DELAY_TIME on a lazily created handler. A first run opens the guide;
 * otherwise the user goes to the main or login screen, with switchState passed along. Back press
 * removes the pending runnable, and onDestroy cancels the presenter's requests.
 */
package com.mg.pandaloan.modular.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.sellalin.baselibrary.util.ChannelUtil;
import com.sellalin.baselibrary.util.PackageUtil;
import com.mg.pandaloan.BuildConfig;
import com.mg.pandaloan.R;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.server.bean.VersionBean;
import com.mg.pandaloan.ui.activity.GuideActivity;
import com.mg.pandaloan.ui.dialog.UpdateDialog;
import com.mg.pandaloan.util.StatisticsUtil;
import com.mg.pandaloan.util.ViewGT;

import java.util.List;

public class SplashActivity extends BaseActivity implements SplashContract.View {

	/**
	 * Chooses between the guide and the main/login screens in runnable; the default is replaced
	 * from UserManager in initData.
	 */
	private boolean isFirst = true;

	private boolean isPauseForUpdate = false;// 是否是因为应用可以更新而暂控

	/**
	 * 开关状态，默认开启
	 */
	private boolean switchState = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

		StatisticsUtil.addEvent(AppKey.EVENT_SPALSH);
		// 是否是第一次打开
		isFirst = UserManager.ins().getIsFirst();
		// Must exist before the request at the end of this method, and before onDestroy calls
		// cancel on it.
		mPresenter = new SplashPresenter(this);
		// The login check waits until the local user info has loaded, and only then refreshes from
		// the server.
		UserManager.ins().loadUserInfo(new UserManager.LoadCallBack() {
			@Override
			public void onComlpete() {
				//如果登录了. 就从服务器拿
				if (UserManager.ins().isLogin()) {
					UserManager.ins().loadUserInfoFromServer();
				}
			}
		});

		String channleId = ChannelUtil.getMetaData(SplashActivity.this, "");
		int versionCode = PackageUtil.getVersionCode(SplashActivity.this);
		// Sends the package id, platform, channel and installed version code; the answer comes
		// back through setUpdateAndShelteringLayerInfo.
		mPresenter.getVersionAndShelteringLayerInfo(BuildConfig.APPLICATION_ID, AppKey.PLATFORM_ID, channleId, versionCode);
	}

	@Override
	public void setPresenter(SplashContract.Presenter presenter) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 延迟一秒后跳转到引导页、主页或登录页
	 */
	private void handleIntent() {
		if (isActivityExist(SplashActivity.this)) {
			// Each call posts runnable again, and it only posts while the activity still exists.
			getUIHandler().postDelayed(runnable, AppKey.DELAY_TIME);
		}
	}

	@Override
	public void setUpdateAndShelteringLayerInfo(final List<VersionBean> versions) {

		if (versions == null) {
			switchState = UserManager.ins().getCoverSwitchValue();//无网络的时候， 默认读上次的更新
			handleIntent();
		} else {
			// Expects at least two entries: index 0 holds the switch, index 1 the version info.
			final VersionBean swichInfo = versions.get(0);
			final VersionBean versionInfo = versions.get(1);
			if (swichInfo != null) {
				// The saved value is what a later launch uses when the request fails.
				switchState = swichInfo.isMaskSwitch();
				UserManager.ins().updateCoverSwitchVaule(switchState);//更新
			}

			//没有版本更新.别处理
			if (versionInfo == null) {
				handleIntent();
			} else {

				// The dialog appears only when the server's code is strictly higher. For example,
				// 12 against an installed 11 shows it, while 11 against 11 goes straight to
				// navigation.
				if (versionInfo.getVersionCode() > PackageUtil.getVersionCode(SplashActivity.this)) {//有新版本
					UpdateDialog td = new UpdateDialog(this);
					td.setCanceledOnTouchOutside(false);
					// Touching outside the dialog or pressing back cannot dismiss it, so only its
					// two buttons let the flow go on.
					td.setCancelable(false);
					if (!TextUtils.isEmpty(versionInfo.getChangeLog())) {
						td.setTextDes(versionInfo.getVersionName(), versionInfo.getChangeLog());
					}

					td.setButtonListener(new UpdateDialog.DialogButtonOnClickListener() {
						@Override
						public void onClick(View button, UpdateDialog dialog) {
							dialog.dismiss();

							//打开下载地址
							if (!TextUtils.isEmpty(versionInfo.getDownloadUrl())) {
								String downloadUrl = versionInfo.getDownloadUrl();
								if (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")) {
									downloadUrl = "http://" + downloadUrl;
								}
								Uri uri = Uri.parse(downloadUrl);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								SplashActivity.this.startActivity(it);
							}

							// A forced update closes the splash without opening any next screen.
							// Otherwise the flag lets onResume continue the navigation when the
							// user comes back; with no address to open it goes on at once.
							if (versionInfo.isForced()) {
								SplashActivity.this.finish();
							} else if (TextUtils.isEmpty(versionInfo.getDownloadUrl())) {
								handleIntent();
							} else {
								isPauseForUpdate = true;
								onPause();
							}
						}
					});

					td.setButtonCloseListener(new UpdateDialog.DialogButtonOnClickListener() {
						@Override
						public void onClick(View button, UpdateDialog dialog) {
							dialog.dismiss();

							// Closing the dialog also ends the splash for a forced update;
							// otherwise navigation goes on.
							if (versionInfo.isForced()) {
								SplashActivity.this.finish();
							} else {
								handleIntent();
							}
						}
					});

					if (!td.isShowing()) {
						td.show();
					}

				} else {
					handleIntent();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Drops the scheduled navigation so it does not start after the user has left.
		getUIHandler().removeCallbacks(runnable);
		super.onBackPressed();
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// 增加一层对状态判断
			if (isActivityExist(SplashActivity.this)) {
				// The guide path finishes the splash inside openGuide; the other paths finish it
				// here, after navigating.
				if (isFirst) {
					openGuide();
				} else {
					if (UserManager.ins().isLogin()) {
						ViewGT.gotoMainActivity(SplashActivity.this, switchState);
					} else {
						ViewGT.gotoLoginActivity(SplashActivity.this, switchState);
					}
					SplashActivity.this.finish();
				}
			}
		}
	};

	void openGuide() {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, GuideActivity.class);
		// 将开关状态传入新的活动中
		intent.putExtra("switch", switchState);
		startActivity(intent);
		SplashActivity.this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isPauseForUpdate) {//表示应用更新暂控，返回时跳转到引导页、登录页或主页
			handleIntent();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the version request that was sent with the presenter's tag.
		mPresenter.cancel();
	}

	private SplashContract.Presenter mPresenter;

	Handler mUIHandler;

	/**
	 * Created on first use, bound to the looper of the calling thread; onBackPressed must reach
	 * the same instance so that removeCallbacks finds the posted runnable.
	 */
	Handler getUIHandler() {
		if (mUIHandler == null) {
			mUIHandler = new Handler();
		}
		return mUIHandler;
	}
}
