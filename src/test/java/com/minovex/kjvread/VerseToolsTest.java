package com.minovex.kjvread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.minovex.kjvread.activity.KJVMainActivity;
import com.minovex.kjvread.activity.MarkerListActivity;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.fragment.ReadFragment;
import com.minovex.kjvread.read.view.activity.NoteActivity;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.yuku.alkitab.model.Marker;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;
import standin.server.StandInServerRule;

/**
 * The verse tools of the Bible tab (Genesis 1 opens first): selecting verses, bookmarks, highlights
 * and notes, their lists on the Me tab, copy and share.
 */
@RunWith(RobolectricTestRunner.class)
public class VerseToolsTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private static final int GENESIS_1 = Ari.encode(0, 1, 0);
    private static final int BLUE = 0xff90caf9;

    private MainActivity main;

    /** Each test starts as a new process would: the markers store opens this test's database. */
    @Before
    public void newUser() {
        ReflectionHelpers.setStaticField(S.class, "db", null);
        LoginManager.getUserInfo().resetUser();
    }

    @After
    public void signOut() {
        AppTestSupport.forgetUser();
        System.clearProperty(SignInHubActivity.ACCOUNT_SETTING);
    }

    private static void signInLocally() {
        LoginManager.getUserInfo().setUid("u1");
        LoginManager.getUserInfo().setName("Ann");
    }

    /** The chapter page the Bible tab shows. */
    private static ReadFragment page(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadFragment && f.getUserVisibleHint()) {
                return (ReadFragment) f;
            }
        }
        throw new AssertionError("no chapter shown");
    }

    /** The row of a verse (a blank row comes first, then verse 1). */
    private View row(int verse) {
        RecyclerView.ViewHolder holder = page(main).mVersesRecycleView.findViewHolderForAdapterPosition(verse);
        return holder.itemView;
    }

    private void tapVerses(int... verses) {
        for (int verse : verses) {
            row(verse).performClick();
            AppTestSupport.idle(1);
        }
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        AppTestSupport.idle(1);
    }

    private boolean hasBookmarkIcon(int verse) {
        return ((ViewGroup) row(verse).findViewById(R.id.attributeView)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    private boolean hasNoteIcon(int verse) {
        return ((ViewGroup) row(verse).findViewById(R.id.attributeView)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    /** The highlight colour the verse's text shows, 0 for none. */
    private int highlight(int verse) {
        Spanned text = (Spanned) ((TextView) row(verse).findViewById(R.id.lText)).getText();
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        return spans.length == 0 ? 0 : spans[0].getBackgroundColor();
    }

    private void pickColour(int index) {
        ViewGroup colours = (ViewGroup) ((ViewGroup) main.findViewById(R.id.rcv_HighlightColor)).getChildAt(0);
        colours.getChildAt(index).performClick();
        AppTestSupport.idle(1);
    }

    /** Presses a button of the alert dialog showing last, after typing the text if not null. */
    private static void answerDialog(String text, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(text);
        }
        dialog.getButton(button).performClick();
        AppTestSupport.idle(1);
    }

    private static List<Marker> markers(Marker.Kind kind) {
        return S.getDb().listMarkers(kind);
    }

    @Test
    public void selectingVersesShowsTheBottomBar() {
        main = AppTestSupport.startFromLauncher();
        View bar = main.findViewById(R.id.ralel_BottomBar);
        assertEquals(View.GONE, bar.getVisibility());

        tapVerses(1, 2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("[1, 2]", page(main).mVersesRecycleView.getSelectedVerses().toString());

        tapVerses(1, 2);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void bookmarkHighlightAndNoteShowAtOnceAndAfterARestart() {
        main = AppTestSupport.startFromLauncher();
        signInLocally();

        tapVerses(1, 2);
        tap(R.id.txtv_BookMark);
        assertEquals("Genesis 1:1-2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        answerDialog("Creation", DialogInterface.BUTTON_POSITIVE);
        assertTrue(hasBookmarkIcon(1));

        tapVerses(3);
        tap(R.id.txtv_HighLight);
        pickColour(2);
        assertEquals(BLUE, highlight(3));

        tapVerses(4);
        tap(R.id.txtv_Note);
        Intent noteIntent = shadowOf(main).peekNextStartedActivity();
        NoteActivity note = AppTestSupport.follow(main, NoteActivity.class);
        ((EditText) note.findViewById(R.id.reader_new_note_text)).setText("Light first");
        note.findViewById(R.id.reader_new_note_save).performClick();
        assertTrue(note.isFinishing());
        shadowOf(main).receiveResult(noteIntent, shadowOf(note).getResultCode(), null);
        AppTestSupport.idle(1);
        assertTrue(hasNoteIcon(4));

        ReflectionHelpers.setStaticField(S.class, "db", null);
        main = AppTestSupport.startFromLauncher();
        assertTrue(hasBookmarkIcon(1));
        assertFalse(hasBookmarkIcon(2));
        assertEquals(BLUE, highlight(3));
        assertTrue(hasNoteIcon(4));
        Marker bookmark = markers(Marker.Kind.bookmark).get(0);
        assertEquals("Creation", bookmark.caption);
        assertEquals(2, bookmark.verseCount);
        assertEquals("Light first", markers(Marker.Kind.note).get(0).caption);
    }

    private static Marker insert(int ari, Marker.Kind kind, String caption, long time) {
        Marker marker = Marker.createNewMarker(ari, kind, caption, 1);
        marker.createTime = marker.modifyTime = time;
        S.getDb().insertMarker(marker);
        return marker;
    }

    private static TextView line(MarkerListActivity list, int position, int id) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.reader_new_marker_list);
        return (TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsShowMarkersNewestFirstAndOpenTheReaderAtTheirVerse() {
        int john3v16 = Ari.encode(42, 3, 16);
        insert(john3v16, Marker.Kind.bookmark, "Love", 1000);
        insert(GENESIS_1 + 1, Marker.Kind.bookmark, "Beginning", 2000);
        insert(GENESIS_1 + 2, Marker.Kind.note, "Without form", 1000);
        insert(GENESIS_1 + 3, Marker.Kind.highlight, "#ff90caf9", 1000);
        main = AppTestSupport.startFromLauncher();
        signInLocally();

        tap(R.id.linel_Note);
        MarkerListActivity notes = AppTestSupport.follow(main, MarkerListActivity.class);
        assertEquals("Genesis 1:2", line(notes, 0, android.R.id.text1).getText().toString());
        assertEquals("Without form", line(notes, 0, android.R.id.text2).getText().toString());
        tap(R.id.linel_HighLight);
        MarkerListActivity highlights = AppTestSupport.follow(main, MarkerListActivity.class);
        assertEquals("Genesis 1:3", line(highlights, 0, android.R.id.text1).getText().toString());
        assertEquals("And God said, Let there be light: and there was light.", line(highlights, 0, android.R.id.text2).getText().toString());

        tap(R.id.linel_BookMark);
        MarkerListActivity bookmarks = AppTestSupport.follow(main, MarkerListActivity.class);
        assertEquals("Genesis 1:1", line(bookmarks, 0, android.R.id.text1).getText().toString());
        assertEquals("John 3:16", line(bookmarks, 1, android.R.id.text1).getText().toString());
        assertEquals("Love", line(bookmarks, 1, android.R.id.text2).getText().toString());

        ((View) line(bookmarks, 1, android.R.id.text1).getParent()).performLongClick();
        answerDialog("God so loved", DialogInterface.BUTTON_POSITIVE);
        assertEquals("God so loved", line(bookmarks, 0, android.R.id.text2).getText().toString());

        ((View) line(bookmarks, 0, android.R.id.text1).getParent()).performClick();
        KJVMainActivity reader = AppTestSupport.follow(bookmarks, KJVMainActivity.class);
        assertEquals("John 3", ((TextView) reader.findViewById(R.id.txtv_Chapter)).getText().toString());
        assertTrue(AppTestSupport.shows(page(reader).getView(), "For God so loved the world"));
    }

    @Test
    public void copyAndShareSendTheSelectedVerses() {
        main = AppTestSupport.startFromLauncher();
        tapVerses(1, 2);
        tap(R.id.txtv_Copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Genesis 1:1-2 (KJV)  In the beginning God created the heaven and the earth.\n"
                + "And the earth was without form, and void; and darkness was upon the face of the deep."
                + " And the Spirit of God moved upon the face of the waters.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tapVerses(3);
        tap(R.id.txtv_Share);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Genesis 1:3 (KJV)  And God said, Let there be light: and there was light. "
                + main.getString(R.string.bible_verse_share_url), send.getStringExtra(Intent.EXTRA_TEXT));

        tapVerses(3);
        tap(R.id.txtv_Share);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        send = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("KJV Genesis 1", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Genesis 1:3 (KJV)  And God said, Let there be light"));
    }

    @Test
    public void aMarkerCoversItsVerseRangeAndOnlyARunOfVersesCanBeMarked() {
        main = AppTestSupport.startFromLauncher();
        signInLocally();
        tapVerses(2, 3, 4);
        tap(R.id.txtv_BookMark);
        answerDialog(null, DialogInterface.BUTTON_POSITIVE);
        Marker bookmark = markers(Marker.Kind.bookmark).get(0);
        assertEquals(GENESIS_1 + 2, bookmark.ari);
        assertEquals(3, bookmark.verseCount);
        assertEquals("Genesis 1:2-4", bookmark.caption);
        assertTrue(hasBookmarkIcon(2));
        assertFalse(hasBookmarkIcon(3));

        tapVerses(2, 3, 4);
        tap(R.id.txtv_HighLight);
        pickColour(2);
        assertEquals(0, highlight(1));
        assertEquals(BLUE, highlight(2));
        assertEquals(BLUE, highlight(4));
        assertEquals(0, highlight(5));

        tapVerses(6, 8);
        tap(R.id.txtv_BookMark);
        tap(R.id.txtv_Note);
        assertEquals(1, markers(Marker.Kind.bookmark).size());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aHighlightReplacesTheEarlierOneOnTheSameVerse() {
        main = AppTestSupport.startFromLauncher();
        signInLocally();
        tapVerses(3);
        tap(R.id.txtv_HighLight);
        pickColour(0);
        tapVerses(3);
        tap(R.id.txtv_HighLight);
        pickColour(2);
        assertEquals(BLUE, highlight(3));
        assertEquals(1, markers(Marker.Kind.highlight).size());

        tapVerses(3);
        tap(R.id.txtv_HighLight);
        pickColour(2);
        assertEquals(0, highlight(3));
        assertTrue(markers(Marker.Kind.highlight).isEmpty());
    }

    @Test
    public void aDeletedMarkerLeavesTheStoreAndTheVerse() {
        insert(GENESIS_1 + 1, Marker.Kind.bookmark, "Beginning", 1000);
        insert(GENESIS_1 + 2, Marker.Kind.note, "Without form", 1000);
        main = AppTestSupport.startFromLauncher();
        signInLocally();

        ((ViewGroup) row(1).findViewById(R.id.attributeView)).getChildAt(0).performClick();
        answerDialog(null, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(hasBookmarkIcon(1));
        assertTrue(markers(Marker.Kind.bookmark).isEmpty());

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        tap(R.id.linel_Note);
        instrumentation.callActivityOnPause(main);
        MarkerListActivity notes = AppTestSupport.follow(main, MarkerListActivity.class);
        ((View) line(notes, 0, android.R.id.text1).getParent()).performLongClick();
        NoteActivity note = AppTestSupport.follow(notes, NoteActivity.class);
        note.findViewById(R.id.reader_new_note_delete).performClick();
        assertTrue(markers(Marker.Kind.note).isEmpty());
        instrumentation.callActivityOnResume(main);
        AppTestSupport.idle(1);
        assertFalse(hasNoteIcon(2));
    }

    @Test
    public void signedOutMarkingOpensSignInWithItsSourceAndGoesOnAfter() throws InterruptedException {
        main = AppTestSupport.startFromLauncher();
        tapVerses(1);
        tap(R.id.txtv_BookMark);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.txtv_HighLight);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewFlipper) main.findViewById(R.id.vf_Flipper)).getDisplayedChild());
        tap(R.id.txtv_Note);
        StringBuilder sources = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("user_login_from")) sources.append(item.msg.replaceAll(".*\\{(\\w+)=.*", "$1 "));
        }
        assertEquals("bible_bookmark bible_highlight bible_note ", sources.toString());
        assertTrue(markers(Marker.Kind.bookmark).isEmpty());

        LoginActivity login = AppTestSupport.signIn(main, "ann@example.com");
        StandInServerRule.await(login::isFinishing);

        tap(R.id.txtv_BookMark);
        answerDialog(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Genesis 1:1", markers(Marker.Kind.bookmark).get(0).caption);
    }
}
