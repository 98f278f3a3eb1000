/*
 * Shows one section of the discover page as a nested horizontal RecyclerView. The model's numeric
 * type picks which prebuilt adapter from the DiscoverCard to attach, whether the title row shows
 * and what the "see all" link opens. The constructor configures the inner list and fonts once.
 * bind only swaps the adapter and sets the title and the click action.
 */
package kjv.bible.study.discover.view.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.devotion.view.activity.SeeAllDevotionActivity;
import kjv.bible.study.discover.model.DiscoverCard;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.study.view.activity.SeeAllBibleActivity;
import kjv.bible.study.study.view.activity.SeeAllVerseActivity;

public class DiscoverGroupHolder extends BaseViewHolder<DiscoverModel<DiscoverCard>> {
    private View linel_GroupTitle = V.get(itemView, R.id.linel_GroupTitle);
    private TextView txtv_GroupTitle;
    private TextView txtv_SeeAll;
    private RecyclerView rcv_DiscoverGroup = V.get(itemView, R.id.rcv_DiscoverGroup);

    public DiscoverGroupHolder(ViewGroup root) {
        super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_discover_group, root, false));
        // Auto-measure lets the horizontal inner list take its height from its children while it
        // sits inside the outer list. Nested scrolling is turned off so the inner list does not
        // take part in nested scrolling with the outer one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rcv_DiscoverGroup.setLayoutManager(linearLayoutManager);
        rcv_DiscoverGroup.setNestedScrollingEnabled(false);
        // These two are looked up in the constructor body after inflation, so the typeface calls
        // just below can use them.
        txtv_GroupTitle = V.get(itemView, R.id.txtv_GroupTitle);
        txtv_SeeAll = V.get(itemView, R.id.txtv_SeeAll);

        txtv_GroupTitle.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
        txtv_SeeAll.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
    }

    @Override
    public void bind(DiscoverModel<DiscoverCard> discoverCardItemModel, int position) {
        DiscoverCard discoverCard = discoverCardItemModel.getT();
        int type = discoverCardItemModel.getType();
        // Type 4 hides the title row and attaches the recommend adapter. Types 5, 6, 17 and 9 show
        // the title with the verse, bible, devotion or other-discover adapter. Any other type
        // changes neither the adapter nor the title visibility, so a reused holder keeps what an
        // earlier bind set.
        if (type == 4) {
            linel_GroupTitle.setVisibility(View.GONE);
            rcv_DiscoverGroup.setAdapter(discoverCard.getRecommendAdapter());
        } else if (type == 5) {
            linel_GroupTitle.setVisibility(View.VISIBLE);
            rcv_DiscoverGroup.setAdapter(discoverCard.getVerseAdapter());
        } else if (type == 6) {
            linel_GroupTitle.setVisibility(View.VISIBLE);
            rcv_DiscoverGroup.setAdapter(discoverCard.getBibleAdapter());
        } else if (type == 17) {
            linel_GroupTitle.setVisibility(View.VISIBLE);
            rcv_DiscoverGroup.setAdapter(discoverCard.getDevotionAdapter());
        } else if (type == 9) {
            linel_GroupTitle.setVisibility(View.VISIBLE);
            rcv_DiscoverGroup.setAdapter(discoverCard.getOtherDiscoverAdapter());
            // Type 9 sections hide the "see all" link.
            txtv_SeeAll.setVisibility(View.GONE);
        }
        // A null or empty group title is shown as empty text.
        txtv_GroupTitle.setText(TextUtil.isEmpty(discoverCard.getGroupTitle()) ? "" : discoverCard.getGroupTitle());
        // The lambda captures this bind's type, so the link follows the latest bound model. A
        // click does nothing for types 4 and 9. Only types 5 and 6 log an analytics event.
        txtv_SeeAll.setOnClickListener(view -> {
            if (type == 5) {
                SeeAllVerseActivity.open(txtv_SeeAll.getContext());
                Analyze.trackUI("discover_more_click", "verse");
            } else if (type == 6) {
                SeeAllBibleActivity.open(txtv_SeeAll.getContext());
                Analyze.trackUI("discover_more_click", "book");
            } else if (type == 17) {
                SeeAllDevotionActivity.open(txtv_SeeAll.getContext());
            }
        });
    }
}
