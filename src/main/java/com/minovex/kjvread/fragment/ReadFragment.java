/*
 * Shows one chapter of scripture in a VersesRecyclerView for the ReadBook passed in, and turns
 * verse selections, menu operations, local broadcasts and event-bus events into changes to that
 * list. The active version, book and chapter live in the static fields of S; display, jumpTo,
 * jumpToAri and the menu handlers read and write them, and initData saves and restores them around
 * its own loading. Control runs from newInstance, which stores the ReadBook, through initView,
 * which wires the list's listeners, to initData. initData loads the version and calls display,
 * which clamps the position and fills the list through loadChapterToVersesView. The event bus is
 * registered from onCreate to onDestroy, and the broadcasts only from onResume to onPause. Most
 * events act only on the page whose ReadBook matches the event's book, chapter and verse.
 */
package com.minovex.kjvread.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.minovex.kjvread.KJVReadManager;
import com.minovex.kjvread.adapter.MultipleMarkerSelectAdapter;
import kjv.bible.study.base.BaseFragment;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.base.U;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.eventbus.AutoScrollChangeEvent;
import com.minovex.kjvread.eventbus.DisableMarkNoteEvent;
import com.minovex.kjvread.eventbus.FontStyleChangeEvent;
import com.minovex.kjvread.eventbus.ReadShareEvent;
import com.minovex.kjvread.eventbus.UpdateCaptureEvent;
import com.minovex.kjvread.eventbus.VerseCallAttentionEvent;
import com.minovex.kjvread.eventbus.VerseOperationEvent;
import com.minovex.kjvread.eventbus.VerseRefreshEvent;
import com.minovex.kjvread.eventbus.VerseSelectedEvent;
import com.minovex.kjvread.listener.AttributeListener;
import com.minovex.kjvread.listener.DefaultSelectedVersesListener;
import com.minovex.kjvread.manager.ShareController;
import com.minovex.kjvread.read.view.activity.NoteActivity;
import com.minovex.kjvread.utils.Ari;
import com.minovex.kjvread.utils.IntArrayList;
import kjv.bible.study.utils.LbUtil;
import com.minovex.kjvread.yuku.alkitab.base.dialog.TypeBookmarkDialog;
import com.minovex.kjvread.yuku.alkitab.base.dialog.XrefDialog;
import com.minovex.kjvread.yuku.alkitab.base.model.MVersion;
import com.minovex.kjvread.yuku.alkitab.base.util.History;
import com.minovex.kjvread.yuku.alkitab.base.util.Jumper;
import com.minovex.kjvread.yuku.alkitab.base.util.Literals;
import com.minovex.kjvread.yuku.alkitab.base.widget.CallbackSpan;
import com.minovex.kjvread.yuku.alkitab.base.widget.FormattedTextRenderer;
import com.minovex.kjvread.yuku.alkitab.base.widget.VerseInlineLinkSpan;
import com.minovex.kjvread.yuku.alkitab.base.widget.VerseRenderer;
import com.minovex.kjvread.yuku.alkitab.base.widget.verses.VersesRecyclerView;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.kjvread.yuku.alkitab.model.FootnoteEntry;
import com.minovex.kjvread.yuku.alkitab.model.Marker;
import com.minovex.kjvread.yuku.alkitab.model.PericopeBlock;
import com.minovex.kjvread.yuku.alkitab.model.SingleChapterVerses;
import com.minovex.kjvread.yuku.alkitab.model.Version;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;
import com.socks.library.KLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kjv.bible.study.base.App;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.ShowOrNotShowDotEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Must be created through newInstance: initView does nothing when the fragment has no arguments,
 * so the list would never be wired or filled.
 */
public class ReadFragment extends BaseFragment {
    /**
     * Reading position taken from the arguments in initView, and null before that. The event
     * handlers compare it field by field with an event's ReadBook to decide whether this page
     * should act.
     */
    private ReadBook mRead;
    private View mRoot;
    public VersesRecyclerView mVersesRecycleView;//经文列表View和缓存池
    /**
     * Copied into the list only once, in initView, so it must be set before the view is created;
     * updateChapter also sends it with UpdateCaptureEvent.
     */
    public boolean isStudyMainActivity;

    /**
     * Like isStudyMainActivity, it is read only once in initView, so changes made later do not
     * reach the list.
     */
    public boolean shouldShowRelated;

    /**
     * Reposts itself every 120 ms and scrolls 10 px on each run, which is about 83 px per second.
     * It keeps running until onPause or the next AutoScrollChangeEvent removes it.
     */
    private Runnable autoScrollRunnable = new Runnable() { //自动滚屏
        @Override
        public void run() {
            autoScroll();
            MainHandler.getInstance().postDelayed(autoScrollRunnable, 120);
        }
    };

