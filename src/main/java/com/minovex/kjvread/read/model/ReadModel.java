/*
 * Passes a payload and its view type straight to ItemModel's constructor.
 */
package com.minovex.kjvread.read.model;

import com.minovex.library.common.refresh.bean.ItemModel;

public class ReadModel<T> extends ItemModel<T> {
    public ReadModel(T t, int viewType) {
        super(t, viewType);
    }
}
