/*
 * Tests MainActivity's home, loan and account tabs, the category list and settings against the
 * test server. open builds each screen and records its controller, so closeAll can destroy the
 * screens still alive and restore the stored cover switch that categoryListAndBackFromPush turns
 * off. Loan lists are read by reflection on private fields: ids maps a screen's dataList to
 * product ids, and field is also used to wait for orderByBeanList, which must be loaded before the
 * filter popups are used. pick drives one filter popup and waits for the reload it triggers, which
 * ends in either a filled list or the empty-data text.
 */
package com.mg.pandaloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mg.pandaloan.AppInit;
import com.mg.pandaloan.AppTestBase;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.modular.listloan.ListLoanActivity;
import com.mg.pandaloan.modular.login.LoginActivity;
import com.mg.pandaloan.modular.product.ProductWebActivity;
import com.mg.pandaloan.server.bean.LoanBean;
import com.mg.pandaloan.ui.activity.MainActivity;
import com.mg.pandaloan.ui.activity.SettingActivity;
import com.sellalin.baselibrary.widget.recycle.WrapRecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screens (home, loans, category list, my account, settings) against the stub server. */
public class MainScreensTest extends AppTestBase {
    /**
     * Controllers of the screens built in the current test, in opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        // categoryListAndBackFromPush sets this switch to false, and putting true back keeps that
        // from reaching later tests.
        UserManager.ins().updateCoverSwitchVaule(true);
        for (ActivityController<?> c : opened) {
            // Skips activities that are already destroyed, so none is destroyed twice.
            if (!c.get().isDestroyed()) {
                c.destroy();
            }
        }
    }

    @Test
    public void homeShowsPageOneAndItsEntries() {
        MainActivity main = open(MainActivity.class, null);
        View home = tab(main, 0);
        WrapRecyclerView list = home.findViewById(R.id.wrvRecommandProdcuts);
        // Waits for the first product page before reading the home fragment's dataList. Product 8
        // is not on that page.
        waitUntil(() -> list.getDataCount() > 0);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 9), ids(main.getSupportFragmentManager().findFragmentByTag("tab0")));

        ViewPager navs = home.findViewById(R.id.vpBanner);
        assertEquals(2, navs.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.siBanner)).getChildCount());
        // instantiateItem with a throwaway container builds page 1 of the navigation pager
        // directly, without swiping.
        ViewGroup page = (ViewGroup) navs.getAdapter().instantiateItem(new FrameLayout(main), 1);
        assertEquals(4, page.getChildCount());
        // The first of that page's four entries opens the category list with its title and type id
        // 5.
        page.getChildAt(0).performClick();
        Intent cat = next(ListLoanActivity.class);
        assertEquals("信用卡贷", cat.getStringExtra("title"));
        assertEquals(5, cat.getIntExtra("type_id", 0));

        assertEquals("50000", text(home, R.id.tvLoanMax));
        assertEquals("元", text(home, R.id.tvLoanUnit));
        assertEquals("通过率92%", text(home, R.id.tvPassRate));
        assertEquals("用户138****2561刚刚在闪电借借款3000元", text(home, R.id.verticalRollingView));
        // Advancing three seconds rolls the notice view on to its next line.
        idle(3000);
        assertEquals("用户159****0832刚刚在安心贷借款20000元", text(home, R.id.verticalRollingView));
        assertEquals("信用卡代还", text(home, R.id.tvLoanAdverTitleOne));

        ViewPager ads = home.findViewById(R.id.vpAdvertisement);
        assertEquals(2, ads.getAdapter().getCount());
        ViewGroup adPage = (ViewGroup) ads.getAdapter().instantiateItem(new FrameLayout(main), 1);
        // The ad card sits two groups deep inside the page view.
        ViewGroup ad = (ViewGroup) ((ViewGroup) adPage.getChildAt(0)).getChildAt(0);
        assertEquals("社保贷", text(ad, R.id.tvAdvertisementTitle));
        ad.findViewById(R.id.rlContainer).performClick();
        assertEquals("12", next(ProductWebActivity.class).getStringExtra("pid"));

        // The hot-products image opens the list in rank mode, filtered by hot = 1.
        home.findViewById(R.id.ivBank).performClick();
        Intent rank = next(ListLoanActivity.class);
        assertEquals("热门排行", rank.getStringExtra("title"));
        assertTrue(rank.getBooleanExtra("is_rank", false));
        assertEquals("hot", rank.getStringExtra("select_param"));
        assertEquals("1", rank.getStringExtra("param_value"));

        // Scroll and idle so adapter position 2 has a view holder. Clicking it opens the product
        // with pid 2.
        list.scrollToPosition(2);
        idle(0);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("2", next(ProductWebActivity.class).getStringExtra("pid"));

        // More products switches to the loan tab: its tab label becomes selected and tab1 is shown
        // in place of tab0.
        home.findViewById(R.id.tvMoreProducts).performClick();
        assertTrue(main.findViewById(R.id.tvTabLoan).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab1").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
    }

    @Test
    public void loanFiltersReloadWithAllThreeAndEmptyShows() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tvTabLoan).performClick();
        Fragment loans = main.getSupportFragmentManager().findFragmentByTag("tab1");
        // Filters need orderByBeanList loaded, and a full first page holds 10 products.
        waitUntil(() -> field(loans, "orderByBeanList") != null && ids(loans).size() == 10);
        // Condition option 1 keeps six products: 1, 2, 5, 7, 9 and 13.
        pick(loans, R.id.tvLoanCondition, R.id.llOptions, 1);
        assertEquals(Arrays.asList(1, 2, 5, 7, 9, 13), ids(loans));
        // Adding a range and a term to that condition narrows the list to 1, 7 and 9.
        pick(loans, R.id.tvLoanTarget, R.id.llRanges, 3 + 1);
        pick(loans, R.id.tvLoanTarget, R.id.llTerms, 2 + 1);
        assertEquals(Arrays.asList(1, 7, 9), ids(loans));
        // Sort option 1 reorders the same three to 1, 9, 7.
        pick(loans, R.id.tvOrderBy, R.id.llOptions, 1);
        assertEquals(Arrays.asList(1, 9, 7), ids(loans));
        // Condition option 6 matches nothing, so the list is empty and the empty-data text is
        // shown.
        pick(loans, R.id.tvLoanCondition, R.id.llOptions, 6);
        assertTrue(ids(loans).isEmpty());
        assertTrue(shown(loans.getView(), "暂无数据"));
    }

    @Test
    public void loansLoadMoreUntilShortPage() {
        // The products array is the server's data, so rows added here reach the loan tab and must
        // be removed again in finally.
        JsonArray products = server.data().getAsJsonArray("products");
        // Adds 16 copies of the first product, with ids 101 to 116 and pass rates from 80 down to
        // 65.
        for (int i = 0; i < 16; i++) {
            JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 101 + i);
            copy.addProperty("passRate", 80 - i);
            products.add(copy);
        }
        try {
            MainActivity main = open(MainActivity.class, null);
            main.findViewById(R.id.tvTabLoan).performClick();
            Fragment loans = main.getSupportFragmentManager().findFragmentByTag("tab1");
            WrapRecyclerView list = loans.getView().findViewById(R.id.wrvProdcuts);
            waitUntil(() -> field(loans, "orderByBeanList") != null && list.getDataCount() == 10);
            // Under condition 1, the six originals plus the 16 copies give 22 matches, served as
            // pages of 10, 10 and 2.
            pick(loans, R.id.tvLoanCondition, R.id.llOptions, 1);
            pick(loans, R.id.tvOrderBy, R.id.llOptions, 1);
            list.scrollToPosition(9);
            // Scrolling to the last row of a full page loads the next page.
            waitUntil(() -> list.getDataCount() == 20);
            list.scrollToPosition(19);
            // The third page holds only 2 items, short of 10, so paging ends there.
            waitUntil(() -> list.getDataCount() == 22);
            list.scrollToPosition(0);
            idle(0);
            // Reaching the end again must not start another load, which the load_more view's
            // private loading flag shows.
            list.scrollToPosition(21);
            idle(0);
            assertEquals(false, field(loans.getView().findViewById(R.id.load_more), "loading"));
            // Only products with the 身份证 guarantee, by pass rate, highest first.
            List<Integer> expected = new ArrayList<>(Arrays.asList(5, 13, 1, 9, 7, 101, 102, 2));
            // The copies' pass rates fall as their ids rise, so 103 to 116 follow in id order.
            for (int id = 103; id <= 116; id++) {
                expected.add(id);
            }
            assertEquals(expected, ids(loans));
        } finally {
            // Removes every entry past index 13, which undoes the 16 appends when the array began
            // with 14 products.
            while (products.size() > 14) {
                products.remove(14);
            }
        }
    }

    @Test
    public void categoryListAndBackFromPush() {
        // The intent this start call issues is read back with nextStarted and used to build the
        // screen.
        ListLoanActivity.start(AppInit.application, "小额急借", 2, false);
        ListLoanActivity cat = open(ListLoanActivity.class, nextStarted());
        assertEquals("小额急借", text(cat.getWindow().getDecorView(), R.id.tvTitle));
        waitUntil(() -> ((WrapRecyclerView) cat.findViewById(R.id.wrvProducts)).getDataCount() > 0);
        // Type 2 lists products 1, 5 and 7 under the given title.
        assertEquals(Arrays.asList(1, 5, 7), ids(cat));

        // With the stored switch off and the pushed flag set, back finishes the list and starts
        // MainActivity.
        UserManager.ins().updateCoverSwitchVaule(false);
        ListLoanActivity.start(AppInit.application, "小额急借", 2, true);
        ListLoanActivity pushed = open(ListLoanActivity.class, nextStarted());
        pushed.findViewById(R.id.ib_back).performClick();
        assertTrue(pushed.isFinishing());
        next(MainActivity.class);
    }

    @Test
    public void accountMasksPhoneAndName() {
        login("13812345678", "张三");
        MainActivity main = open(MainActivity.class, null);
        // A two-character name keeps its first character and masks the second. The phone keeps
        // four digits at each end.
        View me = tab(main, 2);
        assertEquals("1381****5678", text(me, R.id.tvPhoneNumber));
        assertEquals("张*", text(me, R.id.tvUserName));

        // A user is stored with an id and phone but no name. The account tab loads the name, shows
        // it masked, and the stored user gains the full name.
        String id = server.addUser("13900001111", "欧阳娜娜");
        String noName = "{\"id\":\"" + id + "\",\"phone\":\"13900001111\"}";
        UserManager.ins().saveUserInfo(new com.google.gson.Gson().fromJson(noName, com.mg.pandaloan.server.bean.UserBean.class));
        View me2 = tab(open(MainActivity.class, null), 2);
        assertEquals("1390****1111", text(me2, R.id.tvPhoneNumber));
        // A four-character name keeps its first and last characters: 欧阳娜娜 becomes 欧**娜.
        waitUntil(() -> "欧**娜".equals(text(me2, R.id.tvUserName)));
        assertEquals("欧阳娜娜", UserManager.ins().getLoginUser().getName());
        assertEquals("13900001111", UserManager.ins().getLoginUser().getPhone());

        // An answer that isn't JSON (here the server's "not found" page) hides the name row.
        UserManager.ins().saveUserInfo(new com.google.gson.Gson().fromJson(noName, com.mg.pandaloan.server.bean.UserBean.class));
        // Pointing the domain at a path the server does not serve returns its non-JSON not-found
        // page.
        UserManager.ins().saveHttpServerDomain(server.baseUrl() + "nowhere/");
        View me3 = tab(open(MainActivity.class, null), 2);
        // The phone still shows from the stored user while the name row is hidden.
        waitUntil(() -> me3.findViewById(R.id.llUserName).getVisibility() == View.GONE);
        assertEquals("1390****1111", text(me3, R.id.tvPhoneNumber));
    }

    @Test
    public void settingsCleanCacheAndLogout() throws Exception {
        login("13700002222", "李四");
        MainActivity main = open(MainActivity.class, null);
        tab(main, 2).findViewById(R.id.rlSetting).performClick();
        SettingActivity set = open(SettingActivity.class, next(SettingActivity.class));
        // One file goes in the cache directory and one in the image directory. The directories are
        // made first because they may not exist yet.
        File a = new File(AppInit.defaultCache, "x.tmp");
        File b = new File(AppInit.defaultImage, "y.tmp");
        a.getParentFile().mkdirs();
        b.getParentFile().mkdirs();
        assertTrue(a.createNewFile() && b.createNewFile());
        set.findViewById(R.id.rlCleanCache).performClick();
        waitUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cleaning deletes the files but leaves both directories in place.
        assertFalse(a.exists() || b.exists());
        assertTrue(a.getParentFile().isDirectory() && b.getParentFile().isDirectory());

        set.findViewById(R.id.tvLogout).performClick();
        // Logout finishes settings and the main screen under it, opens login, and leaves no user
        // logged in.
        assertTrue(set.isFinishing() && main.isFinishing());
        next(LoginActivity.class);
        assertFalse(UserManager.ins().isLogin());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before setup, so closeAll still sees it if setup throws.
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    /**
     * Clicks the tab label by index (0 home, 1 loans, 2 account) and returns the view of the
     * fragment tagged tab plus that index.
     */
    private static View tab(MainActivity main, int i) {
        main.findViewById(new int[]{R.id.tvTabHome, R.id.tvTabLoan, R.id.tvTabMe}[i]).performClick();
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tab" + i).getView();
    }

