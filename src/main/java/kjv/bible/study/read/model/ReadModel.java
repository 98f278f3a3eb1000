/*
 * List row pairing a payload with an int row kind: 1 for a day, 2 for the header, 3 for the
 * trailing row.
 */
package kjv.bible.study.read.model;

import com.minovex.library.common.refresh.bean.ItemModel;

public class ReadModel<T> extends ItemModel<T> {
    public ReadModel(T first, int second) {
        super(first, second);
    }
}
