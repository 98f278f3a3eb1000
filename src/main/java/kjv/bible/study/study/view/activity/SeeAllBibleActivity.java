/*
 * Shows every book study card from BookManager as one vertical list of StudyAdapter rows. The list
 * is built once in init. While the activity lives it is subscribed to EventProvider, and each
 * StudyOpenCloseEvent only redraws the existing rows. The subscription starts after init in
 * onCreate and ends in onDestroy.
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
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.view.adapter.StudyAdapter;

import org.greenrobot.eventbus.Subscribe;

public class SeeAllBibleActivity extends BaseActivity {

    private RecyclerView rcv_SeeAll;

    private List<StudyModel> listData;
    private StudyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all_bible);
        init();
        // Registering after init means the adapter exists before any event arrives; the
        // isRegistered check avoids a second registration.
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
        setToolBarTitle(getString(R.string.bible_study_by_book));

        rcv_SeeAll = V.get(this, R.id.rcv_SeeAll);
        rcv_SeeAll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new StudyAdapter();
        rcv_SeeAll.setAdapter(adapter);

        listData = new ArrayList<>();
        // Each BibleCard becomes one row of view type 17, in the order BookManager returns them;
        // an empty result leaves the list with no rows, and this screen has no empty-state view.
        List<BibleCard> tempList = BookManager.getInstance().getAllStudyCard();
        for (BibleCard studyCard : tempList){
            listData.add(new StudyModel(studyCard, 17));
        }
        adapter.setItemList(listData);
    }

    public static void open(Context context){
        Intent intent = new Intent(context, SeeAllBibleActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    public void onEvent(Object event){
        if(event instanceof StudyOpenCloseEvent) {
            if (adapter != null) {
                // Redraws rows from the same StudyModel objects without rebuilding listData, so
                // the set and order of rows stay those chosen in init.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
