package com.minovex.kjvread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.minovex.kjvread.activity.GoToHistoryActivity;
import com.minovex.kjvread.activity.GotoActivity;
import com.minovex.kjvread.activity.KJVMainActivity;
import com.minovex.kjvread.activity.MoreInfoActivity;
import com.minovex.kjvread.activity.ReadProgressActivity;
import com.minovex.kjvread.activity.SearchActivity;
import com.minovex.kjvread.adapter.TwoLineHolder;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.db.util.BaseDB;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.read.view.activity.ReadProgressDetailActivity;
import com.minovex.kjvread.read.view.activity.ReadSearchActivity;
import com.minovex.kjvread.service.PlayerService;
import com.minovex.library.base.Preferences;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.yuku.alkitab.base.model.VersionImpl;
import com.minovex.kjvread.yuku.alkitab.base.storage.Prefkey;
import com.minovex.kjvread.yuku.alkitab.base.util.History;
import com.minovex.kjvread.yuku.alkitab.base.widget.verses.VersesRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.base.App;
import kjv.bible.study.kjvread.view.KJVReadFragment;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.utils.DbHelper;
import standin.server.StandInServerRule;

/**
 * The reading jobs of the Bible tab, each tried as a new user would from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /**
     * A new user on a new install: the singletons an earlier test left in this process are
     * forgotten, and the app database is made again where this test's application keeps it.
     */
    @Before
    public void newUser() throws Exception {
        StandInServerRule.await(() -> S.activeVersion != null); // the app's own start has read the text
        ReflectionHelpers.setStaticField(History.class, "instance", null);
        ReflectionHelpers.setStaticField(ReadManager.class, "instance", null);
        // an audio test's player, still playing, would have the reader bind to it on each page turn
        ReflectionHelpers.setStaticField(PlayerService.class, "mPlayerService", null);
        ReflectionHelpers.setStaticField(DbHelper.class, "mDBHelper", null);
        RuntimeEnvironment.getApplication().deleteDatabase("bibleStudy");
        ReflectionHelpers.setStaticField(BaseDB.class, "mDBHelper", DbHelper.getInstance());
        ReflectionHelpers.setStaticField(VersionImpl.class, "internalVersion", null);
        ReflectionHelpers.setStaticField(App.class, "mActiveVersion", null);
        S.activeVersion = App.getActiveVersion();
        GreenDaoManager.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(BookManager.class, "instance", null);
        BookManager.getInstance().init();
    }

    static KJVReadFragment bibleTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(2).performClick();
        AppTestSupport.idle(1);
        return AppTestSupport.fragment(main, KJVReadFragment.class);
    }

    static ViewPager pager(Fragment reader) {
        return (ViewPager) reader.getView().findViewById(R.id.vp_ReadPager);
    }

    /** The verse list of the chapter on screen. */
    static VersesRecyclerView page(Fragment reader) {
        return (VersesRecyclerView) shownPage(pager(reader));
    }

    /** KJVMainActivity shows the chapter with the verse on screen. */
    static void assertOpensAt(KJVMainActivity activity, String chapter, String verse) {
        Fragment reader = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(chapter, title(reader));
        assertTrue(AppTestSupport.shows(page(reader), verse));
    }

    static String title(Fragment reader) {
        return ((TextView) reader.getView().findViewById(R.id.txtv_Chapter)).getText().toString();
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
        AppTestSupport.item((RecyclerView) root.findViewById(listId), position).performClick();
        AppTestSupport.idle(1);
    }

    static ReadSearchActivity openGoTo(MainActivity main, KJVReadFragment reader, String tab) {
        reader.getView().findViewById(R.id.txtv_Chapter).performClick();
        ReadSearchActivity search = AppTestSupport.follow(main, ReadSearchActivity.class);
        AppTestSupport.tap(search.getWindow().getDecorView(), tab);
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

        // as the after-call screen and a study record row open it
        KJVMainActivity verse = Robolectric.buildActivity(KJVMainActivity.class,
                new Intent(main, KJVMainActivity.class).putExtra("ari", Ari.encode(42, 3, 16))).setup().get();
        AppTestSupport.idle(1);
        assertOpensAt(verse, "John 3", "For God so loved the world");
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
        AppTestSupport.tap(search.getWindow().getDecorView(), "Ruth  1 : 1");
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
        AppTestSupport.tap(results, "John 1:1");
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
        screen.findViewById(R.id.reader_new_font_value).performClick();
        AppTestSupport.idle(1);
        Typeface serif = Typeface.create("serif", Typeface.NORMAL);
        int night = main.getResources().getColor(R.color.kjv_main_bg_color_night);
        float size20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, main.getResources().getDisplayMetrics());
        assertEquals(night, ((ColorDrawable) page(reader).getBackground()).getColor());
        assertEquals(size20, verseText(reader, 1).getTextSize(), 0.1);
        assertEquals(serif, verseText(reader, 1).getTypeface());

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
        AppTestSupport.idle(1);
        assertTrue("scrolls by itself", page(reader).computeVerticalScrollOffset() > 0);

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppTestSupport.idle(1);
        assertEquals("Genesis 2", title(reader));

        system.callActivityOnPause(main);
        system.callActivityOnStop(main);
        main = AppTestSupport.startFromLauncher();
        reader = bibleTab(main);
        assertEquals(night, ((ColorDrawable) page(reader).getBackground()).getColor());
        assertEquals(size20, verseText(reader, 1).getTextSize(), 0.1);
        assertEquals(serif, verseText(reader, 1).getTypeface());
        page(reader).getChildAt(1).performClick();
        AppTestSupport.idle(1);
        assertEquals("a selected verse", picked, ((ColorDrawable) verseText(reader, 1).getBackground()).getColor());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        AppTestSupport.idle(1);
        assertEquals("Genesis 1", title(reader));
    }

    /** Signs in from the screen that opened LoginActivity: Google, with a local account the app server knows. */
    static void signIn(Activity gate) throws Exception {
        assertTrue(AppTestSupport.signIn(gate, "reader").isFinishing());
    }

    @After
    public void signOut() throws Exception {
        System.clearProperty(SignInHubActivity.ACCOUNT_SETTING);
        if (LoginManager.isUserLogin()) {
            FirebaseAuth.getInstance().signOut();
            StandInServerRule.await(() -> !LoginManager.isUserLogin());
        }
    }

    static Button markAsRead(Fragment reader) {
        VersesRecyclerView verses = page(reader);
        verses.scrollToPosition(verses.getAdapter().getItemCount() - 1);
        AppTestSupport.idle(1);
        return (Button) verses.findViewById(R.id.readComplete);
    }

    @Test
    public void markAChapterRead() throws Exception {
        Preferences.setInt(Prefkey.lastBookId, 7);
        Preferences.setInt(Prefkey.lastChapter, 4);
        MainActivity main = AppTestSupport.startFromLauncher();
        KJVReadFragment reader = bibleTab(main);
        markAsRead(reader).performClick();
        signIn(main);

        Button mark = markAsRead(reader);
        mark.performClick();
        ChallengeResultActivity result = AppTestSupport.follow(main, ChallengeResultActivity.class);
        assertTrue(AppTestSupport.shows(result.getWindow().getDecorView(), "Ruth 4"));
        assertFalse(mark.isEnabled());
        List<UserRecord> records = GreenDaoManager.getDaoSession().getUserRecordDao().loadAll();
        assertEquals(1, records.size());
        assertEquals("read_kjv_bible", records.get(0).getRecordType());
        assertEquals("kjv:7:4", records.get(0).getGroupId());
        assertTrue(ReadManager.getInstance().isReadBook(7, 3));
        result.findViewById(R.id.resultActionRight).performClick();
        AppTestSupport.idle(1);
        assertEquals("read on", "1 Samuel 1", title(reader));
    }

    @Test
    public void readingProgress() throws Exception {
        MainActivity main = AppTestSupport.startFromLauncher();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.pbtl_BottomTab);
        tabs.getChildAt(3).performClick();
        View progressRow = main.findViewById(R.id.linel_Progress);
        progressRow.performClick();
        signIn(main);
        markAsRead(bibleTab(main)).performClick();
        AppTestSupport.follow(main, ChallengeResultActivity.class);

        tabs.getChildAt(3).performClick();
        progressRow.performClick();
        ReadProgressActivity progress = AppTestSupport.follow(main, ReadProgressActivity.class);
        View root = progress.getWindow().getDecorView();
        assertEquals("1 of 1189 chapters", "0.1", ((TextView) root.findViewById(R.id.txtv_ReadPercent)).getText().toString());
        AppTestSupport.tap(root, "Old Testament");
        assertTrue(AppTestSupport.shows(root, "Total chapters read 1/50"));
        AppTestSupport.tap(root, "Genesis");
        ReadProgressDetailActivity genesis = AppTestSupport.follow(progress, ReadProgressDetailActivity.class);
        RecyclerView chapters = (RecyclerView) genesis.findViewById(com.minovex.library.ads.R.id.recyclerView);
        int read = genesis.getResources().getColor(R.color.kjv_main_primary_color);
        assertEquals(read, ((TextView) chapters.getChildAt(0).findViewById(R.id.bookChapter)).getCurrentTextColor());
        assertFalse(read == ((TextView) chapters.getChildAt(2).findViewById(R.id.bookChapter)).getCurrentTextColor());

        AppTestSupport.tap(chapters, "Genesis 3");
        KJVMainActivity reader = AppTestSupport.follow(genesis, KJVMainActivity.class);
        assertOpensAt(reader, "Genesis 3", "Now the serpent was more subtil than any beast of the field");
    }

    @Test
    public void relatedPlansUnderAChapter() {
        MainActivity main = AppTestSupport.startFromLauncher();
        KJVReadFragment reader = bibleTab(main);
        VersesRecyclerView verses = page(reader);
        verses.scrollToPosition(verses.getAdapter().getItemCount() - 1);
        AppTestSupport.idle(1);
        RecyclerView plans = (RecyclerView) verses.findViewById(R.id.relatedRecycleView);
        assertEquals("the book plans of Genesis", 1, plans.getAdapter().getItemCount());
        AppTestSupport.tap(plans, "In the Beginning");
        BookIntroductionActivity plan = AppTestSupport.follow(main, BookIntroductionActivity.class);
        assertTrue(AppTestSupport.shows(plan.getWindow().getDecorView(), "In the Beginning"));
    }

    static View shownPage(ViewPager pager) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Nothing in the app opens GotoActivity; a caller starting it for a result gets the pick. */
    @Test
    public void goToByPicking() {
        // made again, as after turning the phone, the picker still shows each step's choices
        GotoActivity go = Robolectric.buildActivity(GotoActivity.class, GotoActivity.createIntent(0, 1, 1)).setup().recreate().get();
        ViewPager pages = (ViewPager) go.findViewById(R.id.viewPager);
        tapItem(shownPage(pages), R.id.rv_books, 7);
        tapItem(shownPage(pages), R.id.recycler_view, 3);
        tapItem(shownPage(pages), R.id.recycler_view, 21);
        assertEquals(Activity.RESULT_OK, shadowOf(go).getResultCode());
        Intent picked = shadowOf(go).getResultIntent();
        assertEquals("Ruth 4:22", S.activeVersion.reference(Ari.encode(picked.getIntExtra("bookId", 0), picked.getIntExtra("chapter", 0), picked.getIntExtra("verse", 0))));

        History.getInstance().add(Ari.encode(42, 3, 16));
        go = Robolectric.buildActivity(GotoActivity.class, GotoActivity.createIntent(0, 1, 1)).setup().get();
        shadowOf(go).clickMenuItem(R.id.menuHistory);
        ShadowActivity.IntentForResult lately = shadowOf(go).getNextStartedActivityForResult();
        GoToHistoryActivity history = Robolectric.buildActivity(GoToHistoryActivity.class, lately.intent).setup().get();
        AppTestSupport.tap(history.getWindow().getDecorView(), "John 3:16");
        shadowOf(go).receiveResult(lately.intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(go).getResultCode());
        assertEquals(42, shadowOf(go).getResultIntent().getIntExtra("bookId", 0));
        assertEquals(16, shadowOf(go).getResultIntent().getIntExtra("verse", 0));
    }
}
