/*
 * Popup listing guarantee options with none preselected. The constructor builds the names in datas
 * order and passes them to FilterWindow.fill. A tapped row is highlighted, onPick gets its index
 * and the window dismisses. onPick then posts a ConditionChangedEvent with that bean's id and name
 * on the default EventBus.
 */
package com.mg.pandaloan.modular.optional.filter;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mg.pandaloan.R;
import com.mg.pandaloan.event.ConditionChangedEvent;
import com.mg.pandaloan.server.bean.LoanGuaranteeBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资质筛选窗口，选中后发送 ConditionChangedEvent
 */
public class LoanConditionWindow extends FilterWindow {

    private List<LoanGuaranteeBean> datas;

    public LoanConditionWindow(Activity activity, List<LoanGuaranteeBean> datas) {
        super(activity, R.layout.window_filter);
        this.datas = datas;
        List<String> names = new ArrayList<String>();
        for (LoanGuaranteeBean bean : datas) {
            names.add(bean.getName());
        }
        fill((LinearLayout) getContentView().findViewById(R.id.llOptions), names, -1);
    }

    @Override
    protected void onPick(LinearLayout box, int index) {
        LoanGuaranteeBean bean = datas.get(index);
        EventBus.getDefault().post(new ConditionChangedEvent(bean.getId(), bean.getName()));
    }
}
