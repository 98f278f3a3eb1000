package com.minovex.library.common.refresh.tips;

/**
 * Shows a list's loading, failed and empty tips over it; DefaultTipsHelper implements it.
 */
public interface TipsHelper {
    void showLoading();

    void showError();

    void showEmpty();

    void hideTips();
}
