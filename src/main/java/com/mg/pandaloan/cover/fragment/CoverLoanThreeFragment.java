/*
 * Shows the loan summary for the last step of a multi-step form and submits it. Figures arrive as
 * a CoverOneEvent over EventBus, and onMoonEvent fills the amount, term, per-period payment and
 * service-charge fields from it. Two date pickers fill the deduction-date and monthly-day fields.
 * The Next button shows a loading dialog, then after two seconds updates the cover state in
 * UserManager and posts a submit NextEvent. The inflated view is cached in rootView and reused
 * whenever the view is recreated.
 */
package com.mg.pandaloan.cover.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.mg.pandaloan.R;
import com.mg.pandaloan.UserManager;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.event.CoverOneEvent;
import com.mg.pandaloan.event.NextEvent;
import com.mg.pandaloan.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoverLoanThreeFragment extends BaseFragment implements View.OnClickListener {

    private static final  String    TAG = "CoverLoanThreeFragment";
    /**
     * Always formats to exactly two decimals, for example 1200 becomes "1200.00". It is built in
     * initView, so onMoonEvent relies on initView having run first.
     */
    DecimalFormat decimalFormat;
    private View rootView;
    private TextView tvLoanAmount;
    private TextView tvLoanTerm;
    private TextView tvAmountEachPeriod;
    private TextView tvEachDay;

    private TextView tvServiceharges;
    private TextView tvDownPayment;//扣款日
    private TextView tvDownPaymentQuota;
    private Button btNext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view lookup and listener wiring happen only once per fragment instance,
        // because the view kept in rootView is returned again on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_three, null);
            this.initView(rootView, savedInstanceState);
            this.initData();
        }
        // A reused view may still sit in its old container, and Android refuses to add a view that
        // already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Paired with the unregister in onDestroyView, so onMoonEvent only receives events while
        // the text views exist.
        EventBus.getDefault().register(this);
        return rootView;
    }

    protected void initView(final View view, Bundle savedInstanceState) {
        rootView = view;
        tvLoanAmount = (TextView) rootView.findViewById(R.id.tvLoanAmount);
        tvLoanTerm = (TextView) rootView.findViewById(R.id.tvLoanTerm);
        tvAmountEachPeriod = (TextView) rootView.findViewById(R.id.tvAmountEachPeriod);
        tvEachDay = (TextView) rootView.findViewById(R.id.tvEachDay);
        tvServiceharges = (TextView) rootView.findViewById(R.id.tvServiceharges);
        tvDownPayment = (TextView) rootView.findViewById(R.id.tvDownPayment);
        tvDownPaymentQuota = (TextView) rootView.findViewById(R.id.tvDownPaymentQuota);
        btNext = (Button) rootView.findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
        tvDownPayment.setOnClickListener(this);
        tvEachDay.setOnClickListener(this);
        decimalFormat=new DecimalFormat("0.00");
    }

    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its container so a later onCreateView can attach it again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog shows the date with dashes, but the text view gets slashes, so a pick of the
     * fifth of March shows there as year/03/05.
     */
    private void showDayPopupWindow() {
        DatePickDialog dialog = new DatePickDialog(getContext());
        dialog.setYearLimt(5);
        dialog.setTitle("选择日期");
        dialog.setType(DateType.TYPE_ALL);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd");
                String s=formatter.format(date);
                tvDownPayment.setText(s);
            }
        });
        dialog.show();
    }

    /**
     * Same picker, but only the zero-padded day of the month is kept, with a 日 suffix, so a pick
     * of the fifth shows as "05日".
     */
    private void showDayPopupWindowTow() {
        DatePickDialog dialog = new DatePickDialog(getContext());
        dialog.setYearLimt(5);
        dialog.setTitle("选择日期");
        dialog.setType(DateType.TYPE_ALL);
        dialog.setMessageFormat("dd");
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                SimpleDateFormat formatter=new SimpleDateFormat("dd");
                String s=formatter.format(date);
                tvEachDay.setText(s+"日");
            }
        });
        dialog.show();
    }

    /**
     * Runs on the main thread because it writes to text views, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CoverOneEvent moonEvent) {
        tvLoanAmount.setText("￥"+String.valueOf(moonEvent.getTotalAmout()));
        tvLoanTerm.setText(String.valueOf(moonEvent.getTerm())+"期");
        //每期金额 = 贷款金额/期数+额外收费（2%）
        double showValue=(double) moonEvent.getTotalAmout()/moonEvent.getTerm()+(moonEvent.getTotalAmout()*0.02);
        tvAmountEachPeriod.setText("￥"+decimalFormat.format(showValue));
        tvDownPaymentQuota.setText("￥"+decimalFormat.format(showValue));
        // Service charge is 2% of the total for each period, times the term: 10000*0.02*10 =
        // 2000.00.
        tvServiceharges.setText("￥"+decimalFormat.format(moonEvent.getTotalAmout()*0.02*moonEvent.getTerm()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                showLoadingDialog();
                // The Handler is created on the click's thread, the main thread, so run() also
                // executes there after 2000 ms. The loading dialog stays up until the state update
                // and the event post are done.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("提交成功，等待审核!");
                        UserManager.ins().updateCoverState();
                        // Closes the flow; the second step posts COVER_INDEX_THREE.
                        EventBus.getDefault().post(new NextEvent(AppKey.COVER_INDEX_SUBMIT));
                        hideLoadingDialog();
                    }
                },2000);

                break;
            // Both date fields are clickable because initView registered this fragment as their
            // listener; each one opens its own picker.
            case R.id.tvDownPayment:
                showDayPopupWindow();
                break;
            case R.id.tvEachDay:
                showDayPopupWindowTow();
                break;
        }
    }
}
