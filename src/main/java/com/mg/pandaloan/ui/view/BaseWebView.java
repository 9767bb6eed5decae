/*
 * WebView configured once in init with JavaScript and DOM storage. It forwards page start, finish,
 * error, title and icon to an optional onReceiveInfoListener, and link navigations to an optional
 * OnOpenUrlListener. Script calls on the "android" object post VerifyIdentityEvent or ErrorEvent
 * on the default EventBus, hand share data to the info listener, or read the id set by setpId.
 * Listeners are read at call time, so they may be set after construction or left null. Back
 * presses step back through history unless setInterceptBack(true) was called.
 */
package com.mg.pandaloan.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mg.pandaloan.event.ErrorEvent;
import com.mg.pandaloan.event.VerifyIdentityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WebView of the app's pages: reports page events to its listener and gives the page's script an
 * "android" object (identity, errors, share, product id).
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebView extends WebView {

    private onReceiveInfoListener listener;
    private OnOpenUrlListener openUrlListener;
    /**
     * Starts empty, so a page calling getPid before setpId reads an empty string rather than null.
     */
    private String pId = "";
    /**
     * When true, onKeyDown no longer uses back for history and passes the key straight to super.
     */
    private boolean interceptBack = false;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("AddJavascriptInterface")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Exposes JsInterface to page scripts under the name "android", for example
        // android.showError(msg). Only methods annotated @JavascriptInterface can be called.
        addJavascriptInterface(new JsInterface(), "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    // The listener hears the URL first and then the request to show loading;
                    // onPageFinished later hides it.
                    listener.loadUrl(url);
                    listener.showLoadingLayout();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.hideLoadingLayout();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only signals that an error happened; the error code, description and failing URL
                // are not passed on.
                if (listener != null) {
                    listener.onReceivedError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (openUrlListener != null) {
                    openUrlListener.onOpenUrl(url);
                }
                // Returning false lets the WebView load the URL itself, so the open-URL listener
                // is only told about the navigation and cannot cancel it.
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.OnReceiveTitle(title);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (listener != null) {
                    listener.onReceiveIcon(icon);
                }
            }
        });
    }

    public void setOnReceiveInfoListener(onReceiveInfoListener listener) {
        this.listener = listener;
    }

    public void setOnOpenUrlListener(OnOpenUrlListener listener) {
        this.openUrlListener = listener;
    }

    public void openUrl(String url) {
        // Null or empty URLs are ignored, so no blank load is started.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With interception off and history available, back goes one page back and the event is
        // consumed. On the first page, or with interception on, the key falls through to super and
        // the host handles back.
        if (!interceptBack && keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The WebView calls these methods on its own background thread, not the main thread, so share
     * invokes setShareInfo off the main thread.
     */
    public class JsInterface {
        @JavascriptInterface
        public void verifyIdentity(String name, String idNo, String edu, String guarantee, String profession) {
            // Passes the five identity fields unchanged as one event for whichever subscriber
            // handles it.
            EventBus.getDefault().post(new VerifyIdentityEvent(name, idNo, edu, guarantee, profession));
        }

        @JavascriptInterface
        public void showError(String message) {
            EventBus.getDefault().post(new ErrorEvent(message));
        }

        @JavascriptInterface
        public void share(String title, String desc, String image) {
            if (listener != null) {
                listener.setShareInfo(title, desc, image);
            }
        }

        @JavascriptInterface
        public String getPid() {
            // Returns whatever setpId last stored.
            return pId;
        }
    }

    public interface onReceiveInfoListener {
        void loadUrl(String url);

        void showLoadingLayout();

        void hideLoadingLayout();

        void onReceivedError();

        void OnReceiveTitle(String title);

        void onReceiveIcon(Bitmap icon);

        void setShareInfo(String title, String desc, String image);
    }

    public interface OnOpenUrlListener {
        void onOpenUrl(String url);
    }
}
