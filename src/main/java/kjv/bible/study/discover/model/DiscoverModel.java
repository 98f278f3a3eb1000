/*
 * Wraps one Discover item or group together with its integer view type.
 */
package kjv.bible.study.discover.model;

import com.minovex.library.common.refresh.bean.ItemModel;

public class DiscoverModel<T> extends ItemModel<T> {

    public DiscoverModel(T t,int type) {
        super(t,type);
    }
}
