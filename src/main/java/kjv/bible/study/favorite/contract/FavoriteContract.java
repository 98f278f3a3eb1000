/*
 * Groups the callbacks for the favorite screens: each view either receives a list of book plans or
 * favorite devotions to display, or is told to show its empty state.
 */
package kjv.bible.study.favorite.contract;

import com.minovex.library.common.mvp.BasePresenter;

import java.util.ArrayList;

import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.manager.BiblePlan;

public class FavoriteContract {
    public interface BookPresenter extends BasePresenter {
    }

    public interface BookView {
        void showFavoritePlan(ArrayList<BiblePlan> favorites);

        void showNoFavorite();
    }

    public interface DevotionView {
        void showFavoritePlan(ArrayList<DevotionManager.FavoriteDevotion> favorites);

        void showNoFavorite();
    }

}
