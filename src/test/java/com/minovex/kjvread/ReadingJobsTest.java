package com.minovex.kjvread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.kjvread.activity.MoreInfoActivity;
import com.minovex.kjvread.activity.SearchActivity;
import com.minovex.kjvread.adapter.TwoLineHolder;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.read.view.activity.ReadSearchActivity;
import com.minovex.kjvread.yuku.alkitab.base.util.History;
import com.minovex.kjvread.yuku.alkitab.base.widget.verses.VersesRecyclerView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.kjvread.view.KJVReadFragment;
import standin.server.StandInServerRule;

/**
 * The reading jobs of the Bible tab, each tried as a new user would from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /** A new user: the reader's singletons of an earlier test are forgotten. */
    @Before
    public void newUser() throws Exception {
        for (Class<?> c : new Class<?>[]{History.class, ReadManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static KJVReadFragment bibleTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(2).performClick();
        AppTestSupport.idle(1);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KJVReadFragment) return (KJVReadFragment) f;
        }
        throw new AssertionError("no Bible tab");
    }

    static ViewPager pager(Fragment reader) {
        return (ViewPager) reader.getView().findViewById(R.id.vp_ReadPager);
    }

    /** The verse list of the chapter on screen. */
    static VersesRecyclerView page(Fragment reader) {
        ViewPager pager = pager(reader);
        return (VersesRecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static String title(Fragment reader) {
        return ((TextView) reader.getView().findViewById(R.id.txtv_Chapter)).getText().toString();
    }

    /** Taps the view showing the text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no " + text, found.isEmpty());
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppTestSupport.idle(1);
    }

    /** The first view of the type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static void tapItem(View root, int listId, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        list.scrollToPosition(position);
        AppTestSupport.idle(1);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.idle(1);
    }

    static ReadSearchActivity openGoTo(MainActivity main, KJVReadFragment reader, String tab) {
        reader.getView().findViewById(R.id.txtv_Chapter).performClick();
        ReadSearchActivity search = AppTestSupport.follow(main, ReadSearchActivity.class);
        tap(search.getWindow().getDecorView(), tab);
        return search;
    }

    @Test
    public void readChapterByChapter() {
        MainActivity main = AppTestSupport.startFromLauncher();
        KJVReadFragment reader = bibleTab(main);
        assertEquals("Genesis 1", title(reader));
        assertTrue(AppTestSupport.shows(page(reader), "In the beginning God created the heaven and the earth."));

        pager(reader).setCurrentItem(1, true);
        AppTestSupport.idle(1);
        assertEquals("Genesis 2", title(reader));
        assertTrue(AppTestSupport.shows(page(reader), "Thus the heavens and the earth were finished, and all the host of them."));
        pager(reader).setCurrentItem(3, true);
        AppTestSupport.idle(1);
        assertEquals("a chapter without text", "Genesis 4", title(reader));
        assertEquals(0, page(reader).getChildCount());
        pager(reader).setCurrentItem(49);
        AppTestSupport.idle(1);
        pager(reader).setCurrentItem(50, true);
        AppTestSupport.idle(1);
        assertEquals("Exodus 1", title(reader));

        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        reader = bibleTab(AppTestSupport.startFromLauncher());
        assertEquals("opens where it was left", "Exodus 1", title(reader));
        assertEquals(50, pager(reader).getCurrentItem());
    }

    @Test
    public void goToAReference() {
        MainActivity main = AppTestSupport.startFromLauncher();
        KJVReadFragment reader = bibleTab(main);

        ReadSearchActivity search = openGoTo(main, reader, "QUICK LOCATE");
        View root = search.getWindow().getDecorView();
        root.findViewById(R.id.bookNameTv).performClick();
        tapItem(root, R.id.bookSpinner, 7);
        root.findViewById(R.id.selectCompleteBtn).performClick();
        assertTrue(search.isFinishing());
        assertEquals("Ruth 1", title(reader));

        search = openGoTo(main, reader, "DIRECT JUMP");
        root = search.getWindow().getDecorView();
        EditText typed = (EditText) root.findViewById(R.id.tDirectReference);
        for (String bad : new String[]{"Foo 3", "John 30"}) {
            typed.setText(bad);
            root.findViewById(R.id.bOk).performClick();
            assertTrue(bad, ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertFalse(search.isFinishing());
        assertEquals("Ruth 1", title(reader));
        typed.setText("jn 3 16");
        root.findViewById(R.id.bOk).performClick();
        assertTrue(search.isFinishing());
        AppTestSupport.idle(1);
        assertEquals("John 3", title(reader));
        assertTrue(AppTestSupport.shows(page(reader), "For God so loved the world"));

        search = openGoTo(main, reader, "OVERVIEW");
        root = search.getWindow().getDecorView();
        tapItem(root, R.id.gridBook, 18);
        tapItem(root, R.id.gridChapter, 22);
        tapItem(root, R.id.gridVerse, 0);
        assertTrue(search.isFinishing());
        AppTestSupport.idle(1);
        assertEquals("Psalms 23", title(reader));
        assertTrue(AppTestSupport.shows(page(reader), "The LORD is my shepherd; I shall not want."));

        search = openGoTo(main, reader, "QUICK LOCATE");
        tap(search.getWindow().getDecorView(), "Ruth  1 : 1");
        assertTrue(search.isFinishing());
        assertEquals("Ruth 1", title(reader));
    }

    @Test
    public void historyReturnsToAPlaceReadLately() {
        MainActivity main = AppTestSupport.startFromLauncher();
        KJVReadFragment reader = bibleTab(main);
        for (String reference : new String[]{"John 3:16", "Ps 23"}) {
            ReadSearchActivity search = openGoTo(main, reader, "DIRECT JUMP");
            View root = search.getWindow().getDecorView();
            ((EditText) root.findViewById(R.id.tDirectReference)).setText(reference);
            root.findViewById(R.id.bOk).performClick();
            AppTestSupport.idle(1);
        }
        assertEquals("Psalms 23", title(reader));

        reader.getView().findViewById(R.id.txtv_Chapter).performLongClick();
        ListView places = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, places.getAdapter().getCount());
        View john = places.getAdapter().getView(1, null, places);
        assertEquals("John 3:16", ((TextView) john.findViewById(android.R.id.text1)).getText().toString());
        places.performItemClick(john, 1, 1);
        AppTestSupport.idle(1);
        assertEquals("John 3", title(reader));
    }

    @Test
    public void fullTextSearch() {
        MainActivity main = AppTestSupport.startFromLauncher();
        KJVReadFragment reader = bibleTab(main);
        reader.getView().findViewById(R.id.imgv_Search).performClick();
        SearchActivity search = AppTestSupport.follow(main, SearchActivity.class);
        View none = search.findViewById(R.id.reader_new_search_none);
        search.findViewById(R.id.reader_new_search_go).performClick();
        assertEquals("an empty query says so", View.VISIBLE, none.getVisibility());

        ((EditText) search.findViewById(R.id.reader_new_search_text)).setText("in the beginning");
        search.findViewById(R.id.reader_new_search_go).performClick();
        AppTestSupport.idle(1);
        assertEquals(View.GONE, none.getVisibility());
        RecyclerView results = (RecyclerView) search.findViewById(R.id.reader_new_search_results);
        String[] inBibleOrder = {"Genesis 1:1", "Ruth 1:22", "John 1:1", "John 1:2", "Philippians 4:15"};
        RecyclerView.Adapter<TwoLineHolder> hits = results.getAdapter();
        assertEquals(inBibleOrder.length, hits.getItemCount());
        for (int i = 0; i < inBibleOrder.length; i++) {
            TwoLineHolder hit = hits.createViewHolder(results, 0);
            hits.bindViewHolder(hit, i);
            assertEquals(inBibleOrder[i], hit.text1.getText().toString());
        }
        tap(results, "John 1:1");
        assertTrue(search.isFinishing());
        assertEquals("John 1", title(reader));
    }

    static TextView verseText(Fragment reader, int verse) {
        return (TextView) page(reader).getChildAt(verse).findViewById(R.id.lText);
    }

    @Test
    public void displaySettingsChangeTheReaderAndAreKept() {
        MainActivity main = AppTestSupport.startFromLauncher();
        KJVReadFragment reader = bibleTab(main);
        View screen = reader.getView();
        screen.findViewById(R.id.imgv_Setting).performClick();
        screen.findViewById(R.id.linel_NightMode).performClick();
        screen.findViewById(R.id.linel_TextStyle).performClick();
        screen.findViewById(R.id.reader_new_text_size_bigger).performClick();
        AppTestSupport.idle(1);
        int night = main.getResources().getColor(R.color.kjv_main_bg_color_night);
        float size20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, main.getResources().getDisplayMetrics());
        assertEquals(night, ((ColorDrawable) page(reader).getBackground()).getColor());
        assertEquals(size20, verseText(reader, 1).getTextSize(), 0.1);

        screen.findViewById(R.id.linel_FullScreen).performClick();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.abl_TopLayout).getVisibility());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.abl_TopLayout).getVisibility());

        screen.findViewById(R.id.linel_MoreInfo).performClick();
        MoreInfoActivity more = AppTestSupport.follow(main, MoreInfoActivity.class);
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        for (int row : new int[]{R.id.ralel_VolumeNavigation, R.id.ralel_AutoScroll, R.id.ralel_ScreenOn, R.id.ralel_VerseBg}) {
            more.findViewById(row).performClick();
        }
        GridView colours = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        int picked = (Integer) colours.getAdapter().getItem(4);
        colours.performItemClick(null, 4, 4);
        more.finish();
        system.callActivityOnRestart(main);
        system.callActivityOnStart(main);
        system.callActivityOnResume(main);
        assertTrue(main.getWindow().getDecorView().getKeepScreenOn());
        page(reader).getChildAt(1).performClick();
        AppTestSupport.idle(1);
        assertEquals("a selected verse", picked, ((ColorDrawable) verseText(reader, 1).getBackground()).getColor());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppTestSupport.idle(2);
        assertEquals("Genesis 2", title(reader));
        assertTrue("scrolls by itself", page(reader).computeVerticalScrollOffset() > 0);

        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        main = AppTestSupport.startFromLauncher();
        reader = bibleTab(main);
        assertEquals(night, ((ColorDrawable) page(reader).getBackground()).getColor());
        assertEquals(size20, verseText(reader, 1).getTextSize(), 0.1);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        AppTestSupport.idle(1);
        assertEquals("Genesis 1", title(reader));
    }
}
