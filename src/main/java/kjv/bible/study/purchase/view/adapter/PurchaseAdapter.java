/*
 * Adapts a list of PurchaseModel items for a RecyclerView and picks each row's holder from the
 * item's own type; type 2 is the only type with a registered holder, the purchase card.
 */
package kjv.bible.study.purchase.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.purchase.model.PurchaseModel;
import kjv.bible.study.purchase.view.holder.PurchaseCardHolder;

public class PurchaseAdapter extends RecyclerListAdapter<PurchaseModel ,BaseViewHolder<PurchaseModel>> {

    public PurchaseAdapter() {
        addViewType(2, PurchaseCardHolder::new);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemViewType(PurchaseModel item) {
        // The value returned here must match a key given to addViewType, so only items whose type
        // is 2 map to the card holder.
        return item.getType();
    }

}
