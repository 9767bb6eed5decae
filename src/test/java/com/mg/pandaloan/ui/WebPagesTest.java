/*
 * Drives the product, general and verification web activities without loading any page, by calling
 * BaseWebView's shadowed WebViewClient, its WebChromeClient and its "android" script object
 * directly. Push notices are routed by sending the notification-opened broadcast. The checks read
 * back the next started intent, the title bar, toasts, the clipboard, EventBus events, and the
 * names and visit log on the test server. The UserManager cover switch is set before a page or
 * notice is opened, because it decides where leaving a pushed page goes.
 */
package com.mg.pandaloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mg.pandaloan.AppInit;
import com.mg.pandaloan.AppTestBase;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.cover.activity.CoverActivity;
import com.mg.pandaloan.event.GoOptionalEvent;
import com.mg.pandaloan.modular.listloan.ListLoanActivity;
import com.mg.pandaloan.modular.product.ProductWebActivity;
import com.mg.pandaloan.modular.verification.VerificationPersonInfoWebActivity;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.ui.activity.MainActivity;
import com.mg.pandaloan.ui.view.BaseWebView;
import com.mg.pandaloan.util.ViewGT;
import com.mg.pandaloan.webview.GeneralWebActivity;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The web pages (product, general, verification) driven through BaseWebView's clients and script object, and push routing. */
public class WebPagesTest extends AppTestBase {

    /**
     * EventBus subscriber that only records that a GoOptionalEvent arrived; got is volatile so the
     * waitUntil poll sees the flag, whichever thread delivered the event.
     */
    public static class OptionalCatcher {
        volatile boolean got;

        @Subscribe
        public void on(GoOptionalEvent e) {
            got = true;
        }
    }

    private static BaseWebView web(Activity a) {
        return (BaseWebView) a.findViewById(R.id.webview);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Collects the server visits whose first field equals url exactly, each as "second:third", so
     * a visit {url, "42", "1"} gives "42:1"; the exact match keeps url and url + "/step" apart.
     */
    private static List<String> levels(String url) {
        List<String> r = new ArrayList<>();
        for (String[] v : server.visits()) {
            if (url.equals(v[0])) {
                r.add(v[1] + ":" + v[2]);
            }
        }
        return r;
    }

    @Test
    public void productPageLogsVisitLevelsShowsIntentTitleAndCopiesPhone() {
        UserBean user = login("13800000007", null);
        String url = server.baseUrl() + "product/7";
        ViewGT.gotoProductDetailWebActivityWithTitle(AppInit.application, url, false, "贷款详情", "42");
        ProductWebActivity a = start(ProductWebActivity.class, nextStarted());
        BaseWebView wv = web(a);
        // Robolectric's WebView loads nothing, so the page start is fired on the client by hand,
        // and each start is expected to add one visit for its URL.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
        waitUntil(() -> levels(url).size() == 1);
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url + "/step", null);
        waitUntil(() -> levels(url + "/step").size() == 1);
        // 42 is the id given to the navigator, and 2 is the level logged for a page started after
        // the first one.
        assertEquals("42:2", levels(url + "/step").get(0));

        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "页面标题");
        // The product page keeps the title from its intent and ignores the page's own title,
        // unlike the general page below.
        assertEquals("贷款详情", title(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_bar).getVisibility());