    /**
     * Receives only while the fragment is resumed, between registerReceivers and
     * unregisterReceiver. The actions it handles must match the filter built in registerReceivers.
     */
    BroadcastReceiver allReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "kjv.bible.action.call.attention":
                    // A missing "ari" extra gives 0, which is forwarded to the list unchanged.
                    callAttentionForVerseToBothSplits(intent.getIntExtra("ari", 0));
                    break;
                case "yuku.alkitab.action.ATTRIBUTE_MAP_CHANGED_FROM_POPUP":
                    if (mVersesRecycleView != null) {
                        mVersesRecycleView.reloadAttributeMap();
                    }
                    break;
                case "yuku.alkitab.action.ATTRIBUTE_MAP_CHANGED":
                    reloadBothAttributeMaps();
                    break;
                case "kjv.bible.action.unchecked.verses":
                    unCheckedAllVerses();
                    break;

                case "kjv.bible.action.display":
                    int chapter = intent.getIntExtra("chapter", 0);
                    int verse = intent.getIntExtra("verse", 0);
                    // Senders that leave out "uncheck_all_verses" get true, so by default the
                    // display clears the current selection.
                    boolean unCheckedVerse = intent.getBooleanExtra("uncheck_all_verses", true);
                    display(chapter, verse, unCheckedVerse);
                    break;
            }
        }
    };
    DefaultSelectedVersesListener selectedVersesListener = new DefaultSelectedVersesListener() {
        @Override
        public void onSomeVersesSelected() {//选中经文显示操作菜单
            // Sends the highlight colour already stored for the selected verses, so the menu can
            // show it.
            if (mVersesRecycleView.getSelectedVerses().size() >= 1) {
                IntArrayList selectedVerses = mVersesRecycleView.getSelectedVerses();
                // Verse 0 gives a key for the whole chapter, which the highlight query is made
                // with.
                int bookChapter0 = Ari.encode(S.mActiveBook.bookId, S.activeChapter, 0);
                //获取当前章节已被标记有高亮的经文
                int markedHighLight = S.getDb().getHighlightColorRgb(bookChapter0, selectedVerses);
                //通知高亮
                VerseSelectedEvent e = new VerseSelectedEvent(true);
                e.highlightColor = markedHighLight;
                EventProvider.getInstance().post(e);
                KLog.d("showReadMenu");
            }

            //选中一段经文后是不是只能选择同一段的
            boolean canAdd = true;
            IntArrayList selectedVerses = mVersesRecycleView.getSelectedVerses();
            final int size = selectedVerses.size();
            boolean isSingle = size == 1;
            if (isSingle) {
                canAdd = true;
            } else {
                // Checks in list order that each verse is the previous one plus one. Example:
                // 4,5,6 keeps canAdd true, while 4,5,7 stops at 7 and sets it to false.
                int last = selectedVerses.get(0) + 1;//从第一个开始遍历
                for (int i = 1; i < size; i++) {
                    int current = selectedVerses.get(i);
                    if (last == current) {
                        last = current + 1;
                    } else {
                        canAdd = false;
                        break;
                    }
                }
            }

            // Mark and note are turned off for a selection with gaps, which matches the contiguity
            // check in onMenuNoteClick and onMenuMarkClick.
            if (canAdd) {
                EventProvider.getInstance().post(new DisableMarkNoteEvent(false));
            } else {
                EventProvider.getInstance().post(new DisableMarkNoteEvent(true));
            }
        }

        @Override
        public void onNoVersesSelected() {
            EventProvider.getInstance().post(new VerseSelectedEvent(false));
        }
    };

    /**
     * A String payload is parsed as a reference by jumpTo, and history is kept only when jumpTo
     * returns a non-zero position. An Integer payload is used directly as an encoded position and
     * is always added to history.
     */
    final CallbackSpan.OnClickListener<Object> parallelListener = (widget, data) -> {
        if (data instanceof String) {
            String reference = (String) data;
            int ari_dest = jumpTo(reference);
            if (ari_dest != 0) History.getInstance().add(ari_dest);
        } else if (data instanceof Integer) {
            int ari_dest = (Integer) data;
            jumpToAri(ari_dest);
            History.getInstance().add(ari_dest);
        }
    };

    public static ReadFragment newInstance(ReadBook read) {
        ReadFragment fragment = new ReadFragment();
        Bundle args = new Bundle();
        // The ReadBook goes in as a Serializable, so the page can be rebuilt from its arguments
        // when the framework recreates the fragment.
        args.putSerializable("kjv_read", read);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy means bus events arrive even while the
        // fragment is paused, unlike the broadcasts.
        super.onCreate(savedInstanceState);
        //注册事件
        EventProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_kjv_read, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView needs mRoot, which is set in onCreateView, to find the list.
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
        // Markers changed while paused (the marker lists, sign-in) sent no broadcast this heard.
        reloadBothAttributeMaps();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The auto-scroll loop is stopped before the receivers are unregistered, so a paused page
        // never keeps scrolling.
        MainHandler.getInstance().removeCallbacks(autoScrollRunnable);
        unregisterReceiver();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册事件
        EventProvider.getInstance().unregister(this);
    }


    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof FontStyleChangeEvent) {
            applyPreferences();
        } else if (event instanceof AutoScrollChangeEvent) {
            final AutoScrollChangeEvent scrollChangeEvent = (AutoScrollChangeEvent) event;

            // Any pending loop is removed first, so repeated events never run two loops at once.
            // Only the matching page then restarts the loop, after 200 ms, and only when
            // auto-scroll is on.
            MainHandler.getInstance().removeCallbacks(autoScrollRunnable);
            if (scrollChangeEvent.read != null && mRead != null &&
                    scrollChangeEvent.read.getBookId() == mRead.getBookId() &&
                    scrollChangeEvent.read.getChapter() == mRead.getChapter() &&
                    scrollChangeEvent.read.getVerse() == mRead.getVerse()) {
                if (scrollChangeEvent.isAuoScroll) {
                    MainHandler.getInstance().postDelayed(autoScrollRunnable, 200);
                }
                // Puts this page's book and chapter into S before updateChapter builds the
                // reference it posts.
                initActiveBook();
                updateChapter();
                reloadBothAttributeMaps();
            }
        } else if (event instanceof VerseOperationEvent) {
            final VerseOperationEvent verseOperationEvent = (VerseOperationEvent) event;
            if (verseOperationEvent.read != null && mRead != null &&
                    verseOperationEvent.read.getBookId() == mRead.getBookId() &&
                    verseOperationEvent.read.getChapter() == mRead.getChapter() &&
                    verseOperationEvent.read.getVerse() == mRead.getVerse()) {
                initActiveBook();
                // Operation codes: 1 bookmark, 2 highlight with the event's colour, 3 note, 4
                // copy, 5 share. Any other value does nothing.
                switch (verseOperationEvent.operation) {
                    case 1:
                        onMenuMarkClick();
                        break;
                    case 2:
                        onMenuHighlightClick(verseOperationEvent.highLightColor);
                        break;
                    case 3:
                        onMenuNoteClick();
                        break;
                    case 4:
                        onMenuCopyClick();
                        break;
                    case 5:
                        onMenuShareClick();
                        break;
                }
            }
        } else if (event instanceof VerseCallAttentionEvent) {
            final VerseCallAttentionEvent callAttentionEvent = (VerseCallAttentionEvent) event;
            if (callAttentionEvent.readBook != null && mRead != null &&
                    callAttentionEvent.readBook.getBookId() == mRead.getBookId() &&
                    callAttentionEvent.readBook.getChapter() == mRead.getChapter() &&
                    callAttentionEvent.readBook.getVerse() == mRead.getVerse()) {
                initActiveBook();
                // The chapter is displayed again before the verses are flashed; display clears the
                // selection.
                display(mRead.chapter, mRead.verse);
                callAttention(callAttentionEvent.ari, callAttentionEvent.selectVerseCount);
            }
        } else if (event instanceof VerseRefreshEvent) {
            // Not filtered by position, so every page that is registered refreshes.
            updateVerses();
        }
    }

    private void initView() {
        if (getArguments() != null) {
            mRead = (ReadBook) getArguments().getSerializable("kjv_read");
            // The list is looked up only when arguments exist, so mVersesRecycleView stays null
            // otherwise, and the null checks elsewhere allow for that.
            mVersesRecycleView = V.get(mRoot, R.id.lsSplit0);
            mVersesRecycleView.setIsStudyMainActivity(isStudyMainActivity);
            mVersesRecycleView.setIsShowMark(true);
            mVersesRecycleView.setParallelListener(parallelListener);
            mVersesRecycleView.setAttributeListener(new MyAttributeListener());
            mVersesRecycleView.setInlineLinkSpanFactory(new VerseInlineLinkSpanFactory(mVersesRecycleView));
            mVersesRecycleView.setSelectedVersesListener(selectedVersesListener);
            mVersesRecycleView.setShouldShowRelated(shouldShowRelated);

            // Returning false leaves every key event to the default handling.
            mVersesRecycleView.setOnKeyListener((v, keyCode, event) -> {
                return false;
            });
            mVersesRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            initData();
        }

    }

    private void initActiveBook() {
        // The book id is sent through Ari and back. When the active version has no such book, S is
        // left as it was and only a warning is logged.
        int ari = Ari.encode(mRead.bookId, mRead.chapter, mRead.verse);
        final int bookId = Ari.toBook(ari);
        final Book book = S.activeVersion.getBook(bookId);
        if (book == null) {
            KLog.w("bookId=" + bookId + " not found for ari=" + ari);
        } else {
            S.mActiveBook = book;
            S.activeChapter = mRead.chapter;
        }
    }

    private void initData() {
        // A page made beside the one shown puts back the active book and chapter it found.
        final Book shownBook = S.mActiveBook;
        final int shownChapter = S.activeChapter;
        mVersesRecycleView.setReadBook(mRead);
        final int bookId;
        final int chapter;
        final int verse;
        int lastBookId = mRead.getBookId();
        int lastChapter = mRead.getChapter();
        int lastVerse = mRead.getVerse();
        bookId = lastBookId;
        chapter = lastChapter;
        verse = lastVerse;

        // The opening position is decoded again below into book, chapter and verse.
        int openingAri = Ari.encode(bookId, chapter, verse);

        // With false, loadVersion does not display anything; it only replaces S.activeVersion and
        // may change S.mActiveBook.
        loadVersion(S.getMVersionInternal(), false);//加载版本
        // If S.activeVersion is still null after loadVersion, the book comes from the App's active
        // version.
        if (S.activeVersion == null) {
            S.mActiveBook = App.getActiveVersion().getBook(Ari.toBook(openingAri));
        } else {
            S.mActiveBook = S.activeVersion.getBook(Ari.toBook(openingAri));
        }

        // display clamps the chapter and verse to the book, and also sets S.activeChapter when
        // loading succeeds.
        display(Ari.toChapter(openingAri), Ari.toVerse(openingAri));//上次打开的章节和经文
        // Runs after display, so the background colour and the adapter refresh apply to the
        // chapter just loaded.
        applyPreferences();//应用字体颜色和背景色、.
        if (shownBook != null) {
            S.mActiveBook = shownBook;
            S.activeChapter = shownChapter;
        }
    }

    private void autoScroll() {
        mVersesRecycleView.smoothScrollBy(0, 10);
    }


    private void unregisterReceiver() {
        KJVReadManager.getLbm().unregisterReceiver(allReceiver);
    }

    private void registerReceivers() {
        // Each action here has a case in allReceiver; a new action needs both an entry here and a
        // case there.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kjv.bible.action.call.attention");
        intentFilter.addAction("yuku.alkitab.action.ATTRIBUTE_MAP_CHANGED_FROM_POPUP");
        intentFilter.addAction("yuku.alkitab.action.ATTRIBUTE_MAP_CHANGED");
        intentFilter.addAction("kjv.bible.action.unchecked.verses");
        intentFilter.addAction("kjv.bible.action.display");
        KJVReadManager.getLbm().registerReceiver(allReceiver, intentFilter);
    }

    /**
     * Needs an attached activity, because getActivity() is used directly. It does nothing until
     * initView has found the list.
     */
    private void applyPreferences() {
        if (mVersesRecycleView != null) {
            S.calculateAppliedValuesBasedOnPreferences();//字体大小颜色等配置更改
            // The window background is made transparent, and the list itself takes the colour from
            // S.applied.
            getActivity().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int backgroundColor = S.applied.backgroundColor;
            mVersesRecycleView.setBackgroundColor(backgroundColor);

            updateVerses();
            mVersesRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    private void updateVerses() {
        if (mVersesRecycleView != null && mVersesRecycleView.getAdapter() != null) {
            mVersesRecycleView.getAdapter().notifyDataSetChanged();
            // Two opposite one-pixel scrolls leave the position where it was but make the list go
            // through a scroll pass after the refresh.
            mVersesRecycleView.smoothScrollBy(0, 1);
            mVersesRecycleView.smoothScrollBy(0, -1);
        }
    }

    /**
     * The selection must be one unbroken run: the last verse minus the first must equal the count
     * minus one. Example: 3,4,5 gives 5-3=2=3-1 and passes, while 3,5 gives 2≠1 and only shows a
     * toast.
     */
    public void onMenuNoteClick() {
        IntArrayList selected = mVersesRecycleView.getSelectedVerses();
        if (selected.size() == 0) return;

        if (selected.get(selected.size() - 1) - selected.get(0) != selected.size() - 1) {
            ToastHelper.showShort("Non contiguous verses when adding bookmark: " + selected);
        } else {

            int ari = Ari.encode(S.mActiveBook.bookId, S.activeChapter, selected.get(0));
            int verseCount = selected.size();
            Intent intent = NoteActivity.createNewNoteIntent(
                    S.activeVersion.referenceWithVerseCount(ari, verseCount), ari, verseCount);
            // Request code 12 comes back through onActivityResult, which reloads the marker map.
            startActivityForResult(intent, 12);
            unCheckedAllVerses();
        }
    }

    public void onMenuMarkClick() {
        // 获取用户选中的经文
        IntArrayList selectedVerses = mVersesRecycleView.getSelectedVerses();
        if (selectedVerses.size() == 0) return;
        //  选中的ArrayList 的时候[只获取不删除]
        referenceFromSelectedVerses(selectedVerses, S.mActiveBook);
        if (selectedVerses.get(selectedVerses.size() - 1) - selectedVerses.get(0) != selectedVerses.size() - 1) {
            ToastHelper.showShort("Non contiguous verses when adding bookmark: " + selectedVerses);
        } else {
            // The bookmark covers the range by its first verse and a verse count, built the same
            // way as in onMenuNoteClick.
            int ari = Ari.encode(S.mActiveBook.bookId, S.activeChapter, selectedVerses.get(0));
            int verseCount = selectedVerses.size();
            TypeBookmarkDialog d = TypeBookmarkDialog.NewBookmark(getCompatActivity(), ari, verseCount);
            // The dialog listener clears the selection and reloads the marker maps once the
            // bookmark is saved; the selection is also cleared right after show.
            d.setListener(() -> {
                LbUtil.unCheckedVerses();
                LbUtil.reloadBothAttributeMaps();
            });
            d.show();
            unCheckedAllVerses();
        }
    }


    // 处理标记高亮
    public void onMenuHighlightClick(int resultColor) {
        IntArrayList selectedVerses = mVersesRecycleView.getSelectedVerses();

        if (selectedVerses.size() == 0) return;

        // Colours are stored against the chapter key (verse 0) together with the list of selected
        // verses.
        int bookChapter0 = Ari.encode(S.mActiveBook.bookId, S.activeChapter, 0);
        S.getDb().updateOrInsertHighlights(bookChapter0, selectedVerses, resultColor);
        // Only whether the key exists is checked, not its value, so the dot event is posted once,
        // the first time any highlight is set.
        boolean isFirstTimeUseHightColor = !Preferences.contains("highlightDotIsShouldShow");
        if (isFirstTimeUseHightColor) {
            Preferences.setBoolean("highlightDotIsShouldShow", true);
            EventProvider.getInstance().post(new ShowOrNotShowDotEvent());
        }
        // Unlike the other menu actions, the selection is left in place here.
        LbUtil.reloadBothAttributeMaps();

    }

    public void onMenuShareClick() {
        // Both globals are needed, for the reference and for the title, so the method stops with a
        // toast if either is missing.
        if (S.mActiveBook == null || S.activeVersion == null) {
            ToastHelper.showShort("select book or version is null ");
            return;
        }
        IntArrayList selectedVerses = mVersesRecycleView.getSelectedVerses();

        if (selectedVerses.size() == 0) return;

        CharSequence reference = referenceFromSelectedVerses(selectedVerses, S.mActiveBook);
        String content[] = prepareTextForCopyShare(selectedVerses, reference);
        String textToCopy = content[0];
        ShareController mShareController = new ShareController();

        // Title example: a version short name "KJV" and a reference "Genesis 1" give "KJV Genesis
        // 1".
        String title = S.activeVersion.getShortName() + " " + S.mActiveBook.reference(S.activeChapter);
        mShareController.shareReadVerse(getActivity(), new ReadShareEvent().setTitle(title).setContent(textToCopy));
        unCheckedAllVerses();
    }


    public void onMenuCopyClick() {
        IntArrayList selectedVerses = mVersesRecycleView.getSelectedVerses();
        if (selectedVerses.size() == 0)
            return;
        // 选中的ArrayList 的时候[只获取不删除]
        CharSequence reference = referenceFromSelectedVerses(selectedVerses, S.mActiveBook);
        String[] content = prepareTextForCopyShare(selectedVerses, reference);
        String textToCopy = content[0];
        U.copyToClipboard(textToCopy);
        LbUtil.unCheckedVerses();
        // The snackbar shows the reference, not the copied text; updateVerses then redraws the
        // rows after the selection is cleared.
        Snackbar.make(mRoot, this.getString(R.string.alamat_sudah_disalin, reference), Snackbar.LENGTH_SHORT).show();
        updateVerses();
    }


    /**
     * Returns { plain, raw }. Plain starts with the reference, an optional " (short name)" and
     * then the verses with special codes removed. Raw holds only the unprocessed verse texts, with
     * no reference. Example without numbers for verses 3 and 4: "REF  t3\nt4".
     */
    String[] prepareTextForCopyShare(IntArrayList verses_1_based, CharSequence reference) {
        StringBuilder text = new StringBuilder();
        StringBuilder htmlText = new StringBuilder();

        text.append(reference);
        if (Preferences.getBoolean(getString(R.string.pref_copyWithVersionName_key), getResources().getBoolean(R.bool.pref_copyWithVersionName_default))) {
            Version v = S.activeVersion;
            String version_shortname = v.getShortName();
            if (version_shortname != null) {
                text.append(" (").append(version_shortname).append(")");
            }
        }

        // Numbers are added only when the preference is on and more than one verse is selected, so
        // a single verse is always copied without a number. Example: 3 and 4 give "REF\n3 t3\n4
        // t4".
        if (Preferences.getBoolean(getString(R.string.pref_copyWithVerseNumbers_key), false) && verses_1_based.size() > 1) {
            // put verse numbers for each verse

            text.append('\n');
            final int n = verses_1_based.size();
            for (int i = 0; i < n; i++) {
                int verse_1 = verses_1_based.get(i);
                String raw = mVersesRecycleView.getVerseText(verse_1);
                // A verse whose text the list cannot return is skipped in both outputs.
                if (raw != null) {
                    String verseText = U.removeSpecialCodes(raw);

                    text.append(verse_1);
                    htmlText.append(verse_1);
                    text.append(' ');
                    htmlText.append(' ');
                    text.append(verseText);
                    htmlText.append(raw);

                    // Lines are separated by a newline, with none after the last entry.
                    if (i != n - 1) {
                        text.append('\n');
                        htmlText.append('\n');
                    }
                }
            }

        } else {
            // do not put verse numbers
            text.append("  ");
            for (int i = 0, len = verses_1_based.size(); i < len; i++) {
                int verse_1 = verses_1_based.get(i);

                String raw = mVersesRecycleView.getVerseText(verse_1);
                if (raw != null) {
                    String verseText = U.removeSpecialCodes(raw);

                    // The separator goes before every verse except the first, so no newline
                    // follows the last one.
                    if (i != 0) {
                        text.append('\n');
                        htmlText.append('\n');
                    }
                    text.append(verseText);
                    htmlText.append(raw);
                }
            }
        }
        // Index 0 is the plain text used by copy and share; index 1 holds the raw verse text.
        return Literals.Array(text.toString(), htmlText.toString());
    }

    private CharSequence referenceFromSelectedVerses(IntArrayList verses, Book bookSelected) {
        // No verses gives a reference to the chapter alone, one verse gives chapter and verse, and
        // more give the book's multi-verse form.
        if (verses.size() == 0) {
            return bookSelected.reference(S.activeChapter);
        } else if (verses.size() == 1) {
            return bookSelected.reference(S.activeChapter, verses.get(0));
        } else {
            return bookSelected.reference(S.activeChapter, verses);
        }
    }

    private void callAttentionForVerseToBothSplits(int ariWithoutBc) {

        if (mVersesRecycleView != null) {
            // Forwarded to the single list, and only after it has been created.
            mVersesRecycleView.callAttentionForVerse(ariWithoutBc);

        }

    }

    // 从ari对应的经文开始，依次提示verseCount节经文
    private void callAttention(int ari, int verseCount) {
        int firstVerse = Ari.toVerse(ari);
        for (int i = 0; i < verseCount; i++) {
            // Only verse numbers are passed, with no book or chapter. Example: an ari for verse 5
            // with a count of 3 flashes verses 5, 6 and 7.
            int currentAri = firstVerse + i;
            callAttentionForVerseToBothSplits(currentAri);
        }
    }

    //取消全部经文选中
    public void unCheckedAllVerses() {
        // Does nothing before the adapter is set, so it can be called safely from broadcasts that
        // arrive early.
        if (mVersesRecycleView != null && mVersesRecycleView.getAdapter() != null) {
            mVersesRecycleView.unCheckedAllVerses(true);
            //相应的引用点一起消掉
            mVersesRecycleView.reloadAttributeMap();
            mVersesRecycleView.getAdapter().notifyDataSetChanged();
        }

    }

    private void reloadBothAttributeMaps() {

        if (mVersesRecycleView != null) {
            mVersesRecycleView.reloadAttributeMap();
        }

    }

    public void jumpToAri(int ari) {
        // 0 means no position, and nothing happens.
        if (ari == 0) {
            return;
        }

        final int bookId = Ari.toBook(ari);
        final Book book = S.activeVersion.getBook(bookId);
        if (book == null) {
            KLog.w("bookId=" + bookId + " not found for ari=" + ari);
            return;
        }

        // Must be set before display, because display clamps against S.mActiveBook.
        S.mActiveBook = book;

        int res = display(Ari.toChapter(ari), Ari.toVerse(ari));
        // display returns 0 when loading fails. The verse is flashed only when the book combined
        // with display's result equals the requested ari.
        if (ari == Ari.encode(S.mActiveBook.bookId, res)) {
            LbUtil.callAttention(Ari.toVerse(ari));
        }
    }

    public int jumpTo(String alamat) {
        int ari = 0;

        // A blank reference returns 0 without showing a dialog; a parse failure shows a dialog and
        // also returns 0.
        if (alamat.trim().length() == 0) return ari;

        KLog.d("going to jump to " + alamat);

        final Jumper jumper = new Jumper(alamat);

        if (!jumper.getParseSucceeded()) {
            new MaterialDialog.Builder(getCompatActivity())
                    .content(R.string.alamat_tidak_sah_alamat, alamat)
                    .positiveText(R.string.ok)
                    .show();

            return ari;
        }

        int bookId = jumper.getBookId(S.activeVersion.getConsecutiveBooks());
        final Book bookSpecified;
        // -1 means the reference names no book, so the current active book is kept.
        if (bookId == -1) {
            bookSpecified = null;
        } else {
            bookSpecified = S.activeVersion.getBook(bookId);
        }
        final Book bookFollowed = (bookSpecified != null) ? bookSpecified : S.mActiveBook;
        S.mActiveBook = bookFollowed; // set this here so that the returned ARI will point to the correct book.

        final int chapter_1 = jumper.getChapter();
        final int verse_1 = jumper.getVerse();

        int res;
        // A reference with neither chapter nor verse opens 1:1. A missing verse alone reaches
        // display as -1 and is clamped to 1.
        if (chapter_1 == -1 && verse_1 == -1) {
            res = display(1, 1);
        } else {
            res = display(chapter_1, verse_1);
        }

        ari = Ari.encode(bookFollowed.bookId, res);
        return ari;
    }

    //  对话框有待完善
    private boolean loadVersion(final MVersion mv, boolean jump_to_current_verse) {
        try {
            HashMap<String, String> versionState = new HashMap<String, String>();
            versionState.put("current_version", mv.shortName);
            versionState.put("last_version", S.activeVersion.getShortName());
            final Version version = mv.getVersion();
            int bookId;
            // The current book is kept if the new version has it, and the new version's first book
            // is used otherwise. When no book is active, the first book of the version still in S
            // is used.
            if (S.mActiveBook != null) {
                bookId = S.mActiveBook.bookId;
                if (version != null) {
                    Book book = version.getBook(bookId);
                    if (book != null) { //本内版本是否包括book
                        S.mActiveBook = book;
                    } else {
                        S.mActiveBook = version.getFirstBook();
                    }
                }
            } else {
                S.mActiveBook = S.activeVersion.getFirstBook();
            }

            //切换版本时.
            S.activeVersion = version;
            S.activeVersionId = mv.getVersionId();

            if (jump_to_current_verse) {
                // Displays again at the verse at the current scroll position and keeps the
                // selection.
                display(S.activeChapter, mVersesRecycleView.getVerseBasedOnScroll(), false);
            }

            return true;
        } catch (Throwable e) {
            KLog.e("Error opening main version " + e);
            // show error message
            new AlertDialogWrapper.Builder(getCompatActivity())
                    .setMessage(getString(R.string.version_error_opening, mv.longName))
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return false;
        }
    }


    public int display(int chapter, int verse) {
        KLog.i("book = " + S.mActiveBook + " chapter: " + chapter + " verse: " + verse);
        // This public form always clears the selection before loading.
        return display(chapter, verse, true);
    }

    /**
     * @param uncheckVerses 跳转之前是否取消选中经文
     */
    private int display(int chapter_1, int verse_1, boolean uncheckVerses) {
        int res = 0;
        // The old chapter is captured before S.activeChapter changes, so the loader can tell
        // whether the chapter stays the same.
        int chapter_1_old = S.activeChapter;

        // Example: a book of 3 chapters whose third has 20 verses turns a request for 5:40 into
        // 3:20. verse_counts is indexed from 0, hence chapter_1 - 1.
        if (chapter_1 < 1) chapter_1 = 1;
        if (chapter_1 > S.mActiveBook.chapter_count) chapter_1 = S.mActiveBook.chapter_count;
        if (verse_1 < 1) verse_1 = 1;
        if (verse_1 > S.mActiveBook.verse_counts[chapter_1 - 1])
            verse_1 = S.mActiveBook.verse_counts[chapter_1 - 1];

        boolean loaded = loadChapterToVersesView(mVersesRecycleView,
                S.activeVersion, S.mActiveBook, chapter_1, chapter_1_old, uncheckVerses);
        // On failure S.activeChapter and the scroll position are left as they were, and 0 is
        // returned.
        if (!loaded) { //遭遇非常事件,我们就不存储东西
            res = 0;
        } else {
            S.activeChapter = chapter_1;
            mVersesRecycleView.scrollToVerse(verse_1);
            // The book part is 0; callers such as jumpTo add the book themselves.
            res = Ari.encode(0, chapter_1, verse_1);
        }

        return res;
    }


    public void updateChapter() {
        // Uses mRead's chapter with the book in S, so initActiveBook must have set S first.
        String currentAlamat = S.mActiveBook.reference(mRead.chapter);
        EventProvider.getInstance().post(new UpdateCaptureEvent(currentAlamat, isStudyMainActivity));
    }


    /**
     * Each span keeps the object it was made for. A click compares that object by identity with
     * this page's list to decide whether S.activeVersion is the source.
     */
    private class VerseInlineLinkSpanFactory implements VerseInlineLinkSpan.Factory {
        // Object here must be an object, because we don't want tag to be autounboxed.
        private final Object source;

        VerseInlineLinkSpanFactory(Object source) {
            this.source = source;
        }

        @Override
        public VerseInlineLinkSpan create(VerseInlineLinkSpan.Type type, int arif) {
            return new VerseInlineLinkSpan(type, arif, source) {
                @Override
                public void onClick(VerseInlineLinkSpan.Type type, int arif, Object sourceAsObject) {
                    // Cross references open in a dialog, which is given the active version only
                    // when the link came from this list.
                    if (type == VerseInlineLinkSpan.Type.xref) {
                        final XrefDialog dialog = XrefDialog.newInstance(arif);
                        if (sourceAsObject == mVersesRecycleView) {
                            dialog.setSourceVersion(S.activeVersion);
                        }
                        FragmentManager fm = getCompatActivity().getSupportFragmentManager();
                        dialog.show(fm, XrefDialog.class.getSimpleName());
                    } else if (type == VerseInlineLinkSpan.Type.footnote) {
                        FootnoteEntry fe = null;
                        // Footnotes load only for links from this list; any other source leaves fe
                        // null and leads to the error dialog.
                        if (sourceAsObject == mVersesRecycleView) {
                            fe = S.activeVersion.getFootnoteEntry(arif);
                        }

                        if (fe != null) {
                            SpannableStringBuilder footnoteText = new SpannableStringBuilder();

                            // The low eight bits of arif are shown as the superscript number
                            // before the footnote text.
                            VerseRenderer.appendSuperscriptNumber(footnoteText, arif & 0xff);
                            footnoteText.append(" ");
                            new AlertDialogWrapper.Builder(getCompatActivity())
                                    .setMessage(FormattedTextRenderer.render(fe.content, footnoteText))
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        } else {
                            new AlertDialogWrapper.Builder(getCompatActivity())
                                    .setMessage(String.format(Locale.US, "Error: footnote arif 0x%08x couldn't be loaded", arif))
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        }
                    } else {
                        new AlertDialogWrapper.Builder(getCompatActivity())
                                .setMessage("Error: Unknown inline link type: " + type)
                                .setPositiveButton("OK", null)
                                .show();
                    }
                }
            };
        }
    }

    private class MyAttributeListener implements AttributeListener {

        /**
         * After the bookmark is edited, this list reloads its map directly and a broadcast tells
         * other listeners. While resumed, this fragment's own receiver also gets that broadcast.
         */
        void openBookmarkDialog(long bookmarkId) {
            final TypeBookmarkDialog d = TypeBookmarkDialog.EditExisting(getCompatActivity(), bookmarkId);
            d.setListener(() -> {
                mVersesRecycleView.reloadAttributeMap();
                KJVReadManager.getLbm().sendBroadcast(new Intent("yuku.alkitab.action.ATTRIBUTE_MAP_CHANGED"));
            });
            d.show();
        }

        @Override
        public void onBookmarkAttributeClick(int iconAri) {
            List<Marker> markers = S.getDb().listMarkersForAriKind(iconAri, Marker.Kind.bookmark);
            // Exactly one bookmark opens directly. Zero or several show a picker, and a pick opens
            // the chosen one by its id.
            if (markers.size() == 1) {
                openBookmarkDialog(markers.get(0)._id);
            } else {
                MaterialDialog md = new MaterialDialog.Builder(getCompatActivity())
                        .title(R.string.edit_bookmark)
                        .theme(Theme.LIGHT)
                        .adapter(new MultipleMarkerSelectAdapter(getCompatActivity(), markers, Marker.Kind.bookmark), (materialDialog, view, which, charSequence) -> {
                            openBookmarkDialog(markers.get(which)._id);
                            materialDialog.dismiss();
                        })
                        .show();
                ListView lv = md.getListView();
                // assert statements are usually disabled on Android, so this line does not guard
                // against a null list.
                assert lv != null;
                lv.setDrawSelectorOnTop(true);
            }
        }

        void openNoteDialog(long noteId) {
            // Request code 11 also goes to onActivityResult, which reloads the map whatever the
            // result.
            startActivityForResult(NoteActivity.createEditExistingIntent(noteId), 11);
        }

        @Override
        public void onNoteAttributeClick(int iconAri) {
            List<Marker> noteList = S.getDb().listMarkersForAriKind(iconAri, Marker.Kind.note);
            // Same choice as for bookmarks: one note opens directly, and any other count goes
            // through the picker.
            if (noteList.size() == 1) {
                openNoteDialog(noteList.get(0)._id);
            } else {
                MaterialDialog md = new MaterialDialog.Builder(getCompatActivity())
                        .title(R.string.edit_note)
                        .theme(Theme.LIGHT)
                        .titleColor(App.mContext.getResources().getColor(android.R.color.black))
                        .adapter(new MultipleMarkerSelectAdapter(getCompatActivity(), noteList, Marker.Kind.note), (materialDialog, view, which, charSequence) -> {
                            openNoteDialog(noteList.get(which)._id);
                            materialDialog.dismiss();
                        })
                        .show();
                ListView lv = md.getListView();
                assert lv != null;
                lv.setDrawSelectorOnTop(true);

            }
        }

        @Override
        public void onHasMapsAttributeClick(int verse_1) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including a cancelled one, reloads the marker map and redraws the rows.
        if (mVersesRecycleView != null) {
            mVersesRecycleView.reloadAttributeMap();
            //有待优化
            if (mVersesRecycleView.getAdapter() != null) {
                mVersesRecycleView.getAdapter().notifyDataSetChanged();
            }

        }

    }

    /**
     * @param versesListView    VersesRecyclerView
     * @param version           当前选中的版本
     * @param book              经文的书
     * @param chapter_1         哪一章
     * @param currentChapter_1  当前阅读的是那一张
     * @param uncheckAllVerses  跳转之前是否取消选中经文
     */
    private static boolean loadChapterToVersesView(final VersesRecyclerView versesListView,
                                                   Version version, Book book, int chapter_1, int currentChapter_1, boolean uncheckAllVerses) {
        // Uses the App's active version when none is passed, and returns false without touching
        // the list if that is null too.
        if (version == null) {
            version = App.getActiveVersion();
        }
        if (version == null) { // still null
            return false;
        }
        SingleChapterVerses verses = version.loadChapterText(book, chapter_1); //根据chapter_1加载章节
        // A missing list or chapter text returns false, so display leaves S unchanged.
        if (versesListView == null || verses == null) {
            return false;
        }

        // At most 30 section headings are read for a chapter; nblock is how many were actually
        // filled into the arrays.
        int maxPericopes = 30;
        int[] pericope_aris = new int[maxPericopes];
        PericopeBlock[] pericope_blocks = new PericopeBlock[maxPericopes];
        int nblock = version.loadPericope(book.bookId, chapter_1, pericope_aris, pericope_blocks, maxPericopes);

        // 仅在不取消选中且仍在同一章时保留已选中的经文
        if (!uncheckAllVerses && chapter_1 == currentChapter_1) {
            // true keeps the current selection. Example: reloading chapter 2 with uncheck false
            // keeps the checked verses, while moving from 2 to 3 always clears them.
            versesListView.setDataWithRetainSelectedVerses(true, Ari.encode(book.bookId, chapter_1, 0), pericope_aris, pericope_blocks, nblock, verses);
        } else {
            versesListView.setDataWithRetainSelectedVerses(false, Ari.encode(book.bookId, chapter_1, 0), pericope_aris, pericope_blocks, nblock, verses);
        }
        return true;
    }
}
