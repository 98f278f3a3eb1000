/*
 * Lists the active version's books for the go-to screen, lets the user filter them by short name,
 * switches between canonical and alphabetical order, and hands a tapped book to the host
 * GotoActivity. onActivityCreated builds two arrays once: booksOrigin in canonical order and
 * booksSorted as an alphabetical copy. The adapter's mBooks is simply pointed at one of them or at
 * a filtered copy. The flags isSortMode and isQueryMode decide which array the search listener,
 * close listener and sort menu swap in. The host must be a GotoActivity, and onActivityCreated
 * must run before the menu or search callbacks, which read the arrays it fills.
 */
package com.minovex.kjvread.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.activity.GoToHistoryActivity;
import com.minovex.kjvread.activity.GotoActivity;
import kjv.bible.study.base.BaseFragment;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.library.base.KeyBoardUtil;
import com.minovex.library.base.V;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;

public class BooksFragment extends BaseFragment {

    /**
     * Set by the cast in onAttach; a host of any other type throws ClassCastException there.
     */
    private GotoActivity mActivity;//host activity
    private BooksAdapter mAdapter;
    private RecyclerView rv_books;
    /**
     * Alphabetical by shortName, built from a clone so that sorting leaves booksOrigin in
     * canonical order.
     */
    private Book[] booksSorted;
    private Book[] booksOrigin;
    /**
     * Latest filter result, taken from whichever base array the current sort mode selects.
     */
    private ArrayList<Book> booksQuery;
    private SearchView searchView;
    private LinearLayoutManager layoutManager;
    /**
     * Kept so that toggling the sort can re-run the same filter against the other ordering.
     */
    private String queryText;
    private boolean isSortMode = false;
    private boolean isQueryMode = false;
    /**
     * True only when the version has 66 books; it drives the scroll position and the testament
     * colouring of rows.
     */
    private boolean isFullVersion;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (GotoActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_books = V.get(view, R.id.rv_books);
        searchView = V.get(view, R.id.searchView);
        // The search field's inner text view is reached by id to recolour the typed text.
        TextView tv_query = V.get(searchView, com.facebook.R.id.search_src_text);
        tv_query.setTextColor(getResources().getColor(R.color.minovex_text_colorPrimary_Inverse));


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        booksOrigin = S.activeVersion.getConsecutiveBooks();
        // clone is a shallow copy, so both arrays share the same Book objects and differ only in
        // order.
        booksSorted = booksOrigin.clone();
        isFullVersion = (booksOrigin.length == 66);
        Arrays.sort(booksSorted, (lhs, rhs) ->
                lhs.shortName.compareTo(rhs.shortName));

        // Starts in canonical order, matching the initial isSortMode of false.
        mAdapter = new BooksAdapter(booksOrigin);

        layoutManager = new LinearLayoutManager(getActivity());

        rv_books.setLayoutManager(layoutManager);
        rv_books.setAdapter(mAdapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps the default submit handling; filtering already happens on
                // every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                queryText = newText;
                // Emptying the query leaves query mode and restores the full list in the current
                // order.
                if (TextUtils.isEmpty(newText)) {
                    isQueryMode = false;
                    if (isSortMode) {
                        mAdapter.mBooks = booksSorted;
                    } else {
                        mAdapter.mBooks = booksOrigin;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    isQueryMode = true;
                    // Matching is a case-insensitive substring test on shortName, so "GEN" and
                    // "gen" give the same rows.
                    booksQuery = getSortBooks(newText);
                    mAdapter.mBooks = getBooksFromList(booksQuery);
                    mAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        // restore the unfiltered list when the search view closes
        searchView.setOnCloseListener(() -> {

            // Returning false below lets the SearchView also run its default close behaviour.
            if (isSortMode) {
                mAdapter.mBooks = booksSorted;
            } else {
                mAdapter.mBooks = booksOrigin;
            }
            mAdapter.notifyDataSetChanged();
            return false;
        });

        //request focus
        rv_books.requestFocus();
        rv_books.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling hides the soft keyboard so the list is not covered while
                // scrolling.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });

        // Posted so rv_books is laid out first; getHeight is then real and the half-height offset
        // places the current book near mid-screen.
        rv_books.post(() -> {
            if (isFullVersion) {
                // In a full version the current book's id is used directly as its row index.
                layoutManager.scrollToPositionWithOffset(mActivity.getBookId(), rv_books.getHeight() / 2);
                KLog.d("SCROLL TO POSITION : " + mActivity.getBookId());
            } else {
                if (S.activeVersion.getConsecutiveBooks().length == 27) {
                    // A 27-book list starts at the first New Testament book, so subtracting
                    // FIRST_NEW_TESTAMENT_BOOK turns the id into a row; with the constant at 39,
                    // bookId 40 becomes row 1.
                    layoutManager.scrollToPositionWithOffset(mActivity.getBookId() - ReadManager.FIRST_NEW_TESTAMENT_BOOK, rv_books.getHeight() / 2);
                } else {
                    // Any other partial size uses the raw id as the row.
                    layoutManager.scrollToPositionWithOffset(mActivity.getBookId(), rv_books.getHeight() / 2);
                }
                KLog.d("NOT FULL VERSION ,BookId = " + mActivity.getBookId());
            }
        });
    }

    /**
     * Copies the list into an array because the adapter holds a Book[]; an empty result gives an
     * empty array and an empty list.
     */
    private Book[] getBooksFromList(ArrayList<Book> booksQuery) {
        Book[] books = new Book[booksQuery.size()];
        for (int i = 0; i < books.length; i++) {
            books[i] = booksQuery.get(i);
        }
        return books;
    }

    /**
     * Filters whichever base array the sort mode selects, so matches keep that order; in sort mode
     * they come out alphabetical.
     */
    private ArrayList<Book> getSortBooks(String newText) {
        ArrayList<Book> booksQuery = new ArrayList<>();
        if (isSortMode) {
            for (int i = 0; i < booksSorted.length; i++) {
                if (booksSorted[i].shortName.toLowerCase().contains(newText.toLowerCase())) {
                    booksQuery.add(booksSorted[i]);
                    KLog.d("add " + booksSorted[i]);
                }
            }
        } else {
            for (int i = 0; i < booksOrigin.length; i++) {
                if (booksOrigin[i].shortName.toLowerCase().contains(newText.toLowerCase())) {
                    booksQuery.add(booksOrigin[i]);
                    KLog.d("add " + booksOrigin[i]);
                }
            }
        }

        KLog.d("newText = " + newText + " getSortBooks = " + booksQuery);
        return booksQuery;
    }

    class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.BookHolder> {
        /**
         * Reassigned directly by the fragment; each swap must be followed by notifyDataSetChanged
         * for the rows to change.
         */
        public Book[] mBooks;

        public BooksAdapter(Book[] books) {
            mBooks = books;
        }

        @Override
        public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_goto_book, parent, false));
        }

        @Override
        public void onBindViewHolder(BookHolder holder, int position) {
            // m is captured by the click listener, so a tap hands over the book bound to that row.
            Book m = mBooks[position];
            holder.tv_book_name.setText(mBooks[position].shortName);
            holder.itemView.setOnClickListener(v -> {
                mActivity.setBook(m);
            });
            // In a full version, books with bookId below FIRST_NEW_TESTAMENT_BOOK get one colour
            // and the rest another; partial versions use the default colour throughout.
            if (isFullVersion) {
                if (m.bookId < ReadManager.FIRST_NEW_TESTAMENT_BOOK) {
                    holder.tv_book_name.setTextColor(getResources().getColor(R.color.text_view_all));
                } else {
                    holder.tv_book_name.setTextColor(mActivity.getResources().getColor(R.color.text_color_light_default));
                }
            } else {
                holder.tv_book_name.setTextColor(mActivity.getResources().getColor(R.color.text_color_light_default));
            }

            // Applied last so the current book's highlight overrides the testament colour.
            if (mActivity.getBookId() == m.bookId) {
                holder.tv_book_name.setTextColor(getResources().getColor(R.color.minovex_color_6));
            }
        }

        @Override
        public int getItemCount() {
            return mBooks.length;
        }

        class BookHolder extends RecyclerView.ViewHolder {

            TextView tv_book_name;

            public BookHolder(View itemView) {
                super(itemView);
                tv_book_name = V.get(itemView, R.id.tv_book_name);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;

        int itemId = item.getItemId();
        if (itemId == R.id.menuSort) {
            // While filtering, the toggle re-runs the saved query against the other ordering
            // instead of restoring the full list.
            if (isQueryMode) {
                isSortMode = !isSortMode;
                booksQuery = getSortBooks(queryText);
                mAdapter.mBooks = getBooksFromList(booksQuery);
                mAdapter.notifyDataSetChanged();
            } else {
                isSortMode = !isSortMode;

                //set books
                if (isSortMode) {
                    mAdapter.mBooks = booksSorted;
                } else {
                    mAdapter.mBooks = booksOrigin;
                }
                mAdapter.notifyDataSetChanged();

                //scroll to position
                if (isSortMode) {
                    for (int i = 0; i < booksSorted.length; i++) {
                        if (booksSorted[i].bookId == mActivity.getBookId()) {
                            layoutManager.scrollToPositionWithOffset(i, rv_books.getHeight() / 2);
                            break;
                        }
                    }
                } else {

                    // In canonical order bookId is the list position, less 39 in a 27-book version.
                    layoutManager.scrollToPositionWithOffset(mActivity.getBookId() - (booksOrigin.length == 27 ? ReadManager.FIRST_NEW_TESTAMENT_BOOK : 0), rv_books.getHeight() / 2);
                }
            }
        } else if (itemId == R.id.menuHistory) {
            // Started from the host activity, so the result with request code 1 is delivered to
            // GotoActivity rather than to this fragment.
            mActivity.startActivityForResult(new Intent(mActivity, GoToHistoryActivity.class), 1);
        } else {
            b = super.onOptionsItemSelected(item);
        }
        return b;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_goto, menu);
    }

    /**
     * The null check covers calls made before onViewCreated has set rv_books.
     */
    public void requestFocus() {
        if (rv_books != null) {
            rv_books.requestFocus();
        }
    }

    /**
     * Skipped if the view is not created yet; otherwise it hides the keyboard for the search
     * field's text box.
     */
    public void hideKeyboard() {
        if (searchView != null)
            KeyBoardUtil.hide(getActivity(), (EditText) V.get(searchView, com.facebook.R.id.search_src_text));
    }

    /**
     * Lets the host redraw rows, for example to move the highlight after the current book changes;
     * mAdapter is only set in onActivityCreated.
     */
    public void notifyData() {
        mAdapter.notifyDataSetChanged();
    }
}
