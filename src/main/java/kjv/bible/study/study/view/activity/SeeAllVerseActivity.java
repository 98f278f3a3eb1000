/*
 * Shows all verse study cards from VerseManager two per row, followed by one function row at the
 * bottom. init groups the cards into pairs, wraps each pair as a StudyModel of view type 16,
 * appends a FunctionCard row of type 22 and hands the list to StudyAdapter. Subscribed to
 * EventProvider from onCreate to onDestroy, it redraws the rows on each StudyOpenCloseEvent
 * without regrouping them.
 */
package kjv.bible.study.study.view.activity;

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
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.adapter.StudyAdapter;

import org.greenrobot.eventbus.Subscribe;

public class SeeAllVerseActivity extends BaseActivity {

    private RecyclerView rcv_SeeAll;

    private List<StudyModel> listData;
    private StudyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_verse);
        init();
        if(!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().unregister(this);
        }
    }

    private void init(){
        Toolbar mToolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(mToolbar);
        setToolBarTitle(R.string.verse_by_topic);

        rcv_SeeAll = V.get(this, R.id.rcv_SeeAll);
        rcv_SeeAll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new StudyAdapter();
        rcv_SeeAll.setAdapter(adapter);

        listData = new ArrayList<>();
        List<StudyCard> tempList = VerseManager.getInstance().getAllStudyCard();
        int totalSize = tempList.size();
        // two cards per row
        int itemSize = (totalSize % 2 == 0) ? (totalSize/2) : (totalSize/2 + 1);
        // The row count is the card count halved and rounded up: 5 cards give 3 rows holding
        // indexes 0-1, 2-3 and 4, while 0 cards give no pair rows.
        for (int i = 0; i < itemSize; i++){
            ArrayList<StudyCard> list = new ArrayList<>();
            if( i * 2 < totalSize){
                list.add(tempList.get(i * 2));
            }
            // Only the last row of an odd total misses its second card, so that row's list has one
            // entry.
            if( (i * 2 + 1) < totalSize){
                list.add(tempList.get(i * 2 + 1));
            }
            listData.add(new StudyModel(list, 16));
        }

        // Appended after the pairs, so the function row is always last and is present even when
        // there are no verse cards.
        listData.add(new StudyModel(new FunctionCard(), 22));
        adapter.setItemList(listData);
    }

    public static void open(Context context){
        Intent intent = new Intent(context, SeeAllVerseActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    public void onEvent(Object event){
        if(event instanceof StudyOpenCloseEvent) {
            if (adapter != null) {
                // Redraws existing rows only; the pairing built in init is kept as is.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
