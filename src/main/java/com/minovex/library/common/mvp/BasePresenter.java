package com.minovex.library.common.mvp;

/**
 * The Presenter interface
 */
public interface BasePresenter {
    /**
     * This is the only lifecycle hook every presenter must implement.
     */
    void onDestroy();
}
