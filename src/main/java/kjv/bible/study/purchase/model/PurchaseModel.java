/*
 * A list item model that pairs an item with an integer view type, using the ItemModel constructor.
 */
package kjv.bible.study.purchase.model;

import com.minovex.library.common.refresh.bean.ItemModel;

public class PurchaseModel<T> extends ItemModel<T> {

    public PurchaseModel(T item, int type) {
        super(item, type);
    }
}
