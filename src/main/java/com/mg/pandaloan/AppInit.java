/*
 * Sets up app-wide services once per process: storage folders under external storage, the OkGo
 * HTTP client with common headers, the analytics and push SDKs, a one-shot location fix, a
 * broadcast receiver, and log filtering by server host. The static application field must be
 * assigned before init() or any of the static resource and screen helpers run, because they all
 * read from it. Folder paths are fixed while the class loads, and init() creates the folders
 * before the other steps run. Login state and location are read from UserManager, and the location
 * fix writes back into it.
 */
package com.mg.pandaloan;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.sellalin.baselibrary.net.NetworkHost;
import com.sellalin.baselibrary.receiver.LSReceiver;
import com.sellalin.baselibrary.util.ChannelUtil;
import com.sellalin.baselibrary.util.PackageUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.mg.pandaloan.util.LocationUtil;
import com.mg.pandaloan.util.PhoneInfoUtil;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class AppInit {

	/**
	 * 调试模式
	 */
	public static final boolean DEBUG = false;
	
	
	public static final String TAG = "AppInit";
	/**
	 * Lazily created singleton returned by ins(); the synchronized method keeps two threads from
	 * each creating one.
	 */
	private static AppInit self = null;
	
	public static Application application = null;
	
	/**
	 * 服务器地址
	 */
	public static final NetworkHost HOST = NetworkHost.PUBLISH;
	
	public static String mLocalExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String ROOT = BuildConfig.APPLICATION_ID;
	
	/**
	 * Root folder under external storage named after the application id; the static block below
	 * may reassign it before the derived paths are built.
	 */
	public static String defaultRootPath = mLocalExternalPath.concat("/").concat(ROOT);
	static {
		// Runs once at class load; any Throwable is printed so a storage problem cannot stop the
		// class from loading.
		try {
			File root = new File(defaultRootPath.endsWith("/") ? defaultRootPath : defaultRootPath.concat("/"));
			 
			 if (!root.exists()) {
				 String oldRootPath = mLocalExternalPath.concat("/").concat(ROOT);
				 File oldRootDir = new File(oldRootPath);
				 if (oldRootDir.exists()) {
					 if (!oldRootDir.renameTo(root)) {
						 defaultRootPath = oldRootPath;
					 }
				 } else if (!root.mkdirs()) {
					if (AppInit.isMount()) {
						defaultRootPath = oldRootPath;
					}
				}
			 }
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Declared after the static block so these paths are built from the final value of
	 * defaultRootPath.
	 */
	public static String defaultCache = defaultRootPath.concat("/cache/");
	public static String defaultImage = defaultRootPath.concat("/images/");
	public static String defaultLog = defaultRootPath.concat("/logs/");

	public static String dealUrl = null;

	
	private LSReceiver mReceiver;
	private IntentFilter mFilter;
	/**
	 * Set true after the first init() run, even one that hit an error, so later calls do nothing.
	 */
	public static boolean mIsInit = false;

	private AppInit() {
		
	}
	public static  synchronized AppInit ins() {
		if (self == null) {
			self = new AppInit();
		}
		return self;
	}

	/**
	 * The lock on the singleton together with mIsInit makes setup run only once. Steps run in
	 * order, so an error in one skips the rest, including logger setup, but it is caught and
	 * startup continues.
	 */
	public void init(){
		synchronized (this) {
			if (!AppInit.mIsInit) {
				try {
					mkdirs();
					initOkHttp();
					initBitmap();
					initUMengSDK();
					initJPushSDK();
					initLocationInfo();
					AppInit.ins().regReceivers();
	
					// Debug and develop hosts log every priority and the publish host logs
					// nothing; with HOST set to PUBLISH, Logger output is silenced.
					switch (HOST) {
					case DEBUG:
					case DEVELOP:
	
						Logger.addLogAdapter(new AndroidLogAdapter() {
							@Override
							public boolean isLoggable(int priority, String tag) {
								return true;
							}
						});
						break;
					case PUBLISH:
						Logger.addLogAdapter(new AndroidLogAdapter() {
							@Override
							public boolean isLoggable(int priority, String tag) {
								return false;
							}
						});
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (UnsatisfiedLinkError e) {
					e.printStackTrace();
				} catch (NoClassDefFoundError e){
					e.printStackTrace();
				}
				
				AppInit.mIsInit = true;
			}
		}
		
	}

	private void initJPushSDK() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(application);
	}

	private void initUMengSDK() {
		MobclickAgent.setScenarioType(application,	    	     MobclickAgent.EScenarioType.E_UM_NORMAL );
		MobclickAgent.openActivityDurationTrack(true);
		UMConfigure.setLogEnabled(true);
		UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, PackageUtil.getApplicationData(application,"UMENG_APPKEY"));
	}

	private void initOkHttp() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		//Log信息拦截器
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("Http");
		loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);//打印的拦截的级别
		loggingInterceptor.setColorLevel(Level.ALL);//设置Log的颜色
		builder.addInterceptor(loggingInterceptor);


		//全局的连接超时时间
		builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
		// Header values are captured once here; User-Id is "0" when no user is logged in,
		// otherwise the stored user id.
		HttpHeaders commonHeader = new HttpHeaders();
		commonHeader.put("Version",String.valueOf(PackageUtil.getVersionCode(application)));
		if (!UserManager.ins().isLogin()) {
			commonHeader.put("User-Id", "0");
		} else {
			commonHeader.put("User-Id", UserManager.ins().getUserId());
		}
		commonHeader.put("Package-Name", BuildConfig.APPLICATION_ID);
		commonHeader.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		commonHeader.put("Device-Id", PhoneInfoUtil.getUuid(application));
		commonHeader.put("Channel-Id", ChannelUtil.getMetaData(application,""));


		// Added only when a location was already recorded; initLocationInfo runs after this, so a
		// fix it obtains is not in these headers.
		if (!TextUtils.isEmpty(UserManager.ins().getLocationInfo())) {
			commonHeader.put("Long-lat",UserManager.ins().getLocationInfo());
		}
		// The later setRetryCount call overrides the earlier one, so failed requests are retried
		// once; responses are never cached.
		OkGo.getInstance().init(application)
				.setOkHttpClient(builder.build())
				.setRetryCount(0)
				.addCommonHeaders(commonHeader)
				.setCacheMode(CacheMode.NO_CACHE)
				.setCacheTime(-1)
				.setRetryCount(1);


	}

	private void initBitmap() {
	}
	
	  /**
	   * The mReceiver check limits registration to one per instance; maximum priority ranks this
	   * receiver first for ordered broadcasts.
	   */
	  private void regReceivers(){
	    	if(mReceiver == null){
	        	mFilter = new IntentFilter();
	        	mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        	mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        	
	 	      	mFilter.addAction(Intent.ACTION_BOOT_COMPLETED);//启动完成
	 	      	mFilter.addAction(Intent.ACTION_SHUTDOWN);//手机将要关闭
	 	      	mFilter.addAction(Intent.ACTION_SCREEN_OFF);//关屏事件
	 	      	mFilter.addAction(Intent.ACTION_SCREEN_ON);//开屏事件
	 	      	mFilter.addAction(Intent.ACTION_USER_PRESENT);//解锁成功
	        	
	        	mFilter.setPriority(Integer.MAX_VALUE);
	        	
	        	mReceiver = new LSReceiver();
	        	application.registerReceiver(mReceiver, mFilter);
	        }
	   }
	
	/**
	 * Each folder gets its own try, so failing to create one does not stop the others; folders
	 * that already exist are left alone.
	 */
	public static void mkdirs() {
		try {
        	File f = new File(AppInit.defaultImage);
        	if (!f.exists()) {
        		f.mkdirs();
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
		try {
			File file = new File(defaultCache);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			File file = new File(defaultLog);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a single fix, since stopLocation runs on either outcome. On success the stored value
	 * is "longitude|latitude", e.g. 116.4 and 39.9 give "116.4|39.9".
	 */
	private void initLocationInfo() {
		final LocationUtil locationUtil = LocationUtil.getInstance(application);
		locationUtil.startLocation(new LocationUtil.LocationListener() {
			@Override
			public void onSuccess(double longitude, double latitude) {
				UserManager.ins().updateLocationInfo(longitude+"|"+latitude);
				locationUtil.stopLocation();
			}

			@Override
			public void onFailed() {
				locationUtil.stopLocation();
			}
		});
	}

	/**
	 * Like the screen helpers below, this dereferences application and fails until that field is
	 * set.
	 */
	public static String getString(int res) {
		return application.getString(res);
	}
	 
	public static String getString(int id, Object... formatArgs) {
	  	return application.getResources().getString(id,formatArgs);
	}
	
	/**
	 * External storage counts as usable when its root directory is writable.
	 */
	public static boolean isMount() {
		return new File(mLocalExternalPath).canWrite();
	}
	
     public static int getScreenWidth() {
   	  return application.getResources().getDisplayMetrics().widthPixels;
     }

     public static int getScreenHeight() {
   	  return application.getResources().getDisplayMetrics().heightPixels;
     }
     
     public static float getDensity() {
   	  return application.getResources().getDisplayMetrics().density;
     }
}
