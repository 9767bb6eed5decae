/*
 * Popup listing sort orders with none preselected. Rows are built in datas order through
 * FilterWindow.fill, so the index passed to onPick names the same LoanOrderByBean. Its id and name
 * are posted as an OrderByChangedEvent on the default EventBus before the window dismisses.
 */
package com.mg.pandaloan.modular.optional.filter;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mg.pandaloan.R;
import com.mg.pandaloan.event.OrderByChangedEvent;
import com.mg.pandaloan.server.bean.LoanOrderByBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序窗口，选中后发送 OrderByChangedEvent
 */
public class OrderByPopWindow extends FilterWindow {

    private List<LoanOrderByBean> datas;

    public OrderByPopWindow(Activity activity, List<LoanOrderByBean> datas) {
        super(activity, R.layout.window_filter);
        this.datas = datas;
        List<String> names = new ArrayList<String>();
        for (LoanOrderByBean bean : datas) {
            names.add(bean.getName());
        }
        fill((LinearLayout) getContentView().findViewById(R.id.llOptions), names, -1);
    }

    @Override
    protected void onPick(LinearLayout box, int index) {
        LoanOrderByBean bean = datas.get(index);
        EventBus.getDefault().post(new OrderByChangedEvent(bean.getId(), bean.getName()));
    }
}
