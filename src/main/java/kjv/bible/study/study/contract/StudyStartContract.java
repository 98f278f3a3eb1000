/*
 * Defines both sides of the start card screen: loadStartCard requests data and showStartCard
 * receives it as a list of StudyModel items.
 */
package kjv.bible.study.study.contract;

import com.minovex.library.common.mvp.BasePresenter;

import java.util.List;

import kjv.bible.study.study.model.StudyModel;

public class StudyStartContract {

    public interface Presenter extends BasePresenter {
        void loadStartCard();
    }

    public interface View {

        void showStartCard(List<StudyModel> modelList);

    }

}
