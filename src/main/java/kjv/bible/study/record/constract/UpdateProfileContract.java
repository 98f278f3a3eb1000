/*
 * Pairs an empty presenter interface with view callbacks that report profile and avatar update
 * results.
 */
package kjv.bible.study.record.constract;

import com.minovex.library.common.mvp.BasePresenter;

public class UpdateProfileContract {

    public interface Presenter extends BasePresenter {
    }

    public interface View {
        void updateProfileResult(boolean success);

        void updateAvatarResult(boolean success, String uri);
    }
}
