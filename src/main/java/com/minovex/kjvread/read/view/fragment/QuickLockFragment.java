/*
 * Lets the user pick a book, chapter and verse from three pop-up lists and jump there, or jump
 * straight to an entry in a saved quick-search history. The starting location comes from the
 * fragment arguments. initData clamps it against the active version's book, fills the three labels
 * and asks QuickPresenter for the book list, the chapter count, the verse count and the history;
 * each answer arrives through a show method that stores it and refreshes an adapter. The inner
 * adapters read and write the fragment's shared selection fields, and picking a book or chapter
 * sends new presenter requests. Confirming, or tapping a history row, posts a SearchResultEvent
 * and finishes the host activity.
 */
package com.minovex.kjvread.read.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import kjv.bible.study.base.BaseFragment;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.eventbus.SearchResultEvent;
import com.minovex.kjvread.read.contract.QuickSearchContract;
import com.minovex.kjvread.read.manager.SearchHistoryManager;
import com.minovex.kjvread.read.presenter.QuickPresenter;
import kjv.bible.study.charge.utils.FontUtils;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.base.V;

import java.util.ArrayList;

import kjv.bible.study.eventbus.EventProvider;

public class QuickLockFragment extends BaseFragment implements QuickSearchContract.View {
	/**
	 * Passed unchanged into every SearchResultEvent this fragment posts; the fragment itself never
	 * changes it.
	 */
	public boolean isStudyMainActivity = false;
    private TextView mBookNameTv;
    private TextView mChapterTv;
    private TextView mVerseTv;

    private View bookContainer;
    private View chapterContainer;
    private View verseContainer;
    private View historyContainer;


    /**
     * The three lists the user picks from; each sits in its matching container, which the click
     * handlers show and hide.
     */
    private RecyclerView mBookSelectSpinner;
    private RecyclerView mChapterSelectSpinner;
    private RecyclerView mVerseSelectSpinner;

    private BookAdapter mBookAdapter;
    private ChapterAdapter mChapterAdapter;
    private VerseAdapter mVerseAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;

    /**
     * Stays null until showAllBookInfo receives a non-empty array; BookAdapter reports zero rows
     * while it is null.
     */
    private Book[] mBooks;
    private ArrayList<ReadBook> mSearchHistoryData;
    private QuickPresenter mPresenter;
    /**
     * Current selection. The book value is compared directly with BookAdapter positions, while
     * chapter and verse are 1-based numbers.
     */
    private int mBookId;
    private int mChapterId;
    private int mVerseId;
    /**
     * Row counts for the chapter and verse lists, clamped to the active book's own counts.
     */
    private int mChapterCount;
    private int mVerseCount;
    /**
     * Starting location taken from the arguments (chapter and verse after clamping), used to
     * restore it when the user picks the starting book or chapter again.
     */
    private int bookId;
    private int chapterId;
    private int verseId;
    /**
     * Book whose chapters and verses are listed; every clamp reads chapter_count and verse_counts
     * from it.
     */
    private Book mActiveBook;

    /**
     * Stores the starting location under the key that initData reads back.
     */
    public static QuickLockFragment newInstance(ReadBook read) {
        Bundle args = new Bundle();
        args.putSerializable("search_information_read", read);
        QuickLockFragment fragment = new QuickLockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created here, before onViewCreated runs initData, which needs it.
        mPresenter = new QuickPresenter(this);
        return inflater.inflate(R.layout.fragment_quick_lock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first: initData writes to the labels, and the presenter callbacks
        // notify adapters that initView creates.
        initView(view);
        initData();
    }

    private void initView(View view) {
        mBookNameTv = V.get(view, R.id.bookNameTv);
        mChapterTv = V.get(view, R.id.chapterTv);
        mVerseTv = V.get(view, R.id.verseTv);

        mBookNameTv.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
        mChapterTv.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
        mVerseTv.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());


        bookContainer = V.get(view, R.id.bookSpinnerContainer);
        chapterContainer = V.get(view, R.id.chapterSpinnerContainer);
        verseContainer = V.get(view, R.id.verseSpinnerContainer);
        historyContainer = V.get(view, R.id.historyContainer);
        // A click on a container hides it with GONE. The open handlers further down switch the
        // containers between VISIBLE and INVISIBLE.
        bookContainer.setOnClickListener(v -> bookContainer.setVisibility(View.GONE));
        chapterContainer.setOnClickListener(v -> chapterContainer.setVisibility(View.GONE));
        verseContainer.setOnClickListener(v -> verseContainer.setVisibility(View.GONE));
        TextView historyTitle = V.get(view, R.id.historyList);
        historyTitle.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());

