/*
 * Drives the cover-mode home screen and its three-page loan application in Robolectric, checking
 * view text, toasts and which activity each click starts. Screens are built through open, which
 * records each controller in opened so that closeScreens can tear them down after the test, newest
 * first. Both tests share the UserManager singleton, and the cover state it holds decides what the
 * account row, the card label and a card click show. card, page and text read views by id, and
 * card idles the main looper first so that posted layout work has already run.
 */
package com.mg.pandaloan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mg.pandaloan.AppTestBase;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.cover.activity.CoverActivity;
import com.mg.pandaloan.cover.loan.activity.CoverLoanActivity;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanDetailOneFragment;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanDetailThreeFragment;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanDetailTwoFragment;
import com.mg.pandaloan.ui.activity.SettingActivity;
import com.mg.pandaloan.webview.GeneralWebActivity;
import com.sellalin.baselibrary.widget.CustomViewPager;
import com.sellalin.baselibrary.widget.flowlayout.TagFlowLayout;
import com.warkiz.widget.IndicatorSeekBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Cover mode: the cover home's card and account rows, and the three-step application. */
public class CoverModeTest extends AppTestBase {
    /**
     * Controllers of every screen opened in the current test, with the newest at index 0.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // Runs each activity from resumed through destroyed, so no screen outlives its test.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void coverHomeShowsTheCardAndTheAccountRowsFollowTheCoverState() {
        login("13812345678", "张小明");
        CoverActivity home = open(CoverActivity.class, null);
        assertEquals("信用卡代还", text(card(home), R.id.tvTitle));
        assertEquals("立即申请", text(card(home), R.id.tvState));
        RecyclerView cards = home.findViewById(R.id.wrvRecommandProdcuts);
        // Scrolling and then idling lets the RecyclerView lay out position 2, because
        // findViewByPosition returns only rows that are laid out.
        cards.scrollToPosition(2);
        idle();
        View closed = cards.getLayoutManager().findViewByPosition(2);
        assertEquals("敬请期待", text(closed, R.id.tvState));
        closed.performClick();
        // A card marked 敬请期待 starts no activity when clicked.
        assertNull(nextStarted());
        home.findViewById(R.id.tvTabMe).performClick();
        idle();
        // Switching to the account tab hides the product list.
        assertFalse(home.findViewById(R.id.wrvRecommandProdcuts).isShown());
        // Phone masking keeps the first four and last four digits with four stars between. So
        // 13812345678 becomes 1381****5678, even though only three digits are hidden. The name
        // keeps its first and last characters.
        assertEquals("1381****5678", text(home.getWindow().getDecorView(), R.id.tvPhoneNumber));
        assertEquals("张*明", text(home.getWindow().getDecorView(), R.id.tvUserName));
        home.findViewById(R.id.rlAuthentication).performClick();
        assertEquals("暂无申请记录", ShadowToast.getTextOfLatestToast());
        // Changing the stored cover state moves the authentication row from the no-record toast to
        // the under-review toast.
        UserManager.ins().updateCoverState();
        home.findViewById(R.id.rlAuthentication).performClick();
        assertEquals("你的申请正在审核中", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.rlBill).performClick();
        assertEquals("暂无账单", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.rlSetting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.rlAbout).performClick();
        assertEquals(GeneralWebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wholeApplicationLeavesTheCardUnderReviewAndStepsNeedEveryField() {
        CoverActivity home = open(CoverActivity.class, null);
        card(home).performClick();
        Intent next = nextStarted();
        assertEquals(CoverLoanActivity.class.getName(), next.getComponent().getClassName());
        CoverLoanActivity apply = open(CoverLoanActivity.class, next);
        CustomViewPager pager = apply.findViewById(R.id.vpContent);

        View one = page(apply, CoverLoanDetailOneFragment.class);
        // The asserted payments fit the principal spread over the terms plus 2% of the principal
        // per month. The starting figure matches 1000 over 3 terms: 333.33 + 20 = 353.33.
        assertEquals("每月还款353.33(元)", text(one, R.id.tvEveryTermAmount));
        ((IndicatorSeekBar) one.findViewById(R.id.isbAmount)).setProgress(2);
        // At progress 2 the figure fits 3000 over 3 terms: 1000 + 60 = 1060.00.
        assertEquals("每月还款1060.00(元)", text(one, R.id.tvEveryTermAmount));
        View sixTerms = ((TagFlowLayout) one.findViewById(R.id.tagFlow)).getChildAt(1);
        assertEquals("6期", ((TextView) sixTerms).getText().toString());
        sixTerms.performClick();
        // Six terms: 3000 / 6 + 60 = 560.00 a month.
        assertEquals("每月还款560.00(元)", text(one, R.id.tvEveryTermAmount));
        // A second click deselects the term tag, so step one lacks a term, and Next must refuse
        // with a toast and stay on page 0.
        sixTerms.performClick();
        one.findViewById(R.id.btNext).performClick();
        idle();
        assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
        sixTerms.performClick();
        one.findViewById(R.id.btNext).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

        View two = page(apply, CoverLoanDetailTwoFragment.class);
        // Each picker field opens an alert dialog, and item 1 is chosen in each, so only the text
        // fields are left to test.
        for (int id : new int[]{R.id.nsEdu, R.id.nsMonthlyIncome, R.id.nsProfessionalIdentity}) {
            two.findViewById(id).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        }
        type(two, R.id.etAddress, "西安市雁塔区");
        // With name, ID number and card number still empty, Next refuses and the pager stays on
        // page 1.
        two.findViewById(R.id.btNext).performClick();
        idle();
        assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getCurrentItem());
        type(two, R.id.etName, "张小明");
        type(two, R.id.etIdNo, "610102199001011234");
        type(two, R.id.etBankCard, "6222020200112233445");
        two.findViewById(R.id.btNext).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());

        View three = page(apply, CoverLoanDetailThreeFragment.class);
        assertEquals("￥3000", text(three, R.id.tvLoanAmount));
        assertEquals("6期", text(three, R.id.tvLoanTerm));
        assertEquals("￥560.00", text(three, R.id.tvAmountEachPeriod));
        // The charge matches six months at 60 each: 560 × 6 = 3360 = 3000 + 360.
        assertEquals("￥360.00", text(three, R.id.tvServiceharges));
        three.findViewById(R.id.btNext).performClick();
        // Moves the main looper clock ahead two seconds so that work posted with a delay after
        // submitting runs before the finish check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(apply.isFinishing());
        assertFalse(UserManager.ins().getCoverState());

        // The home screen stays open behind the application, and its card now reads 审核中. A click
        // on it only shows a toast instead of starting the application again.
        assertEquals("审核中", text(card(home), R.id.tvState));
        card(home).performClick();
        assertEquals("你有一笔借款申请正在审批中！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    private <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        // setup drives create, start and resume so the views are ready. Inserting at index 0 makes
        // closeScreens destroy the latest screen first.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, c);
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so pending layout is done, then returns the view at adapter position 1, the
     * 信用卡代还 card. The result is null if that row is not laid out.
     */
    private static View card(CoverActivity home) {
        idle();
        RecyclerView list = home.findViewById(R.id.wrvRecommandProdcuts);
        return list.getLayoutManager().findViewByPosition(1);
    }

    /**
     * Returns the view of the first fragment of the given type in the activity's support fragment
     * manager. Failing with the type's simple name keeps a missing step page from turning into a
     * NullPointerException later.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
