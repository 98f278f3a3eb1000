/*
 * Lists the devotion study cards returned by DevotionManager in a vertical RecyclerView under a
 * "Devotional by Topic" toolbar. Each card is wrapped in a DevotionModel before the whole list is
 * handed to the adapter once in init.
 */
package kjv.bible.study.devotion.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionCard;
import kjv.bible.study.devotion.model.DevotionModel;
import kjv.bible.study.devotion.view.adapter.DevotionAdapter;

public class SeeAllDevotionActivity extends BaseActivity {

    private DevotionAdapter adapter;
    private List<DevotionModel> listData;
    private RecyclerView rcv_SeeAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_devotion);

        init();
    }

    private void init(){
        // The toolbar id comes from the ads library's R class, not the app's.
        Toolbar mToolbar = V.get(this, com.minovex.library.ads.R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolBarTitle("Devotional by Topic");

        rcv_SeeAll = V.get(this, R.id.rcv_SeeAll);
        rcv_SeeAll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DevotionAdapter();
        rcv_SeeAll.setAdapter(adapter);

        listData = new ArrayList<>();
        ArrayList<DevotionCard> tempList = DevotionManager.getInstance().getAllStudyCard();
        // Every card is wrapped with the same second argument, 1.
        for(DevotionCard devotionCard : tempList){
            listData.add(new DevotionModel(devotionCard, 1));
        }

        // Set once, after the list is complete; if the manager returns no cards the adapter gets
        // an empty list.
        adapter.setItemList(listData);

    }

    /**
     * Needs no extras, since the cards come from DevotionManager.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SeeAllDevotionActivity.class);
        context.startActivity(intent);
    }
}