        ImageView bookSelectImg = V.get(view, R.id.bookDownImg);
        ImageView chapterSelectImg = V.get(view, R.id.chapterDownImg);
        ImageView verseSelectImg = V.get(view, R.id.verseDownImg);
        mBookSelectSpinner = V.get(view, R.id.bookSpinner);
        mBookSelectSpinner.setLayoutManager(new LinearLayoutManager(getContext()));
        mBookSelectSpinner.setAdapter(mBookAdapter = new BookAdapter());
        mChapterSelectSpinner = V.get(view, R.id.chapterSpinner);
        mChapterSelectSpinner.setLayoutManager(new LinearLayoutManager(getContext()));
        mChapterSelectSpinner.setAdapter(mChapterAdapter = new ChapterAdapter());
        mVerseSelectSpinner = V.get(view, R.id.verseSpinner);
        mVerseSelectSpinner.setLayoutManager(new LinearLayoutManager(getContext()));
        mVerseSelectSpinner.setAdapter(mVerseAdapter = new VerseAdapter());
        RecyclerView searchHistoryRecycle = V.get(view, R.id.searchHistory);
        searchHistoryRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the history list does not act as a nested scrolling child.
        searchHistoryRecycle.setNestedScrollingEnabled(false);
        searchHistoryRecycle.setAdapter(mSearchHistoryAdapter = new SearchHistoryAdapter());
        Button selectCompleteBtn = V.get(view, R.id.selectCompleteBtn);
        selectCompleteBtn.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        // Posts the chosen location, then saves it to the history using the active book's short
        // name, then closes the activity.
        selectCompleteBtn.setOnClickListener(v -> {
            Analyze.trackUI("book_navigation_type", "quick_location", "");
            ReadBook read = new ReadBook(mBookId, mChapterId, mVerseId);
            EventProvider.getInstance().post(new SearchResultEvent(read, isStudyMainActivity));
            saveSearchHistory();
            getActivity().finish();
        });
        ImageView clearHistory = V.get(view, R.id.clearHistory);
        // Clears the stored history, reloads it from the manager, hides the history section and
        // refreshes the list.
        clearHistory.setOnClickListener(v -> {
            SearchHistoryManager.getInstance().clearQuickSearchHistory();
            mSearchHistoryData = SearchHistoryManager.getInstance().getQuickSearchHistory();
            showNoSearchHistory();
            mSearchHistoryAdapter.notifyDataSetChanged();
        });
        // Opening one list makes the other two INVISIBLE. Chapter and verse positions are the
        // number minus one, so chapter 5 scrolls to position 4.
        View.OnClickListener bookSelect = v -> {
            bookContainer.setVisibility(View.VISIBLE);
            chapterContainer.setVisibility(View.INVISIBLE);
            verseContainer.setVisibility(View.INVISIBLE);
            mBookSelectSpinner.scrollToPosition(mBookId);
        };
        View.OnClickListener chapterSelect = v -> {
            chapterContainer.setVisibility(View.VISIBLE);
            bookContainer.setVisibility(View.INVISIBLE);
            verseContainer.setVisibility(View.INVISIBLE);
            mChapterSelectSpinner.scrollToPosition(mChapterId - 1);
        };
        View.OnClickListener verseSelect = v -> {
            chapterContainer.setVisibility(View.INVISIBLE);
            bookContainer.setVisibility(View.INVISIBLE);
            verseContainer.setVisibility(View.VISIBLE);
            mVerseSelectSpinner.scrollToPosition(mVerseId - 1);
        };
        mBookNameTv.setOnClickListener(bookSelect);
        bookSelectImg.setOnClickListener(bookSelect);
        mChapterTv.setOnClickListener(chapterSelect);
        chapterSelectImg.setOnClickListener(chapterSelect);
        mVerseTv.setOnClickListener(verseSelect);
        verseSelectImg.setOnClickListener(verseSelect);
    }

    private void initData() {
        // The book, chapter and verse read here become both the current selection and the starting
        // location.
        ReadBook read = (ReadBook) getArguments().getSerializable("search_information_read");
        if (read != null) {
            mBookId = bookId = read.bookId;
            mChapterId = chapterId = read.chapter;
            mVerseId = verseId = read.verse;
        }
        //防止缓存中书里页码数据异常
        mActiveBook = S.activeVersion.getBook(mBookId);
        // Only upper bounds are clamped. For example, a stored chapter 7 in a four-chapter book
        // becomes 4, and the verse is then checked against verse_counts[3].
        if (this.mChapterId > mActiveBook.chapter_count) {
            this.mChapterId = mActiveBook.chapter_count;
        }
        if (this.mVerseId > mActiveBook.verse_counts[this.mChapterId - 1]) {
            this.mVerseId = mActiveBook.verse_counts[this.mChapterId - 1];
        }
        // The starting chapter and verse are re-synced to the clamped values, so a later restore
        // goes back to a valid location.
        chapterId = mChapterId;
        verseId = mVerseId;

        setBookSelectName(mActiveBook.shortName);
        setChapterTv(mChapterId);
        setVerseSelectTv(mVerseId);
        // Each request reports back through the matching show method below.
        mPresenter.getAllBookOfVersion();
        mPresenter.getAllChapterOfBook(mActiveBook);
        mPresenter.getVerseOfChapter(mActiveBook, mChapterId);
        mPresenter.getSearchHistory();
    }

    @Override
    public void showAllBookInfo(Book[] books) {

        // A null or empty result is ignored and the previous list is kept.
        if (books == null || books.length == 0) {
            return;
        }
        mBooks = books;
        mBookAdapter.notifyDataSetChanged();
    }

    @Override
    public void showChapterOfBook(int chapters) {

        // The reported count is capped at the active book's chapter_count. A report of 30 for a
        // 28-chapter book gives 28 rows.
        mChapterCount = chapters;
        if (mChapterCount > mActiveBook.chapter_count) {
            mChapterCount = mActiveBook.chapter_count;
        }
        setChapterTv(mChapterId);
        mChapterAdapter.notifyDataSetChanged();
    }

    @Override
    public void showVerseOfChapter(int verses) {
        // Capped by verse_counts at mChapterId - 1, so mChapterId must already name the chapter
        // being shown when this runs.
        mVerseCount = verses;
        if (mVerseCount > mActiveBook.verse_counts[mChapterId-1]) {
            mVerseCount = mActiveBook.verse_counts[mChapterId-1];
        }
        setVerseSelectTv(mVerseId);
        mVerseAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchHistory(ArrayList<ReadBook> reads) {
        // Shows the history section and swaps in the new list.
        historyContainer.setVisibility(View.VISIBLE);
        this.mSearchHistoryData = reads;
        mSearchHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoSearchHistory() {
        // Only hides the section; mSearchHistoryData is left as it is.
        historyContainer.setVisibility(View.GONE);
    }

    private void saveSearchHistory() {
        // The book name is stored with the entry so history rows can show it without looking the
        // book up.
        ReadBook read = new ReadBook(mBookId, mChapterId, mVerseId);
        read.setBookName(mActiveBook.shortName);
        SearchHistoryManager.getInstance().saveQuickSearchHistory(read);
    }

    private void setBookSelectName(String s) {
        mBookNameTv.setText(s);
    }

    private void setChapterTv(int chapter) {
        mChapterTv.setText(String.valueOf(chapter));
    }

    private void setVerseSelectTv(int verse) {
        mVerseTv.setText(String.valueOf(verse));
    }

    /**
     * Shows each history entry as "name  chapter : verse". A tap posts that stored location as it
     * is, without saving it to the history again, and closes the activity.
     */
    private class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryHolder> {

        @Override
        public SearchHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchHistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_history, parent, false));
        }

        @Override
        public void onBindViewHolder(SearchHistoryHolder holder, int position) {
            final ReadBook read = mSearchHistoryData.get(position);
            holder.searchText.setText(read.getBookName() + "  " + read.chapter + " : " + read.verse);
            holder.itemView.setOnClickListener(v -> {
                Analyze.trackUI("book_navigation_type", "quick_location", "");
                EventProvider.post(new SearchResultEvent(read, isStudyMainActivity));
                getActivity().finish();
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows until a history list has been received.
            return mSearchHistoryData == null ? 0 : mSearchHistoryData.size();
        }
    }

    private class SearchHistoryHolder extends RecyclerView.ViewHolder {

        private TextView searchText;
        private ImageView gotoRead;


        SearchHistoryHolder(View itemView) {
            super(itemView);
            // The same text-view id is looked up for every history row.
            searchText = V.get(itemView, R.id.quickSearchItem);
            searchText.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
            gotoRead = V.get(itemView, R.id.gotoArrow);
        }
    }

    /**
     * Lists verses 1 to mVerseCount and highlights the row equal to mVerseId.
     */
    private class VerseAdapter extends RecyclerView.Adapter<VerseHolder> {

        @Override
        public VerseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VerseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_search_locate, parent, false));
        }

        @Override
        public void onBindViewHolder(VerseHolder holder, final int position) {
            // Row text is position + 1, so position 0 shows verse 1.
            holder.verse.setText(String.valueOf(position + 1));
            if (position + 1 == mVerseId) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.nav_bottom_text_color));
                holder.verse.setTextColor(getResources().getColor(R.color.colorPrimaryWhite));
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryWhite));
                holder.verse.setTextColor(getResources().getColor(R.color.text_title_color));
            }
            holder.itemView.setOnClickListener(v -> {
                // A tap sets the verse, updates the label, closes the list, and rebinds every row
                // so the highlight moves.
                mVerseId = position + 1;
                setVerseSelectTv(mVerseId);
                verseContainer.setVisibility(View.GONE);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // Set by showVerseOfChapter or left at its last value; it is never read from the book
            // directly here.
            return mVerseCount;
        }
    }

    /**
     * The chapter and book holders use the same row layout and text id as this one.
     */
    private class VerseHolder extends RecyclerView.ViewHolder {
        TextView verse;

        VerseHolder(View itemView) {
            super(itemView);
            verse = V.get(itemView, R.id.tv_text);
            verse.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        }
    }

    /**
     * Lists chapters 1 to mChapterCount, highlighting mChapterId. Choosing one resets the verse
     * and asks for that chapter's verse count.
     */
    private class ChapterAdapter extends RecyclerView.Adapter<ChapterHolder> {

        @Override
        public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_search_locate, parent, false));
        }

        @Override
        public void onBindViewHolder(ChapterHolder holder, final int position) {
            holder.chapter.setText(String.valueOf(position + 1));
            if (position + 1 == mChapterId) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.nav_bottom_text_color));
                holder.chapter.setTextColor(getResources().getColor(R.color.colorPrimaryWhite));
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryWhite));
                holder.chapter.setTextColor(getResources().getColor(R.color.text_title_color));
            }

            holder.itemView.setOnClickListener(v -> {
                mChapterId = position + 1;
                // Going back to the starting chapter of the starting book restores the starting
                // verse; any other chapter starts at verse 1.
                if(mBookId==bookId && mChapterId==chapterId){
                    mVerseId = verseId;
                }else{
                    mVerseId = 1;
                }
                setChapterTv(mChapterId);
                setVerseSelectTv(mVerseId);
                // mChapterId is set before this request because showVerseOfChapter clamps using
                // it.
                mPresenter.getVerseOfChapter(mActiveBook, mChapterId);
                chapterContainer.setVisibility(View.GONE);
                // Rebinds every row so the highlight moves to the new chapter.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return mChapterCount;
        }
    }

    private class ChapterHolder extends RecyclerView.ViewHolder {
        TextView chapter;

        ChapterHolder(View itemView) {
            super(itemView);
            chapter = V.get(itemView, R.id.tv_text);
            chapter.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        }
    }

    /**
     * Lists every book in mBooks by short name. Choosing one makes it the active book and reloads
     * the chapter and verse lists for it.
     */
    private class BookAdapter extends RecyclerView.Adapter<BookHolder> {

        @Override
        public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_search_locate, parent, false));
        }

        @Override
        public void onBindViewHolder(BookHolder holder, final int position) {
            final Book book = mBooks[position];
            holder.bookName.setText(book.shortName);

            // The highlight compares the row position with mBookId, which holds the chosen book's
            // bookId.
            if (position == mBookId) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.nav_bottom_text_color));
                holder.bookName.setTextColor(getResources().getColor(R.color.colorPrimaryWhite));
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryWhite));
                holder.bookName.setTextColor(getResources().getColor(R.color.text_title_color));
            }

            holder.itemView.setOnClickListener(v -> {
                mActiveBook = book;
                // mBookId is updated before the restore test, so the comparison below uses the
                // newly chosen book.
                mBookId = mActiveBook.bookId;
                // Going back to the starting book restores the starting chapter and verse. Any
                // other book resets both the chapter and the verse to 1.
                if(mBookId==bookId){
                    mChapterId = chapterId;
                    mVerseId = verseId;
                }else{
                    mChapterId =1;
                    mVerseId  = 1;
                }
                // The chapter label is set from the restored or reset value before the
                // single-chapter check below.
                setChapterTv(mChapterId);
                setBookSelectName(mActiveBook.shortName);
                // A one-chapter book sets the count to 1 here and refreshes the chapter list. Any
                // other book asks the presenter, which answers through showChapterOfBook.
                if(mActiveBook.chapter_count==1){
                    mChapterId =1;
                    mChapterCount = 1;
                    mChapterAdapter.notifyDataSetChanged();
                }else{
                    mPresenter.getAllChapterOfBook(mActiveBook);
                }

                // The verse count is requested for the chapter chosen above, which is either the
                // starting chapter or 1.
                mPresenter.getVerseOfChapter(mActiveBook, mChapterId);
                // Rebinds every book row so the highlight moves to the chosen book.
                notifyDataSetChanged();
                bookContainer.setVisibility(View.GONE);
            });
        }

        @Override
        public int getItemCount() {
            // Zero rows until showAllBookInfo has stored a book list.
            return mBooks == null ? 0 : mBooks.length;
        }
    }

    private class BookHolder extends RecyclerView.ViewHolder {
        TextView bookName;

        BookHolder(View itemView) {
            super(itemView);
            bookName = V.get(itemView, R.id.tv_text);
            bookName.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        }
    }
}
