/*
 * Shows a three-step picker for jumping to a Bible verse: grids of Old and New Testament books,
 * then a chapter grid, then a verse grid, each five columns wide. The ReadBook in the arguments
 * fixes the opened book, chapter and verse. These are kept apart from the selected values so the
 * opened ones can be highlighted and restored when the user returns to that book or chapter. Book
 * and chapter clicks ask DirectSelectPresenter for counts, and the view callbacks fill the next
 * grid and animate the switch. A verse click posts a SearchResultEvent with the chosen location
 * and finishes the host activity.
 */
package com.minovex.kjvread.read.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import kjv.bible.study.base.BaseFragment;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.eventbus.SearchResultEvent;
import com.minovex.kjvread.read.contract.DirectSelectContract;
import com.minovex.kjvread.read.presenter.DirectSelectPresenter;
import kjv.bible.study.charge.utils.FontUtils;
import com.minovex.kjvread.yuku.alkitab.base.util.BookNameSorter;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.library.base.V;

import java.util.Arrays;
import java.util.List;

import kjv.bible.study.eventbus.EventProvider;

public class OverViewFragment extends BaseFragment implements DirectSelectContract.View{

	/**
	 * Location the screen was opened with; it is set only in initData and is compared against the
	 * selection to decide whether to restore the opened chapter or verse.
	 */
	private int mBookId;
	private int mChapterId;
	private int mVerseId;

	/**
	 * Book whose chapters or verses are on screen; null until a book cell is clicked and reset to
	 * null by the book label, so showChapterOfBook and displaySelectedBookAndChapter need it set
	 * first.
	 */
	private Book mActiveBook;

	private RecyclerView mGridOldBookRecycle;
	private RecyclerView mGridNewBookRecycle;
	private RecyclerView mGridChapterRecycle;
	private RecyclerView mGridVerseRecycle;

	private BookAdapter mGridBookAdapter;
	private NewBookAdapter mGridNewBookAdapter;
	private ChapterAdapter mGridChapterAdapter;
	private VerseAdapter mGridVerseAdapter;

	private LinearLayout nBookContainer;
	private TextView mSelectBookTv;
	private TextView mSelectChapterTv;
	private TextView oldBookTitle;
	private TextView newBookTitle;
	private View panelChapterVerse;
	private NestedScrollView mNestedScroll;

	/**
	 * Views over one array split at ReadManager.FIRST_NEW_TESTAMENT_BOOK; null until
	 * showAllBookInfo runs, and both book adapters report zero items until then.
	 */
	private List<Book> mOldBooks, mNewBooks;
	/**
	 * The user's current choice; these start equal to the opened location and decide which cell
	 * each grid highlights and what ReadBook a verse click sends.
	 */
	private int selectedChapter;
	private int selectedVerseId;
	private int selectedBookId;

	/**
	 * Item counts for the chapter and verse grids, set by the presenter callbacks or, for a
	 * single-chapter book, set directly to 1.
	 */
	private int mChapterCount;
	private int mVerseCount;
	private DirectSelectPresenter mPresenter;

