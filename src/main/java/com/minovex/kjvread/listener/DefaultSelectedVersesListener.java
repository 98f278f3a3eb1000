/*
 * Gives every SelectedListener callback an empty body, so a subclass overrides only the selection
 * events it needs.
 */
package com.minovex.kjvread.listener;

/**
 * 默认SelectedVersesListener的实现（用于经文选择回调事件有非必要实现的事件时）
 */
public abstract class DefaultSelectedVersesListener implements SelectedListener {
    @Override
    public void onSomeVersesSelected() {
        // empty
    }

    @Override
    public void onNoVersesSelected() {
        // empty
    }

    @Override
    public void onVerseSingleClick(final int inVerse) {
        // empty
    }
}
