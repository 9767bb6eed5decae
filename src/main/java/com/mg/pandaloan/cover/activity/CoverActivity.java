/*
 * Hosts two pages in one container and switches between them with a pair of tab labels. initData
 * adds both fragments once and hides the account page. Each tab tap runs selectTab, which shows
 * one fragment and hides the other. The fragments are kept rather than recreated, and the selected
 * label always follows the visible page.
 */
package com.mg.pandaloan.cover.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseActivity;
import com.mg.pandaloan.cover.fragment.CoverPersonCenterFragment;
import com.mg.pandaloan.cover.loan.fragment.CoverLoanFragment;

/**
 * Cover home: a loans tab and an account tab.
 */
public class CoverActivity extends BaseActivity {

    private TextView tvTabLoan;
    private TextView tvTabMe;
    private Fragment loanFragment;
    private Fragment meFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cover;
    }

    @Override
    public void initView() {
        tvTabLoan = (TextView) findViewById(R.id.tvTabLoan);
        tvTabMe = (TextView) findViewById(R.id.tvTabMe);
        tvTabLoan.setOnClickListener(this);
        tvTabMe.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loanFragment = new CoverLoanFragment();
        meFragment = new CoverPersonCenterFragment();
        // Both fragments are added to flContent here, and later only their hidden state changes,
        // so selectTab never adds or replaces.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContent, loanFragment)
                .add(R.id.flContent, meFragment)
                .hide(meFragment)
                .commit();
        tvTabLoan.setSelected(true);
    }

    /**
     * True shows the loans page and false shows the account page; label selection and fragment
     * visibility are set together.
     */
    private void selectTab(boolean loan) {
        tvTabLoan.setSelected(loan);
        tvTabMe.setSelected(!loan);
        getSupportFragmentManager().beginTransaction()
                .show(loan ? loanFragment : meFragment)
                .hide(loan ? meFragment : loanFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTabLoan:
                selectTab(true);
                break;
            case R.id.tvTabMe:
                selectTab(false);
                break;
        }
    }
}
