/*
 * Defines both sides of the study badge screen: loadStudyBadge requests data and showStudyBadge
 * receives it as a list of StudyModel items.
 */
package kjv.bible.study.study.contract;

import com.minovex.library.common.mvp.BasePresenter;

import java.util.List;

import kjv.bible.study.study.model.StudyModel;

public class StudyBadgeContract {

    public interface Presenter extends BasePresenter {
        void loadStudyBadge();
    }

    public interface View {
        void showStudyBadge(List<StudyModel> modelList);

    }

}
