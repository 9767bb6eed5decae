/*
 * Hosts the three bottom tabs and swaps their fragments in one container. A tab click, or a
 * GoOptionalEvent from EventBus, calls showTab. showTab adds the chosen fragment the first time,
 * shows it on later visits, hides the others and marks the chosen tab selected. The activity
 * registers with EventBus in initData and unregisters in onDestroy.
 */
package com.mg.pandaloan.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.event.GoOptionalEvent;
import com.mg.pandaloan.modular.optional.OptionalFragment;
import com.mg.pandaloan.modular.person_center.PersonCenterFragment;
import com.mg.pandaloan.modular.recommand.RecommandFragment;
import com.mg.pandaloan.util.StatisticsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：首页、贷款、我的三个tab，每个fragment只创建一次，切换时显示/隐藏。
 */
public class MainActivity extends BaseActivity {

    private TextView[] tabs;
    /**
     * Starts at -1 so the first showTab(0) is not skipped by the same-index check.
     */
    private int currentIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        tabs = new TextView[]{(TextView) findViewById(R.id.tvTabHome), (TextView) findViewById(R.id.tvTabLoan),
                (TextView) findViewById(R.id.tvTabMe)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // tabs must already be set by initView, since showTab loops over them.
        showTab(0);
    }

    /**
     * Delivered on the main thread, where fragment transactions run; every such event switches to
     * the loan tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(GoOptionalEvent event) {
        showTab(1);
    }

    private void showTab(int index) {
        // Clicking the current tab does nothing, which also avoids an empty transaction.
        if (index == currentIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Tagged by position, so fragments restored by the system are reused, not added again.
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    // Position decides the fragment: 0 gives RecommandFragment, 1 OptionalFragment
                    // and 2 PersonCenterFragment, matching the order of tabs.
                    ft.add(R.id.flContent, i == 0 ? new RecommandFragment() : i == 1 ? new OptionalFragment()
                            : new PersonCenterFragment(), "tab" + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            tabs[i].setSelected(i == index);
        }
        // Executes the transaction immediately, so a later findFragmentByTag sees the added
        // fragment, and does not throw if the activity state was already saved.
        ft.commitNowAllowingStateLoss();
        currentIndex = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTabHome:
                StatisticsUtil.addEvent(AppKey.EVNET_NV_HOME);
                showTab(0);
                break;
            case R.id.tvTabLoan:
                StatisticsUtil.addEvent(AppKey.EVNET_NV_LOAN);
                showTab(1);
                break;
            case R.id.tvTabMe:
                StatisticsUtil.addEvent(AppKey.EVNET_NV_MYACOUNT);
                showTab(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
