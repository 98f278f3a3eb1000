/*
 * Lets the user type a Bible reference, offers completion suggestions and opens the chosen place
 * through a SearchResultEvent, then finishes the host activity. Each text change runs
 * AutoCompleteAdapter's Filter, which parses the input with Jumper and ranks book names by prefix,
 * substring or edit distance. Picking a suggestion only fills the field. Confirming with the
 * button or any editor action runs mOkClick, which treats bare numbers as a place in the book from
 * the arguments and otherwise resolves the full reference through Jumper. A resolved place is
 * saved to SearchHistoryManager before the event is posted, and history tags post their stored
 * ReadBook directly.
 */
package com.minovex.kjvread.read.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.adapter.EasyAdapter;
import kjv.bible.study.base.BaseFragment;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.eventbus.SearchResultEvent;
import com.minovex.kjvread.read.manager.SearchHistoryManager;
import kjv.bible.study.charge.utils.FontUtils;
import com.minovex.kjvread.yuku.alkitab.base.util.Jumper;
import com.minovex.kjvread.yuku.alkitab.base.util.Levenshtein;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import gnu.trove.map.TIntObjectMap;
import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kjv.bible.study.eventbus.EventProvider;

public class DirectJumpFragment extends BaseFragment {
    public EditText mDirectReference;
    private AutoCompleteAdapter mAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private ArrayList<ReadBook> mHistoryList;
    private ImageView mSearchBtn;
    private ImageView deleteSearchImg;
    /**
     * Book used when the input is only numbers. It is read from the arguments in initData and
     * stays 0 when none were given.
     */
    private int bookId;
    private ListView listView;
    /**
     * Copied into every SearchResultEvent this screen posts; the host sets it directly.
     */
    public boolean isStudyMainActivity = false;
    private View historyContainer;

    /**
     * Only the bookId of the passed ReadBook is later read back, under the same bundle key.
     */
    public static DirectJumpFragment newInstance(ReadBook read) {
        Bundle args = new Bundle();
        args.putSerializable("search_information_read", read);
        DirectJumpFragment fragment = new DirectJumpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overview_lock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because it creates mSearchHistoryAdapter, which initData then
        // notifies; the reverse order would dereference null.
        initView(view);
        initData();
    }

