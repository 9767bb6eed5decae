/*
 * Turns each item of the adapter's list into its text line, in list order, and hands the lines to
 * the inherited setDataSource.
 */
package com.sellalin.baselibrary.widget.scrolltext;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The rolling text view fed through a DataSetAdapter.
 */
public class VerticalScrollTextView extends com.sellalin.baselibrary.widget.VerticalScrollTextView {

    public VerticalScrollTextView(Context context) {
        super(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setDataSetAdapter(DataSetAdapter<T> adapter) {
        // The lines are read once at call time, so later changes to the adapter's list show only
        // after the adapter is set again.
        List<String> lines = new ArrayList<>();
        for (T item : adapter.data) {
            lines.add(adapter.text(item));
        }
        setDataSource(lines);
    }
}
