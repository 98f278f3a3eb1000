package kjv.bible.study.favorite.presenter;

import com.minovex.library.base.CollectionUtil;
import com.minovex.library.common.mvp.BasePresenter;

import java.util.ArrayList;

import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.favorite.contract.FavoriteContract;

/**
 * Loads the favorite devotion days for the devotion tab of the favorites screen.
 */
public class FavoriteDevotionPresenter implements BasePresenter {
    private final FavoriteContract.DevotionView mView;

    public FavoriteDevotionPresenter(FavoriteContract.DevotionView view) {
        mView = view;
    }

    /**
     * Despite its name, loads the devotion favorites.
     */
    public void getFavoriteBookPlan() {
        ArrayList<DevotionManager.FavoriteDevotion> favorites = DevotionManager.getInstance().getAllFavorite();
        if (CollectionUtil.isEmpty(favorites)) {
            mView.showNoFavorite();
        } else {
            mView.showFavoritePlan(favorites);
        }
    }

    @Override
    public void onDestroy() {
    }
}
