/*
 * Hosts the three-step credit-card repayment flow in a pager with swiping turned off, so pages
 * change only from code. The step fragments post events on the default EventBus: CoverOneEvent
 * moves to step two, and NextEvent carries a target index that either selects that page or, when
 * it is the submit index, closes the activity. The page listener updates the title, the progress
 * lines and currentIndex, and back presses read currentIndex to step back one page. Registration
 * happens at the end of initData and is undone in onDestroy.
 */
package com.mg.pandaloan.cover.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellalin.baselibrary.widget.CustomViewPager;
import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.cover.loan.adapter.TabAdapter;
import com.mg.pandaloan.cover.fragment.CoverLoanOneFragment;
import com.mg.pandaloan.cover.fragment.CoverLoanThreeFragment;
import com.mg.pandaloan.cover.fragment.CoverLoanTwoFragment;
import com.mg.pandaloan.event.CoverOneEvent;
import com.mg.pandaloan.event.NextEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信用卡代还三步流程页面
 */
public class CoverLoanActivity extends BaseActivity {

    private static final String TAG = "CoverLoanActivity";

    CustomViewPager vpContent;

    TabAdapter pagerAdapter;

    TextView tvTitle;

    View vLine1, vLine2, vLine3;

    ImageButton ib_back;

    /**
     * Mirrors the selected page. Only the page listener sets it, so it stays at step one until a
     * page change is reported.
     */
    int currentIndex = AppKey.COVER_INDEX_ONE;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cover_loan;
    }

    @Override
    public void initView() {
        vpContent = (CustomViewPager) findViewById(R.id.vpContent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        vLine1 = findViewById(R.id.vLine1);
        vLine2 = findViewById(R.id.vLine2);
        vLine3 = findViewById(R.id.vLine3);
        // Swiping is disabled so the user cannot skip a step; only the setCurrentItem calls made
        // from events and back presses move the pager.
        vpContent.setPagingEnabled(false);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
    }


    @Override
    public void initData() {
        pagerAdapter = new TabAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new CoverLoanOneFragment(), "");
        pagerAdapter.addFragment(new CoverLoanTwoFragment(), "");
        pagerAdapter.addFragment(new CoverLoanThreeFragment(), "");

        // A limit of 3 keeps every step fragment attached when it is off screen, so moving between
        // steps does not tear down their views.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(pagerAdapter);
        vpContent.setCurrentItem(AppKey.COVER_INDEX_ONE);
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // vLine1 is never hidden, so the lines act as progress: page 1 shows one line,
                // page 2 shows two and page 3 shows all three.
                if (position == AppKey.COVER_INDEX_ONE) {
                    vLine2.setVisibility(View.INVISIBLE);
                    vLine3.setVisibility(View.INVISIBLE);
                    tvTitle.setText("信用卡代还1/3");
                    currentIndex = AppKey.COVER_INDEX_ONE;
                } else if (position == AppKey.COVER_INDEX_TWO) {
                    vLine2.setVisibility(View.VISIBLE);
                    vLine3.setVisibility(View.INVISIBLE);
                    tvTitle.setText("身份认证2/3");
                    currentIndex = AppKey.COVER_INDEX_TWO;
                } else if (position == AppKey.COVER_INDEX_THREE) {
                    vLine2.setVisibility(View.VISIBLE);
                    vLine3.setVisibility(View.VISIBLE);
                    tvTitle.setText("确认账单3/3");
                    currentIndex = AppKey.COVER_INDEX_THREE;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(NextEvent event) {
        // Index 3 is one past the last page, so it finishes the activity; any other index goes
        // straight to the pager, which then fires the page listener.
        if (event.getIndex() == AppKey.COVER_INDEX_SUBMIT) {
            finish();
        } else
            vpContent.setCurrentItem(event.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CoverOneEvent event) {
        vpContent.setCurrentItem(AppKey.COVER_INDEX_TWO);
    }

    @Override
    public void onBackPressed() {
        // Back walks one step at a time: from page 3 to page 2, from page 2 to page 1, and only on
        // page 1 does it leave the activity.
        if (currentIndex == AppKey.COVER_INDEX_THREE) {
            vpContent.setCurrentItem(AppKey.COVER_INDEX_TWO);
        } else if (currentIndex == AppKey.COVER_INDEX_TWO) {
            vpContent.setCurrentItem(AppKey.COVER_INDEX_ONE);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
