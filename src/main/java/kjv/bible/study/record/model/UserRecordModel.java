/*
 * Passes its data and integer type straight to ItemModel, adding nothing.
 */
package kjv.bible.study.record.model;

import com.minovex.library.common.refresh.bean.ItemModel;

public class UserRecordModel<T> extends ItemModel<T> {
    public UserRecordModel(T data, int type) {
        super(data, type);
    }
}
