/*
 * Runs the entry screens against the test server and the UserManager singleton, checking which
 * activity each one starts next. Splash tests start the splash, wait for it to finish and read the
 * next started intent. Where it goes depends on the stored login, the server's mask switch, the
 * stored switch when the version request fails, and any newer version the server reports. Login
 * tests take codes from the server: the image code is looked up by the activity's private
 * imageKey, and the SMS code by phone number. resetServer restores the version, the download
 * address and the mask switch after each test, because several tests change them.
 */
package com.mg.pandaloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mg.pandaloan.AppTestBase;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.cover.activity.CoverActivity;
import com.mg.pandaloan.modular.login.LoginActivity;
import com.mg.pandaloan.modular.splash.SplashActivity;
import com.mg.pandaloan.server.bean.UserBean;
import com.mg.pandaloan.ui.activity.GuideActivity;
import com.mg.pandaloan.ui.activity.MainActivity;
import com.mg.pandaloan.ui.dialog.UpdateDialog;
import com.sellalin.baselibrary.dialog.LoadingDialog;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Splash routes and update dialog, the guide's end, and login with image code, SMS countdown and SMS code. */
public class EntryScreensTest extends AppTestBase {

    @After
    public void resetServer() {
        server.setNewestVersion(1, false);
        server.data().getAsJsonObject("newestVersion").addProperty("downloadUrl", "https://loan.example/download/app.apk");
        server.setMaskSwitch(false);
    }

    /**
     * Starts a splash screen, waits until it is finishing, and returns the intent it started next.
     */
    private static Intent splashRoute() {
        Activity splash = start(SplashActivity.class, null);
        waitUntil(() -> splash.isFinishing());
        return nextStarted();
    }

