/*
 * Lists the devotions that belong to one category card. open packs the card into the intent, and
 * onCreate inflates the layout and calls init. init reads the card back and titles the toolbar. It
 * then fetches the category's DevotionInfo entries from DevotionManager and hands them to a
 * vertical RecyclerView as item-type-2 rows.
 */
package kjv.bible.study.devotion.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionCard;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.model.DevotionModel;
import kjv.bible.study.devotion.view.adapter.DevotionAdapter;

public class DevotionCategoryActivity extends BaseActivity {
    private RecyclerView rcv_SeeAll;
    private DevotionAdapter adapter;
    private List<DevotionModel> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devotion_category);
        init();
    }

    private void init() {
        DevotionCard devotionCard = (DevotionCard) getIntent().getSerializableExtra("devotion_card");
        // Without a card there is no id to query, so the screen closes before it touches any view.
        // The return keeps init from dereferencing null.
        if (devotionCard == null) {
            finish();
            return;
        }
        // Logs the screen showing, with the category title as the detail; the getter turns a null
        // title into "".
        Analyze.trackUI("discover_study_detail_show", "devotion", devotionCard.getDevotionTitle());
        Toolbar mToolbar= V.get(this, R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolBarTitle(devotionCard.getDevotionTitle());
        // get && init view
        rcv_SeeAll = V.get(this, R.id.rcv_SeeAll);
        rcv_SeeAll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DevotionAdapter();
        rcv_SeeAll.setAdapter(adapter);
        // data
        listData = new ArrayList<>();
        List<DevotionInfo> tempList = DevotionManager.getInstance().getDevotionInfoList(devotionCard.getDevotionId());
        for (DevotionInfo devotionInfo : tempList) {
            // Each DevotionInfo becomes one DevotionModel with item type 2, in the order the
            // manager returns them. An empty result shows an empty list.
            listData.add(new DevotionModel(devotionInfo, 2));
        }
        adapter.setItemList(listData);
    }

    public static void open(Context context, DevotionCard devotionCard, String from) {
        Intent intent = new Intent(context, DevotionCategoryActivity.class);
        intent.putExtra("devotion_card", devotionCard);
        // The caller's source tag travels under key_show_pro_from alongside the card.
        intent.putExtra("key_show_pro_from", from);
        context.startActivity(intent);
    }
}
