/*
 * Builds one child view per adapter item and keeps a set of selected positions, copying it into
 * each child's selected state. A tap goes through toggle, which applies the selection limit,
 * redraws the states through select, and then tells the OnSelectListener. select can also be
 * reached from TagAdapter.setSelectedList, and it changes the states without calling the listener.
 */
package com.sellalin.baselibrary.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of tags from a TagAdapter; a tap toggles a tag's selection.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    /**
     * Values of 0 or less, such as the default -1, set no limit. A value of 1 makes each tap
     * replace the selection.
     */
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // The back link lets the adapter's setSelectedList reach this layout later.
        adapter.layout = this;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tag);
        }
        // Applies the positions chosen on the adapter before it was attached. Positions match
        // child indexes because views are added in adapter order.
        select(adapter.preSelected);
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    void select(Set<Integer> positions) {
        selected.clear();
        selected.addAll(positions);
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the child range stays in the set but marks no view.
            getChildAt(i).setSelected(selected.contains(i));
        }
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            selected.remove(position);
        } else if (maxSelectCount == 1) {
            selected.clear();
            selected.add(position);
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            return;
        } else {
            selected.add(position);
        }
        // A copy is passed because select clears selected before adding all; passing the set
        // itself would leave it empty.
        select(new HashSet<>(selected));
        if (onSelectListener != null) {
            // The listener gets its own copy, so changing it leaves the layout's selection alone.
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }
}