    private void initView(View view) {
        mDirectReference = V.get(view, R.id.tDirectReference);
        deleteSearchImg = V.get(view, R.id.deleteSearchImg);
        deleteSearchImg.setOnClickListener(v -> mDirectReference.setText(""));
        mDirectReference.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        mSearchBtn = V.get(view, R.id.bOk);
        mSearchBtn.setOnClickListener(mOkClick);
        TextView noHistoryTip = V.get(view, R.id.noHistoryTip);
        noHistoryTip.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
        // listView and mAdapter are assigned further down in this method. The watcher reads them
        // only when the text changes, after setup is done.
        mDirectReference.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including clearing the field, shows the suggestion list again and
                // queues a new filter pass.
                if (s.length() == 0) {
                    deleteSearchImg.setVisibility(View.GONE);
                } else {
                    deleteSearchImg.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.VISIBLE);
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView = V.get(view, R.id.searchResult);
        mAdapter = new AutoCompleteAdapter();
        listView.setAdapter(mAdapter);
        // Choosing a suggestion only fills the field and moves the cursor to its end. The jump
        // itself still needs the OK button or an editor action.
        listView.setOnItemClickListener((parent, view15, position, id15) -> {
            Candidate item = mAdapter.getItem(position);
            mDirectReference.setText(item.title);
            mDirectReference.setSelection(item.title.length());
            listView.setVisibility(View.GONE);
        });

        historyContainer = V.get(view, R.id.historyContainer);
        //历史搜索记录
        TagFlowLayout mSearchHistory = V.get(view, R.id.tagFlowLayout);
        // Whether this list is empty decides if the history block or the "no history" tip is
        // shown.
        mHistoryList = SearchHistoryManager.getInstance().getDirectSearchHistory();

        if (CollectionUtil.isEmpty(mHistoryList)) {
            historyContainer.setVisibility(View.GONE);
            mSearchHistory.setVisibility(View.GONE);
            noHistoryTip.setVisibility(View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            mSearchHistory.setVisibility(View.VISIBLE);
            noHistoryTip.setVisibility(View.GONE);
        }
        mSearchHistoryAdapter = new SearchHistoryAdapter(mHistoryList);
        mSearchHistory.setAdapter(mSearchHistoryAdapter);
        // A history tag reuses its stored ReadBook as is, without saving it again, then closes the
        // host activity; returning true consumes the click.
        mSearchHistory.setOnTagClickListener((view16, position, parent) -> {
            ReadBook read = mHistoryList.get(position);
            Analyze.trackUI("book_navigation_type", "direct_jump", "");
            EventProvider.post(new SearchResultEvent(read, isStudyMainActivity));
            getActivity().finish();
            return true;
        });

        ImageView clearHistory = V.get(view, R.id.clearHistory);
        // Empties the persisted history and switches the views to the empty state, as if the
        // screen had opened with no history.
        clearHistory.setOnClickListener(v -> {
            SearchHistoryManager.getInstance().clearDirectSearchHistory();
            historyContainer.setVisibility(View.GONE);
            mSearchHistory.setVisibility(View.GONE);
            noHistoryTip.setVisibility(View.VISIBLE);
        });

        // Every editor action, whatever its actionId, runs the same handler as the OK button and
        // is consumed.
        mDirectReference.setOnEditorActionListener((v, actionId, event) -> {
            mOkClick.onClick(mSearchBtn);
            return true;
        });
    }

    private void initData() {
        getArgumentData();
        // Reloads the history after the arguments are read and asks the tag adapter to redraw.
        mHistoryList = SearchHistoryManager.getInstance().getDirectSearchHistory();
        mSearchHistoryAdapter.notifyDataChanged();
    }

    /**
     * Runs in two stages: a fast path for input made only of numbers, then full parsing by Jumper.
     * Empty or blank input does nothing.
     */
    View.OnClickListener mOkClick = new View.OnClickListener() {
        Pattern noBookPattern;

        @Override
        public void onClick(View v) {
            String reference = mDirectReference.getText().toString();
            if (reference.trim().length() == 0) return;

            { // 19:3
                if (noBookPattern == null) {
                    // Compiled once on first use. It needs a digit run, optionally followed by
                    // spaces, colons or dots and a second digit run, and the whole trimmed input
                    // must match. For example, "19:3" gives chapter 19 and verse 3, "19 . 3" gives
                    // the same, and "19" leaves group 2 null.
                    noBookPattern = Pattern.compile("(\\d+)(?:[ :.]+(\\d+))?");
                }

                Matcher m = noBookPattern.matcher(reference.trim());
                if (m.matches()) {
                    // A digit run too long for an int, such as "99999999999", throws
                    // NumberFormatException, and the input then falls through to Jumper.
                    try {
                        String chapter_s = m.group(1);
                        int chapter_1 = Integer.parseInt(chapter_s);
                        String verse_s = m.group(2);
                        int verse_1 = verse_s != null ? Integer.parseInt(verse_s) : 0;

                        // A missing or zero verse becomes 1. The chapter is clamped into
                        // 1..chapter_count of S.mActiveBook, and then the verse is capped at that
                        // chapter's count. For a 50-chapter book, "99:1" becomes 50:1.
                        if (verse_1 == 0) verse_1 = 1;
                        if (chapter_1 == 0) chapter_1 = 1;
                        if (chapter_1 < 1) chapter_1 = 1;
                        if (chapter_1 > S.mActiveBook.chapter_count) {
                            chapter_1 = S.mActiveBook.chapter_count;
                        }
                        if (verse_1 < 1) verse_1 = 1;
                        // verse_counts is zero-based, so chapter N is at index N-1; the chapter
                        // clamp above keeps this index in range.
                        if (verse_1 > S.mActiveBook.verse_counts[chapter_1 - 1]) {
                            verse_1 = S.mActiveBook.verse_counts[chapter_1 - 1];
                        }

                        Analyze.trackUI("book_navigation_type", "direct_jump", "");
                        saveSearchHistory(bookId, chapter_1, verse_1);
                        EventProvider.post(new SearchResultEvent(new ReadBook(bookId, chapter_1, verse_1), isStudyMainActivity));
                        getActivity().finish();
                        return;
                    } catch (NumberFormatException e) {
                        // lanjut ke bawah
                    }
                }
            }

            // terapkan jumper
            Jumper jumper = new Jumper(reference);
            // book stays null when parsing fails or the parsed id names no book in the active
            // version.
            Book book = jumper.getParseSucceeded() ? S.activeVersion.getBook(jumper.getBookId(S.activeVersion.getConsecutiveBooks())) : null;
            // If the reference can't be parsed, names no book or a chapter past the book's end, a
            // dialog is shown and the screen stays open. Nothing is saved.
            if (book == null || jumper.getChapter() > book.chapter_count) {
                new MaterialDialog.Builder(getActivity())
                        .content(getString(R.string.alamat_tidak_sah_alamat, reference))
                        .positiveText(R.string.ok)
                        .show();
            } else {
                // The resolved book's id is used here; the bookId field is only for the
                // number-only path.
                int bookId = book.bookId;
                int chapter = jumper.getChapter();
                int verse = jumper.getVerse();
                // A missing chapter or verse becomes 1; a verse past the chapter's end its last.
                if (chapter < 1) chapter = 1;
                if (verse < 1) verse = 1;
                // By this point the chapter lies in 1..chapter_count, because larger values were
                // rejected above and smaller ones raised to 1, so the index chapter-1 is in range.
                if (verse > book.verse_counts[chapter - 1]) {
                    verse = book.verse_counts[chapter - 1];
                }
                Analyze.trackUI("book_navigation_type", "direct_jump", "");
                saveSearchHistory(bookId, chapter, verse);
                EventProvider.post(new SearchResultEvent(new ReadBook(bookId, chapter, verse), isStudyMainActivity));
                // The event is posted before the activity closes, so its receiver gets the place
                // first.
                getActivity().finish();
            }
        }
    };

    /**
     * Attaches the book's short name when the active version knows the id, then saves the entry,
     * reloads the list and redraws the tags.
     */
    private void saveSearchHistory(int bookId, int chapter_1, int verse_1) {
        ReadBook read = new ReadBook(bookId, chapter_1, verse_1);
        Book book = S.activeVersion.getBook(bookId);
        if (book != null) {
            read.setBookName(book.shortName);
        }
        SearchHistoryManager.getInstance().saveDirectSearchHistory(read);
        mHistoryList = SearchHistoryManager.getInstance().getDirectSearchHistory();
        mSearchHistoryAdapter.notifyDataChanged();
    }

    /**
     * With no arguments or no ReadBook in them, bookId keeps its current value.
     */
    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ReadBook read = (ReadBook) bundle.getSerializable("search_information_read");
            if (read != null) {
                bookId = read.bookId;
            }
        }
    }

    /**
     * title is both shown and put into the field. Suggestions are ordered by score, highest first.
     * bookOnly is true when the input had no chapter.
     */
    private static class Candidate {
        String title;
        int score;
        boolean bookOnly;
    }

    private class AutoCompleteAdapter extends EasyAdapter implements Filterable {
        /**
         * The list on screen. performFiltering builds a separate list off the UI thread, and only
         * publishResults, on the UI thread, replaces these contents.
         */
        final List<Candidate> candidates = new ArrayList<>();
        private Filter filter;

        @Override
        public View newView(int position, ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_list, parent, false);
        }

        @Override
        public void bindView(View view, int position, ViewGroup parent) {
            TextView tv = V.get(view, R.id.result);
            tv.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
            Candidate candidate = getItem(position);
            tv.setText(candidate.title);
        }

        @Override
        public int getCount() {
            return candidates.size();
        }

        @Override
        public Candidate getItem(int position) {
            return candidates.get(position);
        }

        @Override
        public Filter getFilter() {
            // The Filter is built once and reused, so a newer query replaces any pending older one.
            // bookIndex and the bookRefs cache are kept across keystrokes.
            if (filter != null) return filter;
            return filter = new Filter() {
                // Taken from S.activeVersion when the Filter is first requested. bookIndex maps a
                // bookId to its Book so fuzzy matches can get names and counts.
                final Book[] books = S.activeVersion.getConsecutiveBooks();
                final TIntObjectMap<Book> bookIndex = new TIntObjectHashMap<>();

                {
                    for (Book book : books) {
                        bookIndex.put(book.bookId, book);
                    }
                }

                // Built on the first fuzzy pass and reused for all later queries.
                List<Jumper.BookRef> bookRefs;

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    final FilterResults res = new FilterResults();

                    // A null constraint gives empty results, and publishResults then clears the
                    // list.
                    if (constraint == null) {
                        res.values = null;
                        res.count = 0;
                    } else {
                        Jumper jumper = new Jumper(constraint.toString());

                        // When no book text can be separated, or it is blank after trimming, the
                        // candidate list stays empty.
                        String bookName = jumper.getUnparsedBook();
                        final ArrayList<Candidate> candidates = new ArrayList<>();

                        if (bookName != null) {
                            bookName = bookName.trim().toLowerCase();
                            if (bookName.length() >= 1) {
                                // Match book names by prefix or substring
                                {
                                    final TIntSet addedBookIds = new TIntHashSet();

                                    for (Book book : books) {
                                        String title = null;
                                        int score = 0;
                                        // Prefix matches score 20 and other substring matches 10.
                                        // Typing "jo" scores "John" 20 and "1 John" 10.
                                        String n = book.shortName.toLowerCase();

                                        if (n.startsWith(bookName)) {
                                            title = book.shortName;
                                            score = 20;
                                        } else if (n.contains(bookName)) {
                                            title = book.shortName;
                                            score = 10;
                                        }

                                        if (score != 0) {
                                            addCandidate(jumper, candidates, title, score, book);
                                            // The id is recorded even when addCandidate rejects
                                            // the reference as out of range, so the fuzzy pass
                                            // does not try that book again.
                                            addedBookIds.add(book.bookId);
                                        }
                                    }

                                    if (candidates.size() < 5) { // try fuzzy string matching
                                        List<Jumper.BookRef> _bookRefs = bookRefs;
                                        if (_bookRefs == null) {
                                            _bookRefs = bookRefs = Jumper.createBookCandidates(books);
                                        }

                                        // Each book not yet listed is added with minus its edit
                                        // distance to the condensed name. These scores are 0 or
                                        // below, so they always rank under prefix and substring
                                        // hits; a distance of 2 gives -2.
                                        for (Jumper.BookRef bookRef : _bookRefs) {
                                            if (!addedBookIds.contains(bookRef.bookId)) {
                                                int distance = Levenshtein.distance(bookName, bookRef.condensed);

                                                Book book = bookIndex.get(bookRef.bookId);
                                                addCandidate(jumper, candidates, book.shortName, -distance, book);

                                                // Only the first BookRef of each book is scored;
                                                // later refs for the same id are skipped.
                                                addedBookIds.add(bookRef.bookId);
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // Sorts by score, highest first. Collections.sort is stable, so equal
                        // scores keep book order.
                        Collections.sort(candidates, (lhs, rhs) -> rhs.score - lhs.score);

                        res.count = candidates.size();
                        res.values = candidates;
                    }

                    return res;
                }

                // A chapter of 0 means none was typed, so the title is just the book name and
                // bookOnly stays true. Otherwise " chapter" and any ":verse" are appended, and
                // out-of-range references are dropped; chapter 51 of a 50-chapter book adds
                // nothing.
                private void addCandidate(Jumper jumper, ArrayList<Candidate> values, String title, int score, Book book) {
                    boolean bookOnly = true;

                    int chapter_1 = jumper.getChapter();
                    if (chapter_1 != 0) {
                        bookOnly = false; // has chapter
                        title += " " + chapter_1;
                        int verse_1 = jumper.getVerse();
                        if (verse_1 != 0) title += ":" + verse_1;

                        // The short-circuit order reads verse_counts[chapter_1 - 1] only after the
                        // chapter is known to lie in 1..chapter_count, and only when a verse was
                        // typed.
                        if (chapter_1 < 1 || chapter_1 > book.chapter_count
                                || (verse_1 != 0 && (verse_1 < 1 || verse_1 > book.verse_counts[chapter_1 - 1]))) {
                            return;
                        }
                    }

                    Candidate c = new Candidate();
                    c.title = title;
                    c.score = score;
                    c.bookOnly = bookOnly;
                    values.add(c);
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread, replacing the shown list wholesale so a stale and a
                    // fresh result never mix.
                    candidates.clear();
                    if (results.values != null) {
                        candidates.addAll((List<Candidate>) results.values);
                    }
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    Candidate c = (Candidate) resultValue;
                    return c.bookOnly ? (c.title + " ") : (c.title);
                }
            };
        }
    }

    /**
     * Each tag gets a left margin from margin_20_dp and reads like "John  3 : 16", built from the
     * stored name, chapter and verse.
     */
    private class SearchHistoryAdapter extends TagAdapter<ReadBook> {

        SearchHistoryAdapter(List<ReadBook> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, ReadBook read) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_direct_search_history, parent, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int left = (int) getResources().getDimension(R.dimen.margin_20_dp);
            params.setMargins(left, 0, 0, 0);
            view.setLayoutParams(params);
            TextView textView = V.get(view, R.id.history);
            textView.setText(read.getBookName() + "  " + read.chapter + " : " + read.verse);
            return view;
        }
    }
}
