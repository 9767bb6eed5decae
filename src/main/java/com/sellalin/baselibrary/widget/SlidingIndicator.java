/*
 * setCount builds one blank dot view per page, and onItemSelect colours them. Dots have no
 * background until onItemSelect runs, so it is called after setCount, for example with the current
 * page.
 */
package com.sellalin.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots; the selected page's dot is red.
 */
public class SlidingIndicator extends LinearLayout {

    public SlidingIndicator(Context context) {
        this(context, null);
    }

    public SlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        removeAllViews();
        // The dot size is 6dp. At density 3 it gives 18 px dots with 9 px margins on each side,
        // which places dots 36 px apart centre to centre.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(dot, lp);
        }
    }

    public void onItemSelect(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every dot gets its own new drawable each call. A position outside 0 to count-1
            // leaves all dots grey.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.parseColor("#E8453C") : Color.parseColor("#CCCCCC"));
            getChildAt(i).setBackground(dot);
        }
    }
}
