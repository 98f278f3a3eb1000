/*
 * Builds the list for one study's start screen: the StudyCard itself (type 21), one StartCard per
 * day of the study (type 19) and a closing FunctionCard (type 18), then passes it to the view.
 * When no StudyCard was given, the view is still called, with an empty list.
 */
package kjv.bible.study.study.presenter;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.study.contract.StudyStartContract;
import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.study.model.StartCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;

public class StudyStartPresenter implements StudyStartContract.Presenter {
    private StudyStartContract.View mView;
    private StudyCard mStudyCard;

    public StudyStartPresenter(StudyStartContract.View view, StudyCard studyCard) {
        this.mView = view;
        this.mStudyCard = studyCard;
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void loadStartCard() {
        //唯一card，列出所有课程，以及当前课程进度，按天分割
        List<StudyModel> modelList = new ArrayList<>();
        if (mStudyCard != null) {
            modelList.add(new StudyModel(mStudyCard, 21));
            //获取当前进度
            int hasStudyDays = VerseManager.getInstance().getHasStudyDays(mStudyCard.getStudyId());
            // Day indices run from 0 to total minus 1, and a day is marked done when its index is
            // at most hasStudyDays. With hasStudyDays 2, days 0, 1 and 2 are done.
            for (int i = 0; i < VerseManager.getInstance().getTotalDays(mStudyCard.getStudyId()); i++) {
                //当前天数不超过已学习天数时，设置为完成状态
                modelList.add(new StudyModel(new StartCard(mStudyCard.getStudyId(), i, i <= hasStudyDays), 19));
            }
            modelList.add(new StudyModel(new FunctionCard(), 18));
        }
        mView.showStartCard(modelList);
    }
}
