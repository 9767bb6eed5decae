package com.sellalin.baselibrary.widget.loadmore;

/**
 * A list holder that asks its LoadMoreHandler for more items at the end of the list.
 */
public interface LoadMoreContainer {

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void useDefaultFooter(int visibility);
}
