/*
 * Starts the app's screens by building Intents: web pages, verification and product pages, login,
 * and the home screen. The home screen is CoverActivity or MainActivity, depending on the cover
 * switch. processNotice maps push notice types onto these helpers. Each intent carries
 * FLAG_ACTIVITY_NEW_TASK, so a non-Activity Context can start it. The web and product helpers also
 * pass IS_FROM_PUSH, which tells the opened page where back should lead.
 */
package com.mg.pandaloan.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.cover.activity.CoverActivity;
import com.mg.pandaloan.modular.listloan.ListLoanActivity;
import com.mg.pandaloan.modular.login.LoginActivity;
import com.mg.pandaloan.modular.product.ProductWebActivity;
import com.mg.pandaloan.modular.verification.VerificationPersonInfoWebActivity;
import com.mg.pandaloan.ui.activity.MainActivity;
import com.mg.pandaloan.webview.GeneralWebActivity;
import com.orhanobut.logger.Logger;

/**
 * view上的跳转
 */
public class ViewGT {

    /**
     * 跳向普通网页界面
     *
     * @param context
     * @param webUrl  需要加载的
     */
    public static void gotoGeneralWebActivity(Context context, String webUrl) {
        // A null or empty URL starts nothing, and the call returns without any signal.
        if (!TextUtils.isEmpty(webUrl)) {
            Intent intent = new Intent(context, GeneralWebActivity.class);
            intent.putExtra(AppKey.WEB_URL, webUrl);
            intent.putExtra(AppKey.IS_FROM_PUSH, false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳向普通网页界面
     *
     * @param context
     * @param webUrl  需要加载的
     * @param title
     */
    public static void gotoGeneralWebActivityWithTitle(Context context, String webUrl, String title) {
        // Same empty-URL check as above. The title is passed even when null, and
        // GeneralWebActivity uses the page's own title when this one is empty.
        if (!TextUtils.isEmpty(webUrl)) {
            Intent intent = new Intent(context, GeneralWebActivity.class);
            intent.putExtra(AppKey.WEB_URL, webUrl);
            intent.putExtra(AppKey.WEB_TITLE, title);
            intent.putExtra(AppKey.IS_FROM_PUSH, false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳向认证的页面
     *
     * @param context
     * @param webUrl
     * @param title
     * @param isFromPush
     */
    public static void gotoVerificationWebActivity(Context context, String webUrl, boolean isFromPush, String title) {
        // Unlike the general web helpers, this makes no empty-URL check, so the activity is
        // started whatever webUrl holds.
        Intent intent = new Intent(context, VerificationPersonInfoWebActivity.class);
        intent.putExtra(AppKey.WEB_URL, webUrl);
        intent.putExtra(AppKey.WEB_TITLE, title);
        intent.putExtra(AppKey.IS_FROM_PUSH, isFromPush);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 跳向商品详情界面
     *
     * @param context
     * @param webUrl
     * @param pid
     */
    public static void gotoProductDetailWebActivity(Context context, String webUrl, String pid) {
        // The product id travels under AppKey.PID alongside the URL, and isFromPush is fixed to
        // false.
        Intent intent = new Intent(context, ProductWebActivity.class);
        intent.putExtra(AppKey.WEB_URL, webUrl);
        intent.putExtra(AppKey.PID, pid);
        intent.putExtra(AppKey.IS_FROM_PUSH, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳向商品详情界面
     *
     * @param context
     * @param webUrl
     * @param isFromPush
     * @param title
     * @param pid
     */
    public static void gotoProductDetailWebActivityWithTitle(Context context, String webUrl, boolean isFromPush, String title, String pid) {
        Intent intent = new Intent(context, ProductWebActivity.class);
        intent.putExtra(AppKey.WEB_URL, webUrl);
        intent.putExtra(AppKey.WEB_TITLE, title);
        intent.putExtra(AppKey.PID, pid);
        intent.putExtra(AppKey.IS_FROM_PUSH, isFromPush);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳向登录界面
     *
     * @param context
     * @param isSwitch true 马甲 false 不是马甲
     */
    public static void gotoLoginActivity(Context context, boolean isSwitch) {
        Intent intent = new Intent(context, LoginActivity.class);
        // SINGLE_TOP and REORDER_TO_FRONT bring an existing LoginActivity in the task forward
        // rather than stacking a new copy. The flag is passed under the literal key "switch", not
        // an AppKey constant.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("switch", isSwitch);
        context.startActivity(intent);
    }

    /**
     * 跳向首页
     *
     * @param context
     */
    public static void gotoMainActivity(Context context) {
        Intent intent;
        // The stored cover switch picks the screen: true opens CoverActivity and false opens
        // MainActivity.
        boolean isSwitch = UserManager.ins().getCoverSwitchValue();
        if (isSwitch) {
            intent = new Intent(context, CoverActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * 跳向首页
     *
     * @param context
     */
    public static void gotoMainActivity(Context context, boolean isSwitch) {
        // Takes the switch from the caller instead of reading it from UserManager, and is
        // otherwise the same as the overload above.
        Intent intent;
        if (isSwitch) {
            intent = new Intent(context, CoverActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * 推送 type 0 首页Tab，1 列表，2 商品详情，3 普通h5 通知路由
     *
     * @param context
     */
    public static void processNotice(Context context, int type, int typeId, String WebUrl, String category, boolean isFromPush) {
        // Example: type 2 with typeId 15 and category "Loans" opens ProductWebActivity with pid
        // "15" and "Loans" as its title. Type 1 hands category and typeId to ListLoanActivity.
        // Type 0 reads the cover switch itself and ignores the URL and isFromPush. Type 3 opens
        // the general page with IS_FROM_PUSH false whatever isFromPush says. Any other type does
        // nothing.
        Logger.e("===", "type== " + type + "==typeid==" + typeId + "===url===" + WebUrl);
        if (type == 0) {//跳首页
            ViewGT.gotoMainActivity(context);
        } else if (1 == type) {//跳列表
            ListLoanActivity.start(context, category, typeId, isFromPush);
        } else if (2 == type) {//跳商品

            gotoProductDetailWebActivityWithTitle(context, WebUrl, isFromPush, category, String.valueOf(typeId));
        } else if (3 == type) {//跳H5
            ViewGT.gotoGeneralWebActivity(context, WebUrl);
        }
    }


}
