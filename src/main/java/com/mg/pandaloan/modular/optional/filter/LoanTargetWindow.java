/*
 * Popup with two option boxes, amount ranges and terms. Each box is built by FilterWindow.fill
 * with its first row highlighted, matching rangeIndex and termIndex starting at 0. A tap in either
 * box updates only that box's index, then posts both current picks together, so each event carries
 * a full range-and-term pair.
 */
package com.mg.pandaloan.modular.optional.filter;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mg.pandaloan.R;
import com.mg.pandaloan.event.TargetChangedEvent;
import com.mg.pandaloan.server.bean.LoanRangeBean;
import com.mg.pandaloan.server.bean.LoanTermBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款意向窗口：金额与期限各选一项（初始为第一项），任一选中后发送 TargetChangedEvent
 */
public class LoanTargetWindow extends FilterWindow {

    private List<LoanRangeBean> ranges;
    private List<LoanTermBean> terms;
    private LinearLayout llRanges;
    private int rangeIndex = 0;
    private int termIndex = 0;

    public LoanTargetWindow(Activity activity, List<LoanRangeBean> ranges, List<LoanTermBean> terms) {
        super(activity, R.layout.window_filter_target);
        this.ranges = ranges;
        this.terms = terms;
        List<String> names = new ArrayList<String>();
        for (LoanRangeBean bean : ranges) {
            names.add(bean.getName());
        }
        llRanges = (LinearLayout) getContentView().findViewById(R.id.llRanges);
        fill(llRanges, names, 0);
        names = new ArrayList<String>();
        for (LoanTermBean bean : terms) {
            names.add(bean.getName());
        }
        fill((LinearLayout) getContentView().findViewById(R.id.llTerms), names, 0);
    }

    @Override
    protected void onPick(LinearLayout box, int index) {
        // Boxes are told apart by reference; any box other than llRanges is treated as the terms
        // box.
        if (box == llRanges) {
            rangeIndex = index;
        } else {
            termIndex = index;
        }
        // Guards the starting index 0 when a list is empty. For example, tapping the third term
        // with ranges untouched posts range 0 with term 2.
        if (rangeIndex < ranges.size() && termIndex < terms.size()) {
            LoanRangeBean range = ranges.get(rangeIndex);
            LoanTermBean term = terms.get(termIndex);
            EventBus.getDefault().post(new TargetChangedEvent(term.getId(), range.getId(), term.getName(), range.getName()));
        }
    }
}
