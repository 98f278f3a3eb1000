/*
 * Lists every study card the user has finished, gathered from the verse, book and devotion
 * managers into one vertical RecyclerView backed by StudyAdapter. onCreate builds the views and
 * the first list through init and initData, then subscribes to EventProvider. Each
 * StudyOpenCloseEvent rebuilds the list and redraws it, and onDestroy unsubscribes. An empty-state
 * view is shown whenever no finished card is found.
 */
package kjv.bible.study.study.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.adapter.StudyAdapter;

import org.greenrobot.eventbus.Subscribe;

public class AllFinishStudyActivity extends BaseActivity {

    private RecyclerView rcv_SeeAll;
    private View linel_EmptyView;

    /**
     * Row models handed to the adapter; initData clears and refills this same list rather than
     * replacing it, so the object passed to setItemList stays the one that changes.
     */
    private List<StudyModel> listData;
    private StudyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_finish_study);
        init();

        // Registration comes after init, so an event can only arrive once adapter and listData
        // exist; the isRegistered check keeps a second register from being attempted.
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
        setToolBarTitle(getString(R.string.complete_study));

        linel_EmptyView = V.get(this, R.id.linel_EmptyView);
        rcv_SeeAll = V.get(this, R.id.rcv_SeeAll);
        rcv_SeeAll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new StudyAdapter();
        rcv_SeeAll.setAdapter(adapter);

        listData = new ArrayList<>();
        initData();
        adapter.setItemList(listData);
    }

    /**
     * Rows come in a fixed order: verse cards first, then book cards, then devotion cards, each
     * wrapped as view type 20. With 2, 0 and 1 finished cards the list has 3 rows and the empty
     * view is hidden; with none the empty view shows.
     */
    private void initData(){
        listData.clear();

        List<BaseCard> listCard = new ArrayList<BaseCard>();
        List<BaseCard> finish = VerseManager.getInstance().getAllFinishCard();
        List<BaseCard> finishCard = BookManager.getInstance().getAllFinishCard();
        List<BaseCard> allFinishCard = (ArrayList) DevotionManager.getInstance().getAllFinishCard();
        listCard.addAll(finish);
        listCard.addAll(finishCard);
        listCard.addAll(allFinishCard);

        for (BaseCard studyCard : listCard){
            listData.add(new StudyModel(studyCard, 20));
        }
        if (listData.size() > 0){
            linel_EmptyView.setVisibility(View.GONE);
        }else {
            linel_EmptyView.setVisibility(View.VISIBLE);
        }
    }

    public static void open(Context context){
        Intent intent = new Intent(context, AllFinishStudyActivity.class);
        context.startActivity(intent);
    }

    @Subscribe
    public void onEvent(Object event){
        if(event instanceof StudyOpenCloseEvent) {
            if (adapter != null) {
                // The list is rebuilt before notifying, so the redraw reads the refreshed rows and
                // a card finished elsewhere appears here.
                initData();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
