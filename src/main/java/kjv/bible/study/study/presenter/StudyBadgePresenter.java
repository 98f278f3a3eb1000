/*
 * Builds a fixed list of six study-topic badges, each a BadgeCard with its StudyCard id and title
 * wrapped in a StudyModel of type 3, and hands it to the view in one call. Nothing is loaded in
 * the background or held between calls, so onDestroy has nothing to release.
 */
package kjv.bible.study.study.presenter;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.study.contract.StudyBadgeContract;
import kjv.bible.study.study.model.BadgeCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.StudyCard;

public class StudyBadgePresenter implements StudyBadgeContract.Presenter {
    private StudyBadgeContract.View mView;

    public StudyBadgePresenter(StudyBadgeContract.View view) {
        this.mView = view;
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void loadStudyBadge() {
        List<StudyModel> modelList = new ArrayList<>();

        // List order is the order passed to showStudyBadge, and each call builds a fresh list.
        modelList.add(new StudyModel(new BadgeCard(StudyCard.STUDY_ID_FAITH, "Faith"), 3));
        modelList.add(new StudyModel(new BadgeCard(StudyCard.STUDY_ID_PRAYER, "Prayer"), 3));
        modelList.add(new StudyModel(new BadgeCard(StudyCard.STUDY_ID_FORGIVENESS, "Forgiveness"), 3));
        modelList.add(new StudyModel(new BadgeCard(StudyCard.STUDY_ID_WORK, "Work"), 3));
        modelList.add(new StudyModel(new BadgeCard(StudyCard.STUDY_ID_WISDOM, "Wisdom"), 3));
        modelList.add(new StudyModel(new BadgeCard(StudyCard.STUDY_ID_GRACE, "Grace"), 3));
        mView.showStudyBadge(modelList);
    }

}