	/**
	 * The ReadBook travels under the key that initData reads back, so both places must use the
	 * same key.
	 */
	public static OverViewFragment newInstance(ReadBook read) {
		Bundle args = new Bundle();
		args.putSerializable("search_information_read", read);
		OverViewFragment fragment = new OverViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The presenter is created here because onViewCreated runs initData, which calls it;
		// creating it any later would leave mPresenter null there.
		this.mPresenter = new DirectSelectPresenter(this);
		return inflater.inflate(R.layout.fragment_direct_lock, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
	}

	/**
	 * Public and read only by the verse click, which passes it unchanged into the
	 * SearchResultEvent; it defaults to false.
	 */
	public boolean isStudyMainActivity = false;

	private void initView(View view) {
		nBookContainer = V.get(view, R.id.bookContainer);
		panelChapterVerse = V.get(view, R.id.panelChapterVerse);
		// The chapter and verse panel stays hidden until a book is chosen, so only the book grids
		// show at first.
		panelChapterVerse.setVisibility(View.INVISIBLE);
		mSelectBookTv = V.get(view, R.id.lSelectedBook);
		mSelectChapterTv = V.get(view, R.id.lSelectedChapter);
		oldBookTitle = V.get(view, R.id.oldBookTitle);
		newBookTitle = V.get(view, R.id.newBookTitle);
		oldBookTitle.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
		newBookTitle.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());

		this.mGridOldBookRecycle = V.get(view, R.id.gridBook);
		this.mGridNewBookRecycle = V.get(view, R.id.newBook);
		this.mGridChapterRecycle = V.get(view, R.id.gridChapter);
		this.mGridVerseRecycle = V.get(view, R.id.gridVerse);
		this.mNestedScroll = V.get(view, R.id.nestedScroll);

		mGridOldBookRecycle.setLayoutManager(new GridLayoutManager(getActivity(), 5));
		// Nested scrolling is turned off on every grid so the enclosing NestedScrollView does all
		// the scrolling.
		mGridOldBookRecycle.setNestedScrollingEnabled(false);
		mGridOldBookRecycle.setAdapter(this.mGridBookAdapter = new BookAdapter());

		mGridNewBookRecycle.setLayoutManager(new GridLayoutManager(getActivity(), 5));
		mGridNewBookRecycle.setNestedScrollingEnabled(false);
		mGridNewBookRecycle.setAdapter(this.mGridNewBookAdapter = new NewBookAdapter());

		mGridChapterRecycle.setLayoutManager(new GridLayoutManager(getActivity(), 5));
		mGridChapterRecycle.setNestedScrollingEnabled(false);
		mGridChapterRecycle.setAdapter(this.mGridChapterAdapter = new ChapterAdapter());

		mGridVerseRecycle.setLayoutManager(new GridLayoutManager(getActivity(), 5));
		mGridVerseRecycle.setNestedScrollingEnabled(false);
		mGridVerseRecycle.setAdapter(this.mGridVerseAdapter =  new VerseAdapter());

		// Tapping the chapter label goes back from verses to chapters; setting selectedChapter to
		// 0 makes displaySelectedBookAndChapter remove that label.
		mSelectChapterTv.setOnClickListener(v -> {
			selectedChapter = 0;
			transitionVerseToChapter();
		});

		// Tapping the book label returns to the book grids; mActiveBook is cleared so a new book
		// must be picked before any chapter or verse view uses it.
		mSelectBookTv.setOnClickListener(v -> {
			mActiveBook = null;
			selectedChapter = 0;
			transitionChapterToBook();
		});
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			ReadBook read = (ReadBook) bundle.getSerializable("search_information_read");
			// With no ReadBook the method returns before loading books, so both book grids stay
			// empty; with no Bundle at all, the ids stay 0 and the books still load.
			if (read == null) {
				return;
			}
			this.mBookId = this.selectedBookId = read.bookId;
			this.mChapterId = this.selectedChapter = read.chapter;
			this.mVerseId = this.selectedVerseId = read.verse;
		}
		// Books are requested last, after the ids are set, so the ids are already in place when
		// the book cells bind.
		this.mPresenter.getAllBookOfVersion();
	}

	@Override
	public void showAllBookInfo(Book[] allBook) {
		// Both sub-lists are views over this fixed-size list backed by allBook; an array shorter
		// than FIRST_NEW_TESTAMENT_BOOK makes subList throw IndexOutOfBoundsException.
		List<Book> all = Arrays.asList(allBook);
		// the first 39 books are the Old Testament
		this.mOldBooks = all.subList(0, ReadManager.FIRST_NEW_TESTAMENT_BOOK);
		this.mNewBooks = all.subList(ReadManager.FIRST_NEW_TESTAMENT_BOOK, allBook.length);
		this.mGridBookAdapter.notifyDataSetChanged();
		this.mGridNewBookAdapter.notifyDataSetChanged();
	}

	@Override
	public void showChapterOfBook(int chapterCount) {
		// Switches from books to chapters. The book container fades out, the chapter grid slides
		// in and the scroll view returns to the top. The book label shows mActiveBook's short
		// name, and the chapter label is removed because no chapter has been chosen yet.
		this.mChapterCount = chapterCount;
		this.mGridChapterAdapter.notifyDataSetChanged();
		this.nBookContainer.setVisibility(View.INVISIBLE);
		this.panelChapterVerse.setVisibility(View.VISIBLE);
		this.mGridChapterRecycle.setVisibility(View.VISIBLE);
		this.mGridVerseRecycle.setVisibility(View.INVISIBLE);
		this.mNestedScroll.smoothScrollTo(0,0);
		animateFadeOutAndSlideRight( this.nBookContainer, this.mGridChapterRecycle);
		this.mSelectBookTv.setText(this.mActiveBook.shortName);
		this.mSelectChapterTv.setVisibility(View.GONE);
	}

	@Override
	public void showVerseOfChapter(int verseCount) {
		// Same as showChapterOfBook one level down: the chapter grid fades out, the verse grid
		// slides in and both labels are refreshed.
		this.mVerseCount = verseCount;
		this.mGridVerseAdapter.notifyDataSetChanged();
		this.nBookContainer.setVisibility(View.INVISIBLE);
		this.panelChapterVerse.setVisibility(View.VISIBLE);
		this.mGridChapterRecycle.setVisibility(View.INVISIBLE);
		this.mGridVerseRecycle.setVisibility(View.VISIBLE);
		this.mNestedScroll.smoothScrollTo(0,0);
		animateFadeOutAndSlideRight( this.mGridChapterRecycle, this.mGridVerseRecycle);
		displaySelectedBookAndChapter();
	}

	void transitionChapterToBook() {
		// Unlike the other transitions this does not refresh the labels, since mActiveBook has
		// just been set to null by the caller.
		this.nBookContainer.setVisibility(View.VISIBLE);
		this.panelChapterVerse.setVisibility(View.INVISIBLE);
		animateFadeOutAndSlideRight(this.mSelectChapterTv, this.nBookContainer);
	}

	void transitionVerseToChapter() {
		this.nBookContainer.setVisibility(View.INVISIBLE);
		this.panelChapterVerse.setVisibility(View.VISIBLE);
		this.mGridChapterRecycle.setVisibility(View.VISIBLE);
		animateFadeOutAndSlideRight(this.mGridVerseRecycle, this.mGridChapterRecycle);
		displaySelectedBookAndChapter();
	}

	 /**
	  * Runs two 200 ms animations at once. The first view is forced visible and fades to alpha 0,
	  * then is restored to alpha 1 and hidden so it reappears opaque next time. The second is
	  * placed so its x is minus its width and slid right by that width, ending at x 0 in its
	  * parent; for a width of 1080 it moves from -1080 to 0. A view not yet laid out has width 0
	  * and does not move.
	  */
	 static void animateFadeOutAndSlideRight(final View fadingOut, final View slidingRight) {
		fadingOut.setVisibility(View.VISIBLE);
		fadingOut.animate().alpha(0.f).setDuration(200).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				fadingOut.setAlpha(1.f);
				fadingOut.setVisibility(View.INVISIBLE);
			}
		});

		slidingRight.setX(-slidingRight.getWidth());
		slidingRight.animate().translationXBy(slidingRight.getWidth()).setDuration(200).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				slidingRight.setVisibility(View.VISIBLE);
			}
		});
	}




	protected void displaySelectedBookAndChapter() {
		this.mSelectBookTv.setText(this.mActiveBook.shortName);

		// Chapter 0 means none is chosen, so the chapter label is removed. Otherwise the label
		// shows the number, and jumpDrawablesToCurrentState skips any running drawable state
		// transition on it.
		if (this.selectedChapter == 0) {
			this.mSelectChapterTv.setVisibility(View.GONE);
		} else {
			this.mSelectChapterTv.setVisibility(View.VISIBLE);
			ViewCompat.jumpDrawablesToCurrentState(this.mSelectChapterTv);
			this.mSelectChapterTv.setText(this.selectedChapter + "");
		}
	}



	private class VerseHolder extends RecyclerView.ViewHolder {
		TextView verse;

		VerseHolder(View itemView) {
			super(itemView);
			this.verse = V.get(itemView, R.id.tv_text);
		}
	}

	private class VerseAdapter extends  RecyclerView.Adapter<VerseHolder> {

		@Override
		public VerseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new VerseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview, parent, false));
		}

		@Override
		public void onBindViewHolder(VerseHolder holder, final int position) {
			// Verse ids are 1-based and positions 0-based, so verse 5 is highlighted at position
			// 4.
			if (getCurrentPosition(OverViewFragment.this.selectedVerseId) == position) {
				holder.verse.setBackgroundResource(R.drawable.minovex_bg_read_related);
				holder.verse.setTextColor(getResources().getColor(android.R.color.white));
				holder.verse.setTypeface(FontUtils.sanfranciscodisplaySemiboldWebfont());
			} else {
				holder.verse.setBackgroundResource(R.drawable.minovex_bg_search_unselect);
				holder.verse.setTextColor(getResources().getColor(R.color.text_title_color));
				holder.verse.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
			}
			holder.verse.setText(String.valueOf(position + 1));
			holder.itemView.setOnClickListener(v -> {
				// The chosen verse is combined with the selected book and chapter into a ReadBook.
				// The event carries it along with isStudyMainActivity, and the host activity is
				// then finished, closing this screen.
				OverViewFragment.this.selectedVerseId = position + 1;
				Analyze.trackUI("book_navigation_type", "over_view", "");
				ReadBook read = new ReadBook(OverViewFragment.this.selectedBookId,
						OverViewFragment.this.selectedChapter,
						OverViewFragment.this.selectedVerseId);

				EventProvider.getInstance().post(new SearchResultEvent(read,OverViewFragment.this.isStudyMainActivity));
				getActivity().finish();
			});
		}

		@Override
		public int getItemCount() {
			return OverViewFragment.this.mVerseCount;
		}

		int getCurrentPosition(int verseId) {
			// Ids below 1 clamp to position 0, so a verse id of 0 still highlights the first cell.
			return verseId - 1 < 0 ? 0 : verseId - 1;
		}
	}

	private class  ChapterHolder extends  RecyclerView.ViewHolder {
		TextView chapter;

		ChapterHolder(View itemView) {
			super(itemView);
			this.chapter = V.get(itemView, R.id.tv_text);
		}
	}

	private class ChapterAdapter extends RecyclerView.Adapter<ChapterHolder> {

		@Override
		public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ChapterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview, parent, false));
		}

		@Override
		public void onBindViewHolder(ChapterHolder holder, final int position) {
			if (getCurrentPosition(OverViewFragment.this.selectedChapter) == position) {
				holder.chapter.setBackgroundResource(R.drawable.minovex_bg_read_related);
				holder.chapter.setTextColor(getResources().getColor(android.R.color.white));
				holder.chapter.setTypeface(FontUtils.sanfranciscodisplaySemiboldWebfont());
			} else {
				holder.chapter.setBackgroundResource(R.drawable.minovex_bg_search_unselect);
				holder.chapter.setTextColor(getResources().getColor(R.color.text_title_color));
				holder.chapter.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
			}
			holder.chapter.setText(String.valueOf(position + 1));
			holder.itemView.setOnClickListener(v -> {
				OverViewFragment.this.selectedChapter = position + 1;
				// Only when the book and chapter equal the opened ones is the opened verse restored;
				// any other chapter starts at verse 1.
				if (OverViewFragment.this.selectedBookId == OverViewFragment.this.mBookId
						&& OverViewFragment.this.selectedChapter == OverViewFragment.this.mChapterId) {
					OverViewFragment.this.selectedVerseId = OverViewFragment.this.mVerseId;
				} else {
					OverViewFragment.this.selectedVerseId = 1;
				}
				// The verse count comes back through showVerseOfChapter, which reads mActiveBook,
				// already set by the book click that opened this grid.
				mPresenter.getVerseOfChapter(OverViewFragment.this.mActiveBook, OverViewFragment.this.selectedChapter);
			});

		}

		@Override
		public int getItemCount() {
			return OverViewFragment.this.mChapterCount;
		}

		int getCurrentPosition(int chapterId) {
			return chapterId - 1 < 0 ? 0 : chapterId - 1;
		}


	}

	private class BookHolder extends RecyclerView.ViewHolder {
		TextView bookName;

		BookHolder(View itemView) {
			super(itemView);
			this.bookName = V.get(itemView, R.id.tv_text);
		}
	}

	private class NewBookAdapter extends RecyclerView.Adapter<BookHolder> {

		@Override
		public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview, parent, false));
		}

		@Override
		public void onBindViewHolder(BookHolder holder,final  int position) {
			if (getCurrentPosition(OverViewFragment.this.selectedBookId) == position) {
				holder.bookName.setBackgroundResource(R.drawable.minovex_bg_read_related);
				holder.bookName.setTextColor(getResources().getColor(android.R.color.white));
				holder.bookName.setTypeface(FontUtils.sanfranciscodisplaySemiboldWebfont());
			} else {
				holder.bookName.setBackgroundResource(R.drawable.minovex_bg_search_unselect);
				holder.bookName.setTextColor(getResources().getColor(R.color.text_title_color));
				holder.bookName.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
			}
			// Positions index mNewBooks, which starts at the first New Testament book, so position
			// 0 is the book at index FIRST_NEW_TESTAMENT_BOOK of the full list.
			Book book = OverViewFragment.this.mNewBooks.get(position);
			holder.bookName.setText(BookNameSorter.getBookAbbr(book));
			holder.itemView.setOnClickListener(v -> {
				OverViewFragment.this.mActiveBook = book;
				OverViewFragment.this.selectedBookId = OverViewFragment.this.mActiveBook.bookId;
				// Reopening the opened book restores its chapter; any other book starts at chapter
				// 1.
				if (OverViewFragment.this.selectedBookId == OverViewFragment.this.mBookId) {
					OverViewFragment.this.selectedChapter = OverViewFragment.this.mChapterId;
				} else {
					OverViewFragment.this.selectedChapter = 1;
				}
				if (OverViewFragment.this.mActiveBook.chapter_count == 1) {
					// book has single chapter
					OverViewFragment.this.selectedChapter = 1;
					OverViewFragment.this.selectedVerseId = OverViewFragment.this.selectedBookId == OverViewFragment.this.mBookId ? OverViewFragment.this.mVerseId : 1;
					// The chapter grid is skipped, but its count is set to 1 and refreshed so that
					// going back through the chapter label shows one cell. The opened verse is
					// restored only within the opened book.
					OverViewFragment.this.mChapterCount = 1;
					OverViewFragment.this.mGridChapterAdapter.notifyDataSetChanged();
					OverViewFragment.this.mPresenter.getVerseOfChapter(OverViewFragment.this.mActiveBook,OverViewFragment.this.selectedChapter);
				} else {
					// Multi-chapter books go through the presenter, and showChapterOfBook then
					// shows the chapter grid.
					OverViewFragment.this.mPresenter.getAllChapterOfBook(OverViewFragment.this.mActiveBook);
				}

			});
		}

		@Override
		public int getItemCount() {
			return OverViewFragment.this.mNewBooks == null ? 0 : OverViewFragment.this.mNewBooks.size();
		}

		// New Testament books follow the 39 Old Testament books
		int getCurrentPosition(int bookId) {
			// Example: a selectedBookId equal to FIRST_NEW_TESTAMENT_BOOK gives 0, highlighting
			// the first cell; an Old Testament id gives a negative number, so no New Testament
			// cell matches.
			return bookId - ReadManager.FIRST_NEW_TESTAMENT_BOOK;
		}
	}

	private class BookAdapter extends RecyclerView.Adapter<BookHolder> {
		@Override
		public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_overview, parent, false));
		}

		@Override
		public void onBindViewHolder(BookHolder holder, final int position) {

			if (getCurrentPosition(OverViewFragment.this.selectedBookId) == position) {
				holder.bookName.setBackgroundResource(R.drawable.minovex_bg_read_related);
				holder.bookName.setTextColor(getResources().getColor(android.R.color.white));
				holder.bookName.setTypeface(FontUtils.sanfranciscodisplaySemiboldWebfont());
			} else {
				holder.bookName.setBackgroundResource(R.drawable.minovex_bg_search_unselect);
				holder.bookName.setTextColor(getResources().getColor(R.color.text_title_color));
				holder.bookName.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
			}

			Book book = OverViewFragment.this.mOldBooks.get(position);
			holder.bookName.setText(BookNameSorter.getBookAbbr(book));
			// The click handler matches NewBookAdapter's: the chapter and verse are restored only
			// for the opened book, and a one-chapter book goes straight to its verses.
			holder.itemView.setOnClickListener(v -> {
				OverViewFragment.this.mActiveBook = book;
				OverViewFragment.this.selectedBookId = OverViewFragment.this.mActiveBook.bookId;
				if (OverViewFragment.this.selectedBookId == OverViewFragment.this.mBookId) {
					OverViewFragment.this.selectedChapter = OverViewFragment.this.mChapterId;
				} else {
					OverViewFragment.this.selectedChapter = 1;
				}
				if (OverViewFragment.this.mActiveBook.chapter_count == 1) {
					// book has single chapter
					OverViewFragment.this.selectedChapter = 1;
					OverViewFragment.this.selectedVerseId = OverViewFragment.this.selectedBookId == OverViewFragment.this.mBookId ? OverViewFragment.this.mVerseId : 1;
					OverViewFragment.this.mChapterCount = 1;
					OverViewFragment.this.mGridChapterAdapter.notifyDataSetChanged();
					OverViewFragment.this.mPresenter.getVerseOfChapter(OverViewFragment.this.mActiveBook,OverViewFragment.this.selectedChapter);
				} else {
					OverViewFragment.this.mPresenter.getAllChapterOfBook(OverViewFragment.this.mActiveBook);
				}
			});
		}

		@Override
		public int getItemCount() {
			return OverViewFragment.this.mOldBooks == null ? 0 : OverViewFragment.this.mOldBooks.size();
		}

		int getCurrentPosition(int bookId) {
			// Book ids are used directly as positions in mOldBooks, so book id 0 highlights the
			// first cell and any id at or past FIRST_NEW_TESTAMENT_BOOK matches no cell here.
			return bookId;
		}
	}

}
