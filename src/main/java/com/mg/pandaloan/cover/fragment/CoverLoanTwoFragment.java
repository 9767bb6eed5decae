/*
 * Collects the applicant's personal details for the second step of the form: name, ID number, bank
 * card and address in text fields, plus professional identity, education and monthly income in
 * three spinners. The spinners get their options in initData. When Next is tapped, onClick checks
 * that every field is filled and every spinner has a real choice, then posts a NextEvent for step
 * three. As in the other steps, the inflated view is cached in rootView and reused.
 */
package com.mg.pandaloan.cover.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.constant.AppKey;
import com.mg.pandaloan.event.NextEvent;
import com.mg.pandaloan.util.ToastUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

public class CoverLoanTwoFragment extends BaseFragment implements View.OnClickListener {

    private static final  String    TAG = "CoverLoanTwoFragment";
    private View rootView;
    EditText etName;
    NiceSpinner nsProfessionalIdentity;
    NiceSpinner nsEdu;
    EditText etIdNo;
    NiceSpinner nsMonthlyIncome;
    EditText etBankCard;
    EditText etAddress;
    Button btNext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and spinner population happen only once per fragment instance; later calls
        // return the cached view, so entered values survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_two, null);
            this.initView(rootView, savedInstanceState);
            this.initData();
        }
        // A reused view may still belong to its previous container and must be detached before
        // being returned for re-adding.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(final View view, Bundle savedInstanceState) {
        rootView = view;
        btNext=(Button)view.findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
        nsProfessionalIdentity=(NiceSpinner)view.findViewById(R.id.nsProfessionalIdentity);
        nsEdu=(NiceSpinner)view.findViewById(R.id.nsEdu);
        nsMonthlyIncome=(NiceSpinner)view.findViewById(R.id.nsMonthlyIncome);
        etName=(EditText)view.findViewById(R.id.etName);
        etIdNo=(EditText)view.findViewById(R.id.etIdNo);
        etBankCard=(EditText)view.findViewById(R.id.etBankCard);
        etAddress=(EditText)view.findViewById(R.id.etAddress);
    }
    /**
     * Index 0 of each list is a placeholder prompt that onClick treats as "nothing chosen", so it
     * must stay first. Adding an option anywhere else leaves validation unchanged.
     */
    protected void initData() {
        List<String> professionalIdentitys = new LinkedList<>(Arrays.asList("请选择", "授薪人士", "私营业主", "自由职业", "在校大学生"));
        nsProfessionalIdentity.attachDataSource(professionalIdentitys);
        List<String> edus= new LinkedList<>(Arrays.asList("请选择", "博士及以上", "硕士", "大学本科","大学专科","高中/中专/技校","初中","初中以下"));
        nsEdu.attachDataSource(edus);
        List<String> incomes= new LinkedList<>(Arrays.asList("请选择", "1000-5000", "5001-8000", "8001-12000","12001-20000","20001-30000","30000以上"));
        nsMonthlyIncome.attachDataSource(incomes);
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
        // Detaches the cached view so the next onCreateView can attach it again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                // Each text field is trimmed, so input made only of spaces counts as empty. Any
                // empty field, or any spinner left at its index-0 placeholder, shows a toast and
                // returns without posting.
                if(TextUtils.isEmpty(etAddress.getText().toString().trim())
                        ||TextUtils.isEmpty(etBankCard.getText().toString().trim())
                        ||TextUtils.isEmpty(etIdNo.getText().toString().trim())
                        ||TextUtils.isEmpty(etName.getText().toString().trim())
                        || nsEdu.getSelectedIndex()==0
                        || nsMonthlyIncome.getSelectedIndex()==0
                        || nsProfessionalIdentity.getSelectedIndex()==0){
                    ToastUtil.showToast("请填写完整信息！");
                    return;
                }
                // Posted only after every check passes, to move on to step three.
                EventBus.getDefault().post(new NextEvent(AppKey.COVER_INDEX_THREE));
                break;
        }
    }
}
