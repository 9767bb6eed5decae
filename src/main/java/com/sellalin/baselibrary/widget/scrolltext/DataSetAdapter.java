package com.sellalin.baselibrary.widget.scrolltext;

import java.util.List;

/**
 * Items for the rolling text view; text() gives the line shown for an item.
 */
public abstract class DataSetAdapter<T> {

    final List<T> data;

    public DataSetAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract String text(T data);
}
