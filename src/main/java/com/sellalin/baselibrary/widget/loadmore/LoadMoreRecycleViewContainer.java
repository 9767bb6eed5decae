/*
 * A vertical LinearLayout that finds a RecyclerView among its inflated children and asks a
 * LoadMoreHandler for the next page. It asks when scrolling shows the last item, if auto load is
 * on, or when the optional footer is tapped. loadMore and loadMoreFinish share the loading and
 * hasMore flags. loadMore sets loading and only loadMoreFinish clears it, so the handler must call
 * loadMoreFinish or no further request is made. The footer label follows these flags.
 */
package com.sellalin.baselibrary.widget.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalin.baselibrary.widget.recycle.WrapRecyclerView;

/**
 * Holds a RecyclerView (from XML) and asks for the next page when its last item shows (auto load)
 * or when the footer is tapped.
 */
public class LoadMoreRecycleViewContainer extends LinearLayout implements LoadMoreContainer {

    private RecyclerView recyclerView;
    private TextView footer;
    private LoadMoreHandler handler;
    private boolean autoLoadMore = true;
    /**
     * Starts true so the first request can be made before any answer has come back.
     */
    private boolean hasMore = true;
    /**
     * Blocks repeat requests while scroll events keep arriving with the last item in view.
     */
    private boolean loading;

    public LoadMoreRecycleViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreRecycleViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML must give a RecyclerView child before inflation finishes. If there are several,
        // the last one found is used.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(i);
            }
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // onScrolled fires on every scroll step, so the loading check in loadMore is what
                // limits this to one request at a time.
                if (autoLoadMore && lastItemVisible()) {
                    loadMore();
                }
            }
        });
    }

    private boolean lastItemVisible() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // For a WrapRecyclerView only data items are counted, so a list holding just header and
        // footer views never starts a load.
        int data = recyclerView instanceof WrapRecyclerView ? ((WrapRecyclerView) recyclerView).getDataCount()
                : lm == null ? 0 : lm.getItemCount();
        // The last visible position is compared with the total item count, footers included.
        // Example: 10 data items plus a footer give 11 items, so a load starts once position 10,
        // the footer, is visible.
        return lm instanceof LinearLayoutManager && data > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1;
    }

    private void loadMore() {
        if (loading || !hasMore || handler == null) {
            return;
        }
        // Set before the handler is called, so a handler that answers at once through
        // loadMoreFinish still leaves loading false.
        loading = true;
        updateFooter();
        handler.onLoadMore(this);
    }

    private void updateFooter() {
        if (footer != null) {
            // Picks the label by state in this order: loading first, then hasMore, otherwise the
            // last label.
            footer.setText(loading ? "加载中..." : hasMore ? "点击加载更多" : "没有更多了");
        }
    }

    @Override
    public void useDefaultFooter(int visibility) {
        // A GONE item would still take its height inside a RecyclerView, so a hidden footer is not made.
        if (visibility == GONE) {
            return;
        }
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.parseColor("#888888"));
        // 12 dp converted to pixels for the top and bottom padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setVisibility(visibility);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        updateFooter();
        // Inside a WrapRecyclerView the footer scrolls as the list's last item. Otherwise it sits
        // fixed below the list in this LinearLayout.
        if (recyclerView instanceof WrapRecyclerView) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((WrapRecyclerView) recyclerView).addFootView(footer);
        } else {
            addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // Clearing loading lets the next scroll or tap load again. hasMore false stops all later
        // requests until a later call sets it back.
        loading = false;
        this.hasMore = hasMore;
        updateFooter();
    }
}
