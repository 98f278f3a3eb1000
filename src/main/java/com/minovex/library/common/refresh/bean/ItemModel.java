/*
 * Wraps one list item's value with an int type tag, and implements CursorModel.
 */
package com.minovex.library.common.refresh.bean;

/**
 * Description: 每个item的数据类型
 */

public class ItemModel<T> implements CursorModel {

    protected T t;
    protected int type;    //可用于区分item类型
    /**
     * This starts as true and no method of this class changes it, so hasMore() always returns true
     * here.
     */
    private boolean hasMore = true;

    public ItemModel(T t, int type) {
        this.t = t;
        this.type = type;
    }

    public T getT() {
        return t;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "VerseModel{" +
                "t=" + t +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }
}
