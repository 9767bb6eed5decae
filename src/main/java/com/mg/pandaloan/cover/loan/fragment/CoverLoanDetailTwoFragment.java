/*
 * A form step that collects name, ID number, bank card, address and three dropdown choices, and
 * moves the flow on only when all are filled. The inflated view is cached in the fragment, so the
 * inflation, the view lookups and the spinner data run once per fragment instance. Later
 * onCreateView calls hand back the same view. On Next, onClick checks every field and either shows
 * a toast or posts a NextEvent on the default EventBus.
 */
package com.mg.pandaloan.cover.loan.fragment;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

public class CoverLoanDetailTwoFragment extends BaseFragment implements View.OnClickListener {


    EditText etName;
    EditText etIdNo;
    EditText etBankCard;
    EditText etAddress;

    NiceSpinner nsEdu;
    NiceSpinner nsMonthlyIncome;
    NiceSpinner nsProfessionalIdentity;

    Button btNext;
    /**
     * Cached root view, null until the first onCreateView, so typed text and spinner choices
     * survive the view being destroyed and recreated.
     */
    private View rootView;

    public CoverLoanDetailTwoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and initializes; later calls reuse the cached view and do
        // not attach spinner data again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_two, null);
            initView(rootView, savedInstanceState);
            initData();
        }
        // A reused view may still sit in its old container, and Android throws
        // IllegalStateException when a view that already has a parent is added again, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    protected void initView(View rootView, Bundle savedInstanceState) {

        this.rootView = rootView;

        btNext = rootView.findViewById(R.id.btNext);
        btNext.setOnClickListener(this);

        nsProfessionalIdentity = rootView.findViewById(R.id.nsProfessionalIdentity);
        nsEdu = rootView.findViewById(R.id.nsEdu);
        nsMonthlyIncome = rootView.findViewById(R.id.nsMonthlyIncome);
        etName = rootView.findViewById(R.id.etName);
        etIdNo = rootView.findViewById(R.id.etIdNo);
        etBankCard = rootView.findViewById(R.id.etBankCard);
        etAddress = rootView.findViewById(R.id.etAddress);

        nsEdu.setArrowDrawable(R.drawable.tv_arrow_down);
        nsMonthlyIncome.setArrowDrawable(R.drawable.tv_arrow_down);
        nsProfessionalIdentity.setArrowDrawable(R.drawable.tv_arrow_down);
    }

    protected void initData() {
        // Arrays.asList returns a fixed-size list, so its contents are copied into a resizable
        // ArrayList. Entry 0 of each array acts as the "nothing chosen" slot, because onClick
        // rejects index 0.
        List<String> professionals = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.professionalIdentity)));
        nsProfessionalIdentity.attachDataSource(professionals);

        List<String> edu = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.edus)));
        nsEdu.attachDataSource(edu);

        List<String> incomes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.incomes)));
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
        // Detaching here leaves the cached view free to be returned by the next onCreateView.
        if (null != rootView) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // btNext is the only view that gets this fragment as its click listener.
        if (v.getId() == R.id.btNext) {
            // Text is trimmed, so whitespace-only input such as "   " becomes "" and counts as
            // empty. A spinner still on index 0 also fails the check.
            if (TextUtils.isEmpty(etAddress.getText().toString().trim()) || TextUtils.isEmpty(etBankCard.getText().toString().trim())
                    || TextUtils.isEmpty(etIdNo.getText().toString().trim()) || TextUtils.isEmpty(etName.getText().toString().trim())
                    || nsEdu.getSelectedIndex() == 0
                    || nsMonthlyIncome.getSelectedIndex() == 0
                    || nsProfessionalIdentity.getSelectedIndex() == 0
                    ) {
                // Only a toast is shown and no event is posted, so the flow stays on this step.
                ToastUtil.showToast("请填写完整信息！");
            } else {
                // Moves the flow on to step three once this step passed its checks.
                EventBus.getDefault().post(new NextEvent(AppKey.COVER_INDEX_THREE));
            }
        }
    }
}
