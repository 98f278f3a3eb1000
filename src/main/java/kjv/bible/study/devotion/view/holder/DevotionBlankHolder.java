/*
 * Displays an empty row: it inflates a blank layout, and bind ignores the item. Its height and
 * look come only from that layout.
 */
package kjv.bible.study.devotion.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.common.refresh.bean.ItemModel;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

public class DevotionBlankHolder extends BaseViewHolder<ItemModel>{


    public DevotionBlankHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_blank, parent, false));
    }

    @Override
    public void bind(ItemModel item, int position) {

    }
}
