/*
 * Inflates item_discover_blank and shows it as is; the same fixed view appears whatever ItemModel
 * or position it is bound to.
 */
package kjv.bible.study.discover.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.common.refresh.bean.ItemModel;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

public class DiscoverBlankHolder extends BaseViewHolder<ItemModel> {

    public DiscoverBlankHolder(ViewGroup root) {
        super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_discover_blank, root, false));
    }

    /**
     * Left empty because no view in this layout depends on the model or the position.
     */
    @Override
    public void bind(ItemModel itemModel, int position) {
    }
}
