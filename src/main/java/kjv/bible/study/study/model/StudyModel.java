/*
 * Narrows ItemModel to study items, passing the data and the int type straight to its constructor.
 */
package kjv.bible.study.study.model;

import com.minovex.library.common.refresh.bean.ItemModel;

public class StudyModel<T> extends ItemModel<T> {
    public StudyModel(T data, int type) {
        super(data, type);
    }
}
