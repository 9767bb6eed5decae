/*
 * Runs a three-step loan application in a pager with swiping turned off, so pages change only
 * through code. Page one's fragment posts CoverOneEvent, which moves the pager to page two. A
 * NextEvent either moves to the page index it carries or, for the submit index, closes the screen.
 * Each page selection updates the step title, the progress lines and currentIndex, and the back
 * button or key uses currentIndex to step back one page before leaving. The activity subscribes to
 * EventBus in initData and unsubscribes in onDestroy.
 */
package com.mg.pandaloan.cover.loan.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellalin.baselibrary.widget.CustomViewPager;
import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.cover.loan.adapter.TabAdapter;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanDetailOneFragment;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanDetailThreeFragment;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanDetailTwoFragment;
import com.mg.pandaloan.event.CoverOneEvent;
import com.mg.pandaloan.event.NextEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverLoanActivity extends BaseActivity {
    CustomViewPager vpContent;
    TabAdapter pagerAdapter;
    TextView tvTitle;
    View vLine1,vLine2,vLine3;
    @Override
    public void initView() {
        vpContent = (CustomViewPager) findViewById(R.id.vpContent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        vLine1 = findViewById(R.id.vLine1);
        vLine2 = findViewById(R.id.vLine2);
        vLine3 = findViewById(R.id.vLine3);
        // With paging off, users cannot swipe past a step without passing its checks; only
        // setCurrentItem moves between pages.
        vpContent.setPagingEnabled(false);


        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
    }

    ImageButton ib_back;

    @Override
    public void initData() {
        pagerAdapter = new TabAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new CoverLoanDetailOneFragment(), "");
        pagerAdapter.addFragment(new CoverLoanDetailTwoFragment(), "");
        pagerAdapter.addFragment(new CoverLoanDetailThreeFragment(), "");
        // A limit of 3 keeps all three fragments created together, so the third page is already
        // subscribed to CoverOneEvent when page one posts it.
        vpContent.setOffscreenPageLimit(3);
        vpContent.setAdapter(pagerAdapter);
        vpContent.setCurrentItem(AppKey.COVER_INDEX_ONE);
        // The listener is attached after the first setCurrentItem, so the starting page gets no
        // onPageSelected call; currentIndex starts at the first index for that reason.
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // vLine2 and vLine3 act as a progress bar: both are hidden on step one, vLine2
                // shows on step two, and both show on step three.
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
                    currentIndex=AppKey.COVER_INDEX_THREE;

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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cover_loan;
    }

    /**
     * COVER_INDEX_SUBMIT marks the end of the flow and closes the activity; any other index is
     * treated as a page to show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(NextEvent event) {
            if (event.getIndex() == AppKey.COVER_INDEX_SUBMIT) {
                this.finish();
            } else {
                vpContent.setCurrentItem(event.getIndex());
            }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CoverOneEvent event) {
        vpContent.setCurrentItem(AppKey.COVER_INDEX_TWO);
    }

    int currentIndex=AppKey.COVER_INDEX_ONE;
    @Override
    public void onBackPressed() {
        // Back goes from step three to two and from two to one, and only on the first step does it
        // leave the activity; currentIndex changes only in onPageSelected, so it follows the
        // visible page.
        if(currentIndex==AppKey.COVER_INDEX_THREE){
            vpContent.setCurrentItem(AppKey.COVER_INDEX_TWO);
        }else  if(currentIndex==AppKey.COVER_INDEX_TWO){
            vpContent.setCurrentItem(AppKey.COVER_INDEX_ONE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the finished activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
