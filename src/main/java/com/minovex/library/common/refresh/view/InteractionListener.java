/*
 * Base for objects that drive paging of a list shown by a RecyclerListAdapter: subclasses supply
 * the refresh and load-more requests, while hasMore reads the flag from the adapter's last item.
 */
package com.minovex.library.common.refresh.view;

import com.minovex.library.common.refresh.bean.CursorModel;
import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;

public abstract class InteractionListener<MODEL extends CursorModel> {

    private RecyclerListAdapter<MODEL, ?> mOriginAdapter;

    protected InteractionListener(RecyclerListAdapter<MODEL, ?> originAdapter) {
        mOriginAdapter = originAdapter;
    }

    public boolean hasMore() {
        final int lastIndex = mOriginAdapter.getItemCount() - 1;
        // An empty adapter has no last item to read a flag from, so it reports no further pages.
        if (lastIndex < 0) {
            return false;
        }

        final MODEL model = mOriginAdapter.getItem(lastIndex);
        return model.hasMore();
    }

    public abstract void requestMore();


    public abstract void requestRefresh();

}
