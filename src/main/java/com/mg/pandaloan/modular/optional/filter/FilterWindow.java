package com.mg.pandaloan.modular.optional.filter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mg.pandaloan.R;

import java.util.List;

/**
 * Common part of the loan filter windows: full width, shown under the filter bar, one row per option.
 */
abstract class FilterWindow extends PopupWindow {

    protected Activity activity;
    private int margin;

    FilterWindow(Activity activity, int layoutId) {
        super(LayoutInflater.from(activity).inflate(layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public void setMargin(int y) {
        margin = y;
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.TOP, 0, margin);
    }

    /**
     * Adds a row per name to box, highlighting the row at selected (-1 for none). A tap highlights the
     * row, calls onPick with its index and dismisses the window.
     */
    protected void fill(final LinearLayout box, List<String> names, int selected) {
        final int first = box.getChildCount();
        for (int i = 0; i < names.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_filter_option, box, false);
            tv.setText(names.get(i));
            tv.setSelected(i == selected);
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = first; j < box.getChildCount(); j++) {
                        box.getChildAt(j).setSelected(j == first + index);
                    }
                    onPick(box, index);
                    dismiss();
                }
            });
            box.addView(tv);
        }
    }

    protected abstract void onPick(LinearLayout box, int index);
}
