/*
 * Wraps any adapter that is set in a WrapAdapter, which puts the header views before the inner
 * adapter's items and the footer views after them. Adapter positions run headers first, then data,
 * then footers. Headers and footers get view types from two negative ranges that encode their
 * index, so onCreateViewHolder can find the same view again. Any change the inner adapter signals
 * becomes a full notifyDataSetChanged on the wrapper.
 */
package com.sellalin.baselibrary.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views around the data of its adapter. The inner adapter
 * sees data positions only.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Header i gets type HEADER_TYPE + i and footer j gets FOOTER_TYPE + j. The inner adapter's
     * view types must stay outside these ranges.
     */
    private static final int HEADER_TYPE = -10000;
    private static final int FOOTER_TYPE = -20000;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Headers may be added before or after setAdapter. After it, the wrapper is refreshed so the
     * new view shows.
     */
    public void addHeaderView(View view) {
        headers.add(prepare(view));
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        footers.add(prepare(view));
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * RecyclerView items need RecyclerView.LayoutParams. Any other params are replaced with full
     * width, keeping an existing height or else WRAP_CONTENT.
     */
    private View prepare(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        }
        return view;
    }

    /** Number of data items, headers and footers excluded. */
    public int getDataCount() {
        // Returns 0 when no adapter is set.
        return wrapAdapter == null ? 0 : wrapAdapter.inner.getItemCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        // A new wrapper is made on each call, and null clears both the wrapper and the
        // RecyclerView's adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter<ViewHolder> inner;

        WrapAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            // Each inner notification is widened to a full refresh. Reporting the exact range
            // would need the inner positions shifted by headers.size().
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: 2 headers, 5 data items and 1 footer. Position 1 gives data -1 and type
            // HEADER_TYPE + 1. Position 7 gives data 5 and type FOOTER_TYPE + 0. Position 3 takes
            // the inner type of data item 1.
            int data = position - headers.size();
            if (data < 0) {
                return HEADER_TYPE + position;
            }
            if (data >= inner.getItemCount()) {
                return FOOTER_TYPE + data - inner.getItemCount();
            }
            return inner.getItemViewType(data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                // Each header view backs one holder. The empty anonymous subclass exists because
                // ViewHolder is abstract.
                return new ViewHolder(headers.get(viewType - HEADER_TYPE)) { };
            }
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                return new ViewHolder(footers.get(viewType - FOOTER_TYPE)) { };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Sends the two-argument bind through the payload version with an empty list, which
            // means a full bind.
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int data = position - headers.size();
            // Header and footer holders need no binding. The inner adapter gets the data position,
            // shifted back by the header count.
            if (data >= 0 && data < inner.getItemCount()) {
                inner.onBindViewHolder(holder, data, payloads);
            }
        }
    }
}
