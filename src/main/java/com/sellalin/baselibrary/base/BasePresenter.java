package com.sellalin.baselibrary.base;

/**
 * A presenter that a screen starts and cancels with its own life.
 */
public interface BasePresenter {
    void start();

    void cancel();
}
