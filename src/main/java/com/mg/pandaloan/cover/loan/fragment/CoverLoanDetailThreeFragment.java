/*
 * Shows the confirmation step: it fills a loan summary from the amount and term carried by
 * CoverOneEvent, and lets the user pick a first repayment date and a monthly repayment day in date
 * dialogs. Submitting shows a loading dialog and waits two seconds. It then updates the cover
 * state through UserManager and posts NextEvent with the submit index, which makes the activity
 * close. The fragment subscribes to EventBus when its view is created and unsubscribes when the
 * view is destroyed, so it receives the summary only while its view exists.
 */
package com.mg.pandaloan.cover.loan.fragment;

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

public class CoverLoanDetailThreeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView tvLoanAmount, tvLoanTerm, tvAmountEachPeriod, tvEachDay, tvServiceharges, tvDownPayment, tvDownPaymentQuota;
    private Button btNext;
    DecimalFormat decimalFormat;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same caching as page one: inflate and bind once, then return the same view after
        // detaching it from any previous parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_three, null);
            initView(rootView, savedInstanceState);
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registration happens on every onCreateView call and is matched by the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;


    }

    protected void initView(View rootView, Bundle savedInstanceState) {
        this.rootView = rootView;
        tvLoanAmount = this.rootView.findViewById(R.id.tvLoanAmount);
        tvLoanTerm = this.rootView.findViewById(R.id.tvLoanTerm);
        tvAmountEachPeriod = this.rootView.findViewById(R.id.tvAmountEachPeriod);
        tvEachDay = this.rootView.findViewById(R.id.tvEachDay);
        tvServiceharges = this.rootView.findViewById(R.id.tvServiceharges);
        tvDownPayment = this.rootView.findViewById(R.id.tvDownPayment);
        tvDownPaymentQuota = this.rootView.findViewById(R.id.tvDownPaymentQuota);
        btNext = this.rootView.findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
        tvDownPayment.setOnClickListener(this);
        tvEachDay.setOnClickListener(this);
        // onMoonEvent formats money with this, so the summary can only be filled after initView
        // has run.
        decimalFormat = new DecimalFormat("0.00");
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
     * Per the setup comments, the dialog limits year choices to 5 above and below; the chosen date
     * appears on tvDownPayment as year/month/day.
     */
    private void showDayPopupWindow() {
        DatePickDialog dialog = new DatePickDialog(getContext());
//设置上下年分限制
        dialog.setYearLimt(5);
//设置标题
        dialog.setTitle("选择首期还款日");
//设置类型
        dialog.setType(DateType.TYPE_YMD);
//设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
//设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                SimpleDateFormat mdformat = new SimpleDateFormat("yyyy/MM/dd");
                String strDate = mdformat.format(date);
                tvDownPayment.setText(strDate);
            }
        });
        dialog.show();
    }


    /**
     * Only the day of the month is kept: a date on the 7th becomes "07日", because the "dd" pattern
     * pads to two digits.
     */
    private void showDayPopupWindowTow() {
        DatePickDialog dialog = new DatePickDialog(getContext());
//设置上下年分限制
        dialog.setYearLimt(5);
//设置标题
        dialog.setTitle("选择每期还款日");
//设置类型
        dialog.setType(DateType.TYPE_YMD);
//设置消息体的显示格式，日期格式
        dialog.setMessageFormat("dd日");
//设置选择回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                SimpleDateFormat mdformat = new SimpleDateFormat("dd");
                String strDate = mdformat.format(date);
                tvEachDay.setText(strDate + "日");
            }
        });
        dialog.show();
    }


    /**
     * Runs on the main thread, so the text views can be set directly. Example with amount 1000 and
     * term 3: the per-period and first-payment amounts are 1000/3 + 20 = 353.33, and the service
     * charge is 1000 * 0.02 * 3 = 60.00.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CoverOneEvent event) {
        tvLoanAmount.setText("￥" + String.valueOf(event.getTotalAmout()));
        tvLoanTerm.setText(String.valueOf(event.getTerm()) + "期");
        // Uses the same formula as page one, so the amount shown here matches what the user saw
        // before pressing next; page one posts the event only after checking that the term is
        // nonzero.
        double everyTermAmout = (double) event.getTotalAmout() / event.getTerm() + event.getTotalAmout() * 0.02;
        tvAmountEachPeriod.setText("￥" + decimalFormat.format(everyTermAmout));
        tvDownPaymentQuota.setText("￥" + decimalFormat.format(everyTermAmout));
        tvServiceharges.setText("￥" + decimalFormat.format(event.getTotalAmout() * 0.02 * event.getTerm()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDownPayment:
                showDayPopupWindow();
                break;
            case R.id.tvEachDay:
                showDayPopupWindowTow();
                break;
            case R.id.btNext:
                showLoadingDialog();
                // A Handler created here binds to the main thread's looper, because click
                // callbacks run there, so the delayed block can touch the UI.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("提交成功，等待审核!");
                        UserManager.ins().updateCoverState();
                        // The activity treats this index as the end of the flow and closes; the
                        // loading dialog is hidden afterwards in the same block.
                        EventBus.getDefault().post(new NextEvent(AppKey.COVER_INDEX_SUBMIT));
                        hideLoadingDialog();
                    }
                }, 2000);


                break;
        }
    }
}
