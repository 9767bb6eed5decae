package com.sellalin.baselibrary.widget.loadmore;

/**
 * Asked by a LoadMoreContainer to load the next page.
 */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
