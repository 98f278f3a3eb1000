/*
 * Defines both sides of the main study screen: the presenter loads or refreshes study data, and
 * the view receives the card list as StudyModel items.
 */
package kjv.bible.study.study.contract;

import com.minovex.library.common.mvp.BasePresenter;

import java.util.List;

import kjv.bible.study.study.model.StudyModel;

public class StudyMainContract {

    public interface Presenter extends BasePresenter {
        void loadStudyCard();

        void refreshStudyData();
    }

    public interface View {

        void showStudyCard(List<StudyModel> modelList);
    }

}