        a.findViewById(R.id.tvRight).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getPhone(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.copySuccess), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ib_back).performClick();
        assertTrue(a.isFinishing());
        // Leaving logs a second visit for the first URL at level 3, so its list becomes [42:1,
        // 42:3] in that order.
        waitUntil(() -> levels(url).size() == 2);
        assertEquals("[42:1, 42:3]", levels(url).toString());
    }

    @Test
    public void backInPagesFromPushGoesHomeAndPageTitleShows() {
        // With the switch off, going back from this page, opened with the flag true, starts
        // MainActivity; with it on, the general page below starts CoverActivity and is not
        // finished.
        UserManager.ins().updateCoverSwitchVaule(false);
        ViewGT.gotoProductDetailWebActivityWithTitle(AppInit.application, server.baseUrl() + "p", true, "t", "1");
        ProductWebActivity p = start(ProductWebActivity.class, nextStarted());
        p.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        UserManager.ins().updateCoverSwitchVaule(true);
        Intent i = new Intent(AppInit.application, GeneralWebActivity.class)
                .putExtra("web_url", server.baseUrl() + "g").putExtra("is_from_push", true);
        GeneralWebActivity g = start(GeneralWebActivity.class, i);
        BaseWebView wv = web(g);
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "活动页");
        assertEquals("活动页", title(g));
        g.findViewById(R.id.ib_back).performClick();
        assertEquals(CoverActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(g.isFinishing());
    }

    /**
     * Launches the verification page through the navigator and returns its controller, so each
     * test can destroy the activity in finally even when an assertion fails.
     */
    private ActivityController<VerificationPersonInfoWebActivity> verifyPage() {
        ViewGT.gotoVerificationWebActivity(AppInit.application, server.baseUrl() + "verify", false, "认证");
        return Robolectric.buildActivity(VerificationPersonInfoWebActivity.class, nextStarted()).setup();
    }

    /**
     * The object BaseWebView registered under the name "android", the name the page's scripts
     * call.
     */
    private static BaseWebView.JsInterface js(Activity a) {
        return (BaseWebView.JsInterface) shadowOf(web(a)).getJavascriptInterface("android");
    }

    @Test
    public void verificationStoresNameClosesAndGoesOptional() {
        UserBean user = login("13800000017", null);
        OptionalCatcher catcher = new OptionalCatcher();
        // Registered before the page opens so no GoOptionalEvent is missed, and unregistered in
        // finally so the catcher does not stay on the default bus.
        EventBus.getDefault().register(catcher);
        ActivityController<VerificationPersonInfoWebActivity> c = verifyPage();
        try {
            // An 18-character ID number passes: the page finishes, the server stores the name, and
            // the cached user and the event follow later, hence the polling.
            js(c.get()).verifyIdentity("张三", "110101199001011234", "本科", "无", "上班族");
            waitUntil(() -> c.get().isFinishing());
            assertEquals("张三", server.userName(user.getId()));
            waitUntil(() -> catcher.got && "张三".equals(UserManager.ins().getLoginUser().getName()));
        } finally {
            EventBus.getDefault().unregister(catcher);
            c.destroy();
        }
    }

    @Test
    public void refusedVerificationAndPageErrorsShowMessageAndPageStays() {
        UserBean user = login("13800000027", "王五");
        ActivityController<VerificationPersonInfoWebActivity> c = verifyPage();
        try {
            // A four-character ID is refused with a toast; the page stays open and the server
            // keeps the earlier name 王五.
            js(c.get()).verifyIdentity("李四", "1234", "本科", "无", "上班族");
            waitUntil(() -> "请填写18位身份证号码".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(c.get().isFinishing());
            assertEquals("王五", server.userName(user.getId()));
            js(c.get()).showError("网络不给力");
            assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        } finally {
            c.destroy();
        }
    }

    @Test
    public void processNoticeRoutesFourTypes() {
        // The type in each notice's extra JSON picks the target: 0 MainActivity, 1
        // ListLoanActivity, 2 ProductWebActivity, 3 GeneralWebActivity.
        UserManager.ins().updateCoverSwitchVaule(false);
        push("{\"type\":0}");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        push("{\"type\":1,\"typeId\":2,\"category\":\"小额急借\"}");
        Intent i = nextStarted();
        assertEquals(ListLoanActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("小额急借", i.getStringExtra("title"));
        // typeId arrives here as the int extra type_id, but for type 2 as the string extra pid; in
        // both cases the category becomes the title.
        assertEquals(2, i.getIntExtra("type_id", 0));
        assertTrue(i.getBooleanExtra("is_from_push", false));

        push("{\"type\":2,\"typeId\":3,\"url\":\"https://loan.example/p/3\",\"category\":\"卡友贷\"}");
        i = nextStarted();
        assertEquals(ProductWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("卡友贷", i.getStringExtra("title"));
        assertEquals("3", i.getStringExtra("pid"));
        assertEquals("https://loan.example/p/3", i.getStringExtra("web_url"));

        push("{\"type\":3,\"url\":\"http://h5.example/a\"}");
        i = nextStarted();
        assertEquals(GeneralWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://h5.example/a", i.getStringExtra("web_url"));

        push(null);
        assertNull(nextStarted());
    }

    /** Sends the notification-opened broadcast as the push service does, with the notice's extra JSON. */
    private static void push(String extra) {
        // The category is the app's package name, so a receiver that filters on that category
        // picks the intent up.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(AppInit.application.getPackageName());
        if (extra != null) {
            opened.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        AppInit.application.sendBroadcast(opened);
        // Runs the pending main-looper work, which delivers the broadcast and any activity start
        // before nextStarted is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
