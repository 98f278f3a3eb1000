/*
 * Maps each item's type code to a holder: 1 builds a record row, 2 the day header and 3 a weekday
 * column. getItemViewType returns the code stored in UserRecordModel, so every model must be
 * created with one of these codes.
 */
package kjv.bible.study.record.view.adapter;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.record.model.UserRecordModel;
import kjv.bible.study.record.view.holder.UserRecordHeaderHolder;
import kjv.bible.study.record.view.holder.UserRecordHolder;
import kjv.bible.study.record.view.holder.UserWeekDataHolder;

public class UserRecordAdapter extends RecyclerListAdapter<UserRecordModel, BaseViewHolder<UserRecordModel>> {

    public UserRecordAdapter() {
        addViewType(1, parent -> new UserRecordHolder(parent));
        addViewType(3, parent -> new UserWeekDataHolder(parent));
        addViewType(2, parent -> new UserRecordHeaderHolder(parent));
    }

    @Override
    public int getItemViewType(UserRecordModel item) {
        return item.getType();
    }
}
