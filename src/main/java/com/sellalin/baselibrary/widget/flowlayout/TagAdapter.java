package com.sellalin.baselibrary.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tags of a TagFlowLayout: one view per item, and the positions selected at the start.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    final Set<Integer> preSelected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Selects these positions at once on the attached layout, without calling its OnSelectListener. */
    public void setSelectedList(int... poss) {
        preSelected.clear();
        for (int pos : poss) {
            preSelected.add(pos);
        }
        if (layout != null) {
            layout.select(preSelected);
        }
    }
}
