package kjv.bible.study.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.view.activity.DevotionReadActivity;
import kjv.bible.study.favorite.fragment.FavoriteDevotionFragment;
import kjv.bible.study.favorite.fragment.FavoriteVerseFragment;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.read.view.activity.BookReadActivity;
import kjv.bible.study.study.model.VerseManager;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /**
     * A new process: the plan managers forget what they hold (they live on from test to test) and
     * load it again, as the app does at its start, from the stored preferences.
     */
    @Before
    public void restart() throws Exception {
        for (Class<?> type : new Class<?>[]{VerseManager.class, BookManager.class, DevotionManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        VerseManager.getInstance().init();
        BookManager.getInstance().init();
        DevotionManager.getInstance().init();
    }

    @Rule
    public TestRule screensAndUser = AppTestSupport.screensAndUser();

    /** Favourites day 1 of the Faith lesson, Genesis 2 of its plan and day 1 of "Peace in Worry". */
    private static void favouriteALessonAPassageAndADevotion(MainActivity main) {
        kjv.bible.study.study.view.activity.VerseDetailActivity.open(main, 0, 1, false);
        AppTestSupport.follow(main, kjv.bible.study.study.view.activity.VerseDetailActivity.class)
                .findViewById(R.id.like_icon).performClick();
        BookReadActivity.open(main, new ArrayList<>(BookManager.getInstance().getBiblePlan(10, 1)), 1, false);
        AppTestSupport.follow(main, BookReadActivity.class).findViewById(R.id.imgv_BookReadFavorite).performClick();
        DevotionReadActivity.open(main, new ArrayList<>(DevotionManager.getInstance().getDevotionPlanList(1, 1, 0)),
                0, false, false);
        AppTestSupport.follow(main, DevotionReadActivity.class).findViewById(R.id.favoriteMenu).performClick();
    }

    private static FavoriteActivity openFavorites(MainActivity main) {
        main.findViewById(R.id.linel_Favorite).performClick();
        FavoriteActivity favorites = AppTestSupport.follow(main, FavoriteActivity.class);
        ((ViewPager) favorites.findViewById(R.id.favoritePager)).setOffscreenPageLimit(2);
        AppTestSupport.idle(1);
        return favorites;
    }

    private static View tab(FavoriteActivity favorites, Class<? extends Fragment> type) {
        return AppTestSupport.fragment(favorites, type).getView();
    }

    @Test
    public void favouritesAreListedInTheirTabsOpenAndCanBeRemoved() throws Exception {
        MainActivity main = AppTestSupport.signInFromMeTab("priscilla@example.org");
        favouriteALessonAPassageAndADevotion(main);
        FavoriteActivity favorites = openFavorites(main);

        RecyclerView verses = (RecyclerView) tab(favorites, FavoriteVerseFragment.class)
                .findViewById(com.minovex.library.ads.R.id.recyclerView);
        assertEquals(1, verses.getAdapter().getItemCount());
        verses.getChildAt(0).findViewById(R.id.cardView).performClick();
        VerseDetailActivity verse = AppTestSupport.follow(favorites, VerseDetailActivity.class);
        assertTrue(AppTestSupport.shows(verse.findViewById(R.id.reference), "Proverbs 3:5-6"));
        verse.findViewById(R.id.imgv_LikeIcon).performClick();
        assertTrue(VerseManager.getInstance().getAllFavorite().isEmpty());

        RecyclerView passages = (RecyclerView) favorites.findViewById(R.id.rcv_FavoritePassages);
        assertTrue(AppTestSupport.shows(passages, "Genesis 2"));
        passages.getChildAt(0).performClick();
        BookReadActivity passage = AppTestSupport.follow(favorites, BookReadActivity.class);
        assertTrue(AppTestSupport.shows(passage.getWindow().getDecorView(), "Thus the heavens and the earth were finished"));
        passage.findViewById(R.id.imgv_BookReadFavorite).performClick();
        AppTestSupport.idle(1);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.txtv_FavoritePassagesEmpty).getVisibility());

        RecyclerView devotions = (RecyclerView) tab(favorites, FavoriteDevotionFragment.class)
                .findViewById(com.minovex.library.ads.R.id.recyclerView);
        assertTrue(AppTestSupport.shows(devotions, "Prayer instead of worry"));
        devotions.getChildAt(0).performClick();
        DevotionReadActivity devotion = AppTestSupport.follow(favorites, DevotionReadActivity.class);
        devotion.findViewById(R.id.favoriteMenu).performClick();
        AppTestSupport.idle(1);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.noFavoriteImg).getVisibility());
    }

    @Test
    public void favouritesAreKeptAcrossRestartsWithoutDuplicates() throws Exception {
        MainActivity main = AppTestSupport.signInFromMeTab("aquila@example.org");
        favouriteALessonAPassageAndADevotion(main);
        String verseId = VerseManager.getInstance().getAllFavorite().get(0).getStudyVerseId();
        VerseManager.getInstance().saveFavorite(1, verseId);
        BookManager.getInstance().saveFavorite(10, "0:2:1");
        DevotionManager.getInstance().favorite(1, 1, 0);

        restart();
        assertEquals(1, VerseManager.getInstance().getAllFavorite().size());
        assertEquals(1, BookManager.getInstance().getAllFavorite().size());
        assertEquals(1, DevotionManager.getInstance().getAllFavorite().size());
        FavoriteActivity favorites = openFavorites(main);
        assertEquals(1, ((RecyclerView) tab(favorites, FavoriteVerseFragment.class)
                .findViewById(com.minovex.library.ads.R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(AppTestSupport.shows(favorites.findViewById(R.id.rcv_FavoritePassages), "Genesis 2"));
        assertTrue(AppTestSupport.shows(tab(favorites, FavoriteDevotionFragment.class), "Prayer instead of worry"));
    }
}
