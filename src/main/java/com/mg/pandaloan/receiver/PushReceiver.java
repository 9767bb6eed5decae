/*
 * Acts only on JPush notification-opened broadcasts and turns the notification's extra JSON into
 * one call to ViewGT.processNotice.
 */
package com.mg.pandaloan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mg.pandaloan.util.ViewGT;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送通知点击：读取通知附带的 JSON（type、typeId、url、category），交给 ViewGT.processNotice 路由。
 * 没有附带数据或解析失败时不打开任何界面。
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(extra);
            // type is read with getInt, so a missing or non-numeric type throws and lands in the
            // catch; a missing typeId falls back to 0, and a missing url or category falls back to
            // null.
            ViewGT.processNotice(context, json.getInt("type"), json.optInt("typeId"),
                    json.optString("url", null), json.optString("category", null), true);
        } catch (JSONException e) {
            // The exception is logged rather than rethrown, so a bad payload does not crash the
            // receiver.
            Logger.e(e, "push extra");
        }
    }
}