    /**
     * Opens the popup under the anchor, clicks the child at index in the box, and checks that the
     * popup closed. load_more being hidden at once shows the list was cleared for a reload. The
     * wait then accepts either outcome: a shown list or the empty-data text.
     */
    private void pick(Fragment f, int anchor, int box, int index) {
        f.getView().findViewById(anchor).performClick();
        // Takes the newest popup window recorded by the application's shadow.
        PopupWindow w = shadowOf(AppInit.application).getLatestPopupWindow();
        assertTrue(w.isShowing());
        ((LinearLayout) w.getContentView().findViewById(box)).getChildAt(index).performClick();
        assertFalse(w.isShowing());
        View content = f.getView().findViewById(R.id.load_more);
        assertFalse(content.isShown());
        waitUntil(() -> content.isShown() || shown(f.getView(), "暂无数据"));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Class<?> type) {
        Intent i = nextStarted();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose text equals the given string and which is shown on
     * screen.
     */
    private static boolean shown(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return true;
        }
        // The loop condition also ends at once for a plain View, which has no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shown(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the screen's private dataList. The cast is unchecked, so a list of another type fails
     * only during iteration.
     */
    @SuppressWarnings("unchecked")
    private static List<Integer> ids(Object screen) {
        List<Integer> out = new ArrayList<>();
        for (LoanBean b : (List<LoanBean>) field(screen, "dataList")) {
            out.add(b.getId());
        }
        return out;
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field inherited from a
            // superclass is not found. Any reflection failure becomes an AssertionError that fails
            // the test.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