    private static void assertOpens(Class<?> type, Intent next) {
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashRoutesByLoginAndServerSwitch() {
        UserManager.ins().updateFirstState();
        login("13800000001", "张三");
        assertOpens(MainActivity.class, splashRoute());
        server.setMaskSwitch(true);
        // The same logged-in user goes to CoverActivity once the server's mask switch is on.
        assertOpens(CoverActivity.class, splashRoute());
        // With a blank user, splash opens login instead. It passes the server's switch value as an
        // extra and also stores it.
        UserManager.ins().saveUserInfo(new UserBean());
        server.setMaskSwitch(false);
        Intent next = splashRoute();
        assertOpens(LoginActivity.class, next);
        // The default of true makes a missing extra fail the check.
        assertFalse(next.getBooleanExtra("switch", true));
        assertFalse(UserManager.ins().getCoverSwitchValue());
    }

    @Test
    public void failedVersionRequestFallsBackToStoredSwitch() throws Exception {
        UserManager.ins().updateFirstState();
        UserManager.ins().updateCoverSwitchVaule(false);
        // Binding port 0 takes a free port, and closing it leaves an address nothing listens on.
        // The version request therefore fails, and splash has to use the switch stored just above.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        UserManager.ins().saveHttpServerDomain("http://127.0.0.1:" + closed.getLocalPort() + "/");
        Intent next = splashRoute();
        assertOpens(LoginActivity.class, next);
        assertFalse(next.getBooleanExtra("switch", true));
    }

    private static UpdateDialog updateDialog(Dialog before) {
        // getLatestDialog keeps returning a dialog from an earlier splash run, so the wait also
        // requires an instance other than before. Passing null accepts the first one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog() != before);
        UpdateDialog d = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void newerVersionShowsUpdateDialogAndCloseOrNoAddressGoesOn() {
        UserManager.ins().updateFirstState();
        server.setNewestVersion(2, false);
        Activity splash = start(SplashActivity.class, null);
        UpdateDialog d = updateDialog(null);
        assertTrue(((TextView) d.findViewById(R.id.tvVersion)).getText().toString().contains("1.0.0"));
        // Three seconds later, with the optional dialog still open, splash has neither finished
        // nor started anything, because it waits for a button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());
        assertNull(nextStarted());
        d.findViewById(R.id.btClose).performClick();
        assertFalse(d.isShowing());
        waitUntil(() -> splash.isFinishing());
        assertOpens(LoginActivity.class, nextStarted());

        // Accepting an optional update with no address to open goes on as well.
        server.data().getAsJsonObject("newestVersion").addProperty("downloadUrl", "");
        Activity second = start(SplashActivity.class, null);
        // Passing the first dialog makes the wait skip it and pick up the dialog of the second
        // splash.
        updateDialog(d).findViewById(R.id.btUpdate).performClick();
        waitUntil(() -> second.isFinishing());
        assertOpens(LoginActivity.class, nextStarted());
    }

    @Test
    public void forcedUpdateClosesSplashOnEitherButton() {
        UserManager.ins().updateFirstState();
        server.setNewestVersion(2, true);
        // Holds the previous run's dialog so the second run waits for its own.
        Dialog before = null;
        for (int button : new int[]{R.id.btUpdate, R.id.btClose}) {
            Activity splash = start(SplashActivity.class, null);
            UpdateDialog d = updateDialog(before);
            before = d;
            // With a forced update, either button finishes splash at once.
            d.findViewById(button).performClick();
            assertTrue(splash.isFinishing());
            Intent next = nextStarted();
            // Update first starts a view intent for the download address. The following read then
            // checks that nothing else was started after it.
            if (button == R.id.btUpdate) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("https://loan.example/download/app.apk", next.getDataString());
                next = nextStarted();
            }
            // Even three seconds on, the finished splash starts no other screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNull(next);
            assertNull(nextStarted());
        }
    }

    @Test
    public void endingTheGuideStoresTheFlagAndOpensLogin() {
        Activity guide = start(GuideActivity.class, new Intent().putExtra("switch", false));
        View btStart = guide.findViewById(R.id.btStart);
        ((ViewPager) guide.findViewById(R.id.vpGuide)).setCurrentItem(2);
        // The start button is visible on the third page, index 2.
        assertEquals(View.VISIBLE, btStart.getVisibility());
        btStart.performClick();
        // The click clears the first-run flag, finishes the guide and opens login with the switch
        // value it was given.
        assertFalse(UserManager.ins().getIsFirst());
        assertTrue(guide.isFinishing());
        Intent next = nextStarted();
        assertOpens(LoginActivity.class, next);
        assertFalse(next.getBooleanExtra("switch", true));
    }

    private static LoginActivity openLogin() {
        LoginActivity a = start(LoginActivity.class, new Intent().putExtra("switch", false));
        // A drawable in the image-code view means the first image code has loaded.
        waitUntil(() -> ((ImageView) a.findViewById(R.id.ivImageCode)).getDrawable() != null);
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills in the phone and the image code the server holds for the current imageKey, asks for an
     * SMS, and waits until the button is disabled. The countdown then starts at 90 seconds.
     */
    private static TextView sendSms(LoginActivity a, String phone) {
        String key = ReflectionHelpers.getField(a, "imageKey");
        type(a, R.id.etPhone, phone);
        type(a, R.id.etImageCode, server.imageCode(key));
        TextView tvGetSms = (TextView) a.findViewById(R.id.tvGetSms);
        tvGetSms.performClick();
        waitUntil(() -> !tvGetSms.isEnabled());
        assertEquals("90s", tvGetSms.getText().toString());
        return tvGetSms;
    }

    @Test
    public void rightSmsCodeSavesUserAndOpensHomeOfTheSwitch() {
        LoginActivity a = openLogin();
        sendSms(a, "13800000002");
        type(a, R.id.etSmsCode, server.lastSmsCode("13800000002"));
        a.findViewById(R.id.btLogin).performClick();
        waitUntil(() -> a.isFinishing());
        assertTrue(UserManager.ins().isLogin());
        assertEquals("13800000002", UserManager.ins().getLoginUser().getPhone());
        assertOpens(MainActivity.class, nextStarted());
    }

    @Test
    public void smsCountdownGoesOnAfterReopening() {
        long before = System.currentTimeMillis();
        sendSms(openLogin(), "13800000003");
        // The stored send time is no earlier than just before the request, which shows that
        // sending the SMS recorded it.
        long sent = UserManager.ins().getLastNeedVerificationCodeTime();
        assertTrue(sent >= before);
        // Backdating the send time by 60 s leaves at most 90 − 60 = 30 s when login reopens. Less
        // is left if time passed in between, which is why the check allows 1 to 30.
        UserManager.ins().updateNeedVerificationCodeTime(sent - 60000);
        TextView again = (TextView) openLogin().findViewById(R.id.tvGetSms);
        assertFalse(again.isEnabled());
        int left = Integer.parseInt(again.getText().toString().replace("s", ""));
        assertTrue(left > 0 && left <= 30);
        // 31 seconds covers any remainder up to 30. After that the button is enabled and shows its
        // default label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(again.isEnabled());
        assertEquals("获取验证码", again.getText().toString());
    }

    @Test
    public void wrongOrEmptyInputIsRefused() {
        LoginActivity a = openLogin();
        a.findViewById(R.id.tvGetSms).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etPhone, "13800000004");
        String key = ReflectionHelpers.getField(a, "imageKey");
        type(a, R.id.etImageCode, "x");
        a.findViewById(R.id.tvGetSms).performClick();
        // A wrong image code fetches a new image, seen as a change of imageKey, before the error
        // toast is checked. The SMS button stays enabled because no code was sent.
        waitUntil(() -> !key.equals(ReflectionHelpers.getField(a, "imageKey")));
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.tvGetSms).isEnabled());
        a.findViewById(R.id.btLogin).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // An empty SMS code is refused before any loading dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        type(a, R.id.etSmsCode, "000000");
        a.findViewById(R.id.btLogin).performClick();
        // A filled code shows the loading dialog while the request runs. A wrong code dismisses
        // it, shows the error toast, and leaves the user logged out on the login screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserManager.ins().isLogin());
        assertFalse(a.isFinishing());
        assertNull(nextStarted());
    }
}
