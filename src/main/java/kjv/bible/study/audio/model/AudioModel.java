/*
 * Pairs any payload with an integer item type, passing both straight to ItemModel.
 */
package kjv.bible.study.audio.model;

import com.minovex.library.common.refresh.bean.ItemModel;

public class AudioModel<T> extends ItemModel<T> {


    public AudioModel(T data, int type) {
        super(data,type);
    }
}
