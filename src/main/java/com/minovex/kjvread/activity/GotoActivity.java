/*
 * Lets the user pick a book, chapter and verse across three pager tabs and returns the choice as
 * RESULT_OK with bookId, chapter and verse extras. The starting selection comes from the launching
 * intent via parseIntent. setBook and setChapter store a pick, reset the later fields, refresh the
 * fragments and advance the pager, and the getters turn unset values into defaults. Choosing a
 * verse, pressing select, or a RESULT_OK for request code 1 finishes the activity with the result.
 */
package com.minovex.kjvread.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.KJVReadManager;
import com.minovex.kjvread.base.BaseActivity;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.fragment.BooksFragment;
import com.minovex.kjvread.fragment.ChapterAndVerseFragment;
import com.minovex.kjvread.utils.Utils;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.library.base.V;

public class GotoActivity extends BaseActivity {


    private ViewPager mViewPager;
    private GotoPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goto);
        Intent data = getIntent();
        if (data != null) {
            // Missing extras give bookId 0, chapter 1 and verse 1; mSelectedBook stays null if no
            // book has that id.
            parseIntent(data);
        }

        Toolbar toolbar = V.get(this, com.minovex.library.ads.R.id.toolbar);
        TabLayout tablayout = V.get(this, R.id.tablayout);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        if(mActionBar != null) {
            // The title is set only when the intent's bookId matched a book.
            if(mSelectedBook != null) {
                mActionBar.setTitle(mSelectedBook.shortName);
            }
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mViewPager = V.get(this, R.id.viewPager);

        mAdapter = new GotoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every fragment attached, so notifyData can reach
        // all of them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    mAdapter.bookFragment.requestFocus();
                }
                mAdapter.bookFragment.hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tablayout.setTabsFromPagerAdapter(mAdapter);
        tablayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        V.get(this, R.id.btn_cancel).setOnClickListener(v -> finish());
        // Returns the current selection as it stands, even if the user never touched a tab.
        V.get(this, R.id.btn_select).setOnClickListener(v -> {
            Utils.stopSomeService(this);
            setResult(RESULT_OK, createIntent(mBookId, mSelectedChapter, mSelectedVerse));
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Utils.stopSomeService(this);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Selection state read and written by the methods below. A chapter or verse of 0 counts as
     * unset, and the getters turn it into 1.
     */
    private Book mSelectedBook;
    private int mBookId;
    private int mSelectedChapter;
    private int mSelectedVerse;


    /**
     * The fragments in the pager are held here so the activity can call notifyData() on them.
     * pageTitleResIds must stay in the same order as the cases in getItem.
     */
    public class GotoPagerAdapter extends FragmentPagerAdapter {
        int[] pageTitleResIds = new int[]{
                R.string.books,
                R.string.chapter,
                R.string.verse,
        };

        /**
         * Created eagerly, then replaced in instantiateItem by the fragment the FragmentManager
         * actually attaches, such as one restored after recreation. Calls from this activity
         * therefore reach the instance on screen.
         */
        BooksFragment bookFragment = new BooksFragment();
        ChapterAndVerseFragment chapterFragment = ChapterAndVerseFragment.getInstance(1);
        ChapterAndVerseFragment verseFragment = ChapterAndVerseFragment.getInstance(2);

        public GotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return bookFragment;
                case 1:
                    return chapterFragment;
                case 2:
                    return verseFragment;
            }
            // Positions outside 0..2 give null; getCount keeps the pager within range.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super can return a fragment found in the FragmentManager instead of calling getItem,
            // so the fields are refreshed from its result.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    bookFragment = (BooksFragment) fragment;
                    break;
                case 1:
                    chapterFragment = (ChapterAndVerseFragment) fragment;
                    break;
                case 2:
                    verseFragment = (ChapterAndVerseFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageTitleResIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(pageTitleResIds[position]);
        }

    }

    /**
     * Searches the active version's books in a linear pass for the matching id. With bookId 0 or
     * an unknown id, mSelectedBook keeps its previous value while mBookId takes the new one.
     */
    private void parseIntent(Intent data) {
        mBookId = data.getIntExtra("bookId", 0);
        Book[] consecutiveBooks = S.activeVersion.getConsecutiveBooks();
        for (Book book : consecutiveBooks) {
            if (book.bookId == mBookId) {
                mSelectedBook = book;
                break;
            }
        }
        mSelectedChapter = data.getIntExtra("chapter", 1);
        mSelectedVerse = data.getIntExtra("verse", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 1 is parsed into the fields and passed on as this
        // activity's own result.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                parseIntent(data);
                setResult(RESULT_OK, createIntent(mBookId, mSelectedChapter, mSelectedVerse));
                finish();
            }
        }
    }

    /**
     * Needs onCreate to have run first, so that mAdapter exists.
     */
    public void notifyData() {
        mAdapter.bookFragment.notifyData();
        mAdapter.chapterFragment.notifyData();
        mAdapter.verseFragment.notifyData();
    }

    /**
     * Picking a book resets chapter and verse to 1, keeps mBookId in step with the book and jumps
     * to the chapter tab. The book must not be null.
     */
    public void setBook(Book book) {
        mSelectedBook = book;
        mSelectedChapter = 1;
        mSelectedVerse = 1;
        mBookId = mSelectedBook.bookId;
        notifyData();
        mViewPager.setCurrentItem(1);
    }

    public int getBookId() {
        return mBookId;
    }

    /**
     * With no chosen book, falls back to the first of the active version's books but leaves
     * mBookId unchanged.
     */
    public Book getBook() {
        if (mSelectedBook == null) {
            mSelectedBook = S.activeVersion.getConsecutiveBooks()[0];
        }
        return mSelectedBook;
    }


    /**
     * Resets the verse to 1, refreshes both number pages and moves to the verse tab.
     */
    public void setChapter(int chapter) {
        mSelectedChapter = chapter;
        mSelectedVerse = 1;
        mAdapter.verseFragment.notifyData();
        mAdapter.chapterFragment.notifyData();
        mViewPager.setCurrentItem(2);
    }


    /**
     * A 0 from an intent, or from an unset field, is stored back as 1.
     */
    public int getChapter() {
        if (mSelectedChapter == 0) {
            mSelectedChapter = 1;
        }
        return mSelectedChapter;
    }

    /**
     * Choosing a verse ends the flow at once with the full selection.
     */
    public void setVerse(int verse) {
        mSelectedVerse = verse;
        setResult(RESULT_OK, createIntent(mBookId, mSelectedChapter, mSelectedVerse));
        Utils.stopSomeService(this);
        finish();
    }

    public int getVerse() {
        if (mSelectedVerse == 0) {
            mSelectedVerse = 1;
        }
        return mSelectedVerse;
    }

    /**
     * Built against the Application context held by KJVReadManager, so its init must have run. The
     * keys match those read in parseIntent.
     */
    public static Intent createIntent(int bookId, int chapter, int verse) {
        Intent res = new Intent(KJVReadManager.getInstance().getApplication(), GotoActivity.class);
        res.putExtra("bookId", bookId);
        res.putExtra("chapter", chapter);
        res.putExtra("verse", verse);
        return res;
    }
}
