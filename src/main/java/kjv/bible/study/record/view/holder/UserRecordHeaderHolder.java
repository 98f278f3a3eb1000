/*
 * Binds the header item at the top of the record list to its header view, choosing what it shows
 * from the login state.
 */
package kjv.bible.study.record.view.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.model.RecordHeader;
import kjv.bible.study.record.model.UserRecordModel;
import kjv.bible.study.record.view.widget.UserRecordHeaderView;

public class UserRecordHeaderHolder extends BaseViewHolder<UserRecordModel<RecordHeader>> {
    private UserRecordHeaderView urhv_HeaderView;

    public UserRecordHeaderHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_record_header,
                parent, false));
        urhv_HeaderView = V.get(itemView, R.id.urhv_HeaderView);
    }

    @Override
    public void bind(UserRecordModel<RecordHeader> itemData, int position) {
        RecordHeader recordHeader = itemData.getT();
        // When logged in, the history part follows the hasHistory flag that UserRecordActivity
        // clears when the day has no records, and the login guide is hidden. When logged out, both
        // the history part and the login guide are shown whatever the flag says.
        if (LoginManager.isUserLogin()) {
            urhv_HeaderView.setHistoryVisible(recordHeader.isHasHistory());
            urhv_HeaderView.setLoginGuideVisible(false);
        } else {
            urhv_HeaderView.setHistoryVisible(true);
            urhv_HeaderView.setLoginGuideVisible(true);
        }
    }
}
