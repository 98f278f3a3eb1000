/*
 * Pairs the Discover screen's view, which receives the finished model list, with a presenter that
 * loads the list on request.
 */
package kjv.bible.study.discover.contract;

import com.minovex.library.common.mvp.BasePresenter;

import java.util.List;

import kjv.bible.study.discover.model.DiscoverModel;

public class DiscoverContract {

    public interface View {
        void showDiscover(List<DiscoverModel> models);
    }

    public interface Presenter extends BasePresenter {
        void loadDiscover();
    }
}
