package kjv.bible.study.devotion.model;

import com.minovex.library.common.refresh.bean.ItemModel;

/**
 * Pairs a payload object with an item-type number and passes both straight to ItemModel. The type
 * parameter shares the class name, so raw uses accept any payload.
 */
public class DevotionModel<DevotionModel> extends ItemModel<DevotionModel> {

    public DevotionModel(DevotionModel boxModel, int itemType) {
        super(boxModel, itemType);
    }
}
