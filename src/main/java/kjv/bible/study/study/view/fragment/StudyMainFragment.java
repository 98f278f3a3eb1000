/*
 * Shows the main study screen as a list of study cards. The presenter created in onViewCreated
 * loads the cards and hands them back through showStudyCard. The fragment registers with the event
 * bus in onCreate and unregisters in onDestroy, so onEvent can refresh the cards or redraw the
 * header row while the fragment exists.
 */
package kjv.bible.study.study.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.eventbus.UpdateMainHeaderTime;
import kjv.bible.study.study.contract.StudyMainContract;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.presenter.StudyMainPresenter;
import kjv.bible.study.study.view.adapter.StudyMainAdapter;

import org.greenrobot.eventbus.Subscribe;

public class StudyMainFragment extends BaseFragment implements StudyMainContract.View {
    private StudyMainAdapter adapter;
    private RecyclerView recycler_view;
    private StudyMainContract.Presenter presenter;
    private List<StudyModel> listData = new ArrayList<>();

    /**
     * The arguments bundle is empty; this fragment reads nothing from it.
     */
    public static StudyMainFragment getInstance() {
        StudyMainFragment fragment = new StudyMainFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before loadStudyCard is called, and showStudyCard needs the
        // adapter to be in place before results arrive.
        presenter = new StudyMainPresenter(this);
        recycler_view = V.get(view, R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StudyMainAdapter();
        // The list object handed to the adapter here is the one that showStudyCard later clears
        // and refills in place, rather than being replaced.
        adapter.setItemList(listData);
        recycler_view.setAdapter(adapter);
        presenter.loadStudyCard();
    }

    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof StudyOpenCloseEvent) {
            presenter.refreshStudyData();
        } else if (object instanceof UpdateMainHeaderTime) {
            // Only position 0 is redrawn, the header row that shows the time, so the rest of the
            // list keeps its state.
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        EventProvider.getInstance().unregister(this);
    }

    @Override
    public void showStudyCard(List<StudyModel> studyCards) {
        // A null or empty result leaves the current list and display unchanged instead of blanking
        // the screen.
        if (!CollectionUtil.isEmpty(studyCards)) {
            listData.clear();
            listData.addAll(studyCards);
            adapter.notifyDataSetChanged();
        }
    }
}
