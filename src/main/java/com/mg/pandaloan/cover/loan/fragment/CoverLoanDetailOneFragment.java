/*
 * Lets the user pick a loan amount on a tick seek bar and a term of 3, 6 or 9 periods from
 * single-choice tags, then shows the monthly repayment. The repayment is the amount divided by the
 * term plus a flat 2 percent of the amount. It is recalculated whenever either input changes and
 * once at startup in initData. The next button posts both values as a CoverOneEvent for the
 * hosting activity and the confirmation page. The view is inflated and wired once, then reused
 * across onCreateView calls.
 */
package com.mg.pandaloan.cover.loan.fragment;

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

public class CoverLoanDetailOneFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;

    TagFlowLayout tagFlow;
    IndicatorSeekBar isbAmount;
    TextView tvEveryTermAmount;

    Button btNext;
    DecimalFormat decimalFormat;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so initView and initData run only on the first
        // call; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cover_loan_one, null);
            initView(rootView, savedInstanceState);
            initData();
        }
        // A view can have only one parent, so the cached view is detached from any old container
        // before being handed back.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * These are the tag labels. getSelectTerm maps each one back to its period count by exact text
     * match, so changing a label here needs the same change there.
     */
    List<String> list = new ArrayList<String>();

    protected void initView(View rootView, Bundle savedInstanceState) {
        this.rootView = rootView;
        tvEveryTermAmount = (TextView) rootView.findViewById(R.id.tvEveryTermAmount);
        btNext = (Button) rootView.findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
        isbAmount = rootView.findViewById(R.id.isbAmount);
        tagFlow = rootView.findViewById(R.id.tagFlow);
        // Only one tag can be selected, so getSelectTerm sees at most one index.
        tagFlow.setMaxSelectCount(1);
        list.add("3期");
        list.add("6期");
        list.add("9期");

        tagFlow.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tvTagRoot = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cell_tag, tagFlow, false);
                tvTagRoot.setText(o);
                return tvTagRoot;
            }
        });
        tagFlow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> set) {
                if (getSelectTerm() == 0) {
                    return;
                }
                // Example: 1000 over 3 terms gives 1000/3 + 1000*0.02 = 333.33 + 20 = 353.33,
                // shown as "353.33"; over 6 terms it is 166.67 + 20 = 186.67.
                double everyTermAmout=(double) selectAmount / getSelectTerm()+selectAmount*0.02;
                tvEveryTermAmount.setText(Html.fromHtml(getShowText(decimalFormat.format(everyTermAmout))));
            }
        });

        // Preselecting the first tag sets the term to 3 before initData runs, so its calculation
        // has a nonzero divisor.
        tagFlow.getAdapter().setSelectedList(0);
        isbAmount.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar,int thumbPosOnTick) {

            }
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar,int thumbPosOnTick,String textBelowTick,boolean fromUserTouch) {
                // The tick label text must parse as an integer, because Integer.valueOf throws
                // otherwise; the result becomes the amount used by the calculation and by the next
                // button.
                selectAmount=Integer.valueOf(textBelowTick);
                if (getSelectTerm() == 0) {
                    return;
                }
                double everyTermAmout=(double) selectAmount / getSelectTerm()+selectAmount*0.02;
                tvEveryTermAmount.setText(Html.fromHtml(getShowText(decimalFormat.format(everyTermAmout))));
            }


            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar,int progress, float progressFloat, boolean fromUserTouch) {

            }
        });
        // initData formats with this, so initView must finish before initData is called.
        decimalFormat = new DecimalFormat("0.00");

    }

    /**
     * Returns 3, 6 or 9 for the selected tag, or 0 when nothing is selected; callers treat 0 as no
     * term and skip the calculation or block the next step.
     */
    private int getSelectTerm() {
        Set<Integer> intList = tagFlow.getSelectedList();
        int selectTrem = 0;
        for (int i : intList) {
            if (list.get(i).equals("3期")) {
                selectTrem = 3;
            } else if (list.get(i).equals("6期")) {
                selectTrem = 6;
            } else if (list.get(i).equals("9期")) {
                selectTrem = 9;
            }
        }

        return selectTrem;
    }

    /**
     * This amount is used until the seek bar reports its first section change.
     */
    int selectAmount = 1000;

    protected void initData() {
        double  everyTermAmout=(double) selectAmount / getSelectTerm()+selectAmount*0.02;
        tvEveryTermAmount.setText(Html.fromHtml(getShowText(decimalFormat.format(everyTermAmout))));
    }

    private String getShowText(String s) {
        // The amount goes inside a colored font tag, which Html.fromHtml renders in the text view,
        // followed by the yuan unit label.
        return "每月还款<font color=\"#EB1212\">" + s + "</font>(元)";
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
        // Detaching here lets the cached view join a new container when onCreateView runs again.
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
                // With no term picked, a toast asks for complete input and nothing is posted.
                // Otherwise the activity moves to page two, and page three fills its summary from
                // the event.
                if (getSelectTerm() == 0) {
                    ToastUtil.showToast("请填写完整信息！");
                    return;
                }
                EventBus.getDefault().post(new CoverOneEvent(selectAmount,getSelectTerm()));
                break;
        }
    }
}
