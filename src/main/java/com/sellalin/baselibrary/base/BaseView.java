package com.sellalin.baselibrary.base;

/**
 * A view that is handed its presenter.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
