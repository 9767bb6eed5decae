/*
 * Step one of the repayment flow: the user picks an amount on a seek bar and a term of 3, 6 or 9
 * from a single-choice tag row, and the view shows the monthly payment. The shared selectAmount
 * and the tag selection feed one formula, which is recomputed whenever either changes. The view is
 * inflated once and cached in rootView. initView must run before initData, because it creates
 * decimalFormat and preselects the first term, and initData needs both. Next posts a CoverOneEvent
 * with the amount and the term on the default EventBus for the hosting activity.
 */
package com.mg.pandaloan.cover.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sellalin.baselibrary.widget.flowlayout.FlowLayout;
import com.sellalin.baselibrary.widget.flowlayout.TagAdapter;
import com.sellalin.baselibrary.widget.flowlayout.TagFlowLayout;
import com.mg.pandaloan.R;
import com.mg.pandaloan.base.BaseFragment;
import com.mg.pandaloan.event.CoverOneEvent;
import com.mg.pandaloan.util.ToastUtil;
import com.warkiz.widget.IndicatorSeekBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 信用卡代还第一步：选择金额和期数
 */
public class CoverLoanOneFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CoverLoanOneFragment";

    TextView tvEveryTermAmount;

    Button btNext;

    IndicatorSeekBar isbAmount;

    TagFlowLayout tagFlow;

    DecimalFormat decimalFormat;

    List<String> list = new ArrayList<String>();

    /**
     * Starts at 1000, which is the amount used for the payment figure until the seek bar reports a
     * section change.
     */
    int selectAmount = 1000;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call. Later calls reuse the cached view and first
        // detach it from any earlier parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_one, null);
            initView(rootView, savedInstanceState);
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Maps the selected tag's label to its number of terms. With at most one selection the loop
     * sees zero or one index; with none it returns 0, which the callers treat as no term chosen.
     */
    private int getSelectTerm() {
        Set<Integer> selectedList = tagFlow.getSelectedList();
        int totalTerm = 0;
        for (Integer selectIndex : selectedList) {
            if (list.get(selectIndex).equals("3期")) {
                totalTerm = 3;
            } else if (list.get(selectIndex).equals("6期")) {
                totalTerm = 6;
            } else if (list.get(selectIndex).equals("9期")) {
                totalTerm = 9;
            }
        }

        return totalTerm;
    }

    private View rootView;

    protected void initView(View view, Bundle savedInstanceState) {
        rootView = view;
        tvEveryTermAmount = (TextView) view.findViewById(R.id.tvEveryTermAmount);
        btNext = (Button) view.findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
        isbAmount = (IndicatorSeekBar) view.findViewById(R.id.isbAmount);

        tagFlow = (TagFlowLayout) view.findViewById(R.id.tagFlow);
        // Single choice: at most one term tag can be selected at a time.
        tagFlow.setMaxSelectCount(1);
        list.add("3期");
        list.add("6期");
        list.add("9期");
        tagFlow.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String data) {
                final TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cell_tag,
                        tagFlow, false);
                tv.setText(data);
                return tv;
            }
        });


        tagFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Monthly payment is 2% of the amount plus the amount spread over the term, e.g.
                // 1000 over 6 terms gives 20 + 166.67 = 186.67. With no term left selected the
                // last figure stays.
                if (getSelectTerm() == 0) {
                    return;
                }
                double showValue = selectAmount * 0.02 + (double) selectAmount / getSelectTerm();
                tvEveryTermAmount.setText(Html.fromHtml(getShowText(decimalFormat.format(showValue))));
            }
        });

        // Preselects "3期" so that initData has a nonzero term for the first figure.
        tagFlow.getAdapter().setSelectedList(0);


        isbAmount.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
                // The label under the tick is parsed as the amount, so tick texts must be plain
                // integers; a non-numeric label makes Integer.valueOf throw NumberFormatException.
                selectAmount = Integer.valueOf(textBelowTick);
                if (getSelectTerm() == 0) {
                    return;
                }
                double showValue = selectAmount * 0.02 + (double) selectAmount / getSelectTerm();
                tvEveryTermAmount.setText(Html.fromHtml(getShowText(decimalFormat.format(showValue))));
            }

        });

        // The pattern "0.00" rounds to two decimals; for example, 186.666… prints as 186.67.
        decimalFormat = new DecimalFormat("0.00");
    }

    protected void initData() {
        // Same formula as the listeners: 1000 with the preselected 3 terms gives 20 + 333.33 =
        // 353.33.
        double showValue = selectAmount * 0.02 + (double) selectAmount / getSelectTerm();
        tvEveryTermAmount.setText(Html.fromHtml(getShowText(decimalFormat.format(showValue))));
    }


    private String getShowText(String value) {
        // The value is wrapped in a font tag, so Html.fromHtml colours only the amount red.
        return "每月还款<font color=\"#EB1212\">" + value + "</font>(元)";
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

        // Detaches the cached view from its container so it can be attached again when
        // onCreateView next returns it.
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
                // The activity reacts by moving to step two, once a term is chosen.
                if (getSelectTerm() == 0) {
                    ToastUtil.showToast("请填写完整信息！");
                    return;
                }
                EventBus.getDefault().post(new CoverOneEvent(selectAmount, getSelectTerm()));
                break;
        }
    }
}
