package kjv.bible.study.study.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.V;

import java.util.List;

import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.study.contract.StudyBadgeContract;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.presenter.StudyBadgePresenter;
import kjv.bible.study.study.view.adapter.StudyBadgeAdapter;

/**
 * The badges of the topic studies, one row each with its progress.
 */
public class StudyBadgeFragment extends BaseFragment implements StudyBadgeContract.View {
    private StudyBadgeAdapter mAdapter;
    private StudyBadgeContract.Presenter mPresenter;

    public static StudyBadgeFragment getInstance() {
        return new StudyBadgeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_badge_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = V.get(view, R.id.rcv_StudyBadges);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new StudyBadgeAdapter();
        recyclerView.setAdapter(mAdapter);
        mPresenter = new StudyBadgePresenter(this);
        mPresenter.loadStudyBadge();
    }

    @Override
    public void showStudyBadge(List<StudyModel> modelList) {
        mAdapter.setItemList(modelList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
