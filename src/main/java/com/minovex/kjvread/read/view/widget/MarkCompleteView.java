/*
 * Mark-as-read button for one chapter. setReadBook styles the button from ReadManager's read state
 * and installs a click handler. For a logged-out user the handler opens LoginActivity. For a
 * logged-in user it marks the chapter read, disables the button, opens ChallengeResultActivity,
 * stores a UserRecord through GreenDao, and posts ShowOrNotShowDotEvent the first time. While
 * attached to a window, the view is registered with EventProvider and restyles itself on each
 * BookMarkAsReadEvent. Read-state calls pass mRead.chapter - 1, while getUniqueId and reference
 * take mRead.chapter unchanged.
 */
package com.minovex.kjvread.read.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.kjvread.manager.ReadManager;
import com.minovex.kjvread.yuku.alkitab.base.storage.Prefkey;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;

import kjv.bible.study.eventbus.BookMarkAsReadEvent;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.ShowOrNotShowDotEvent;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;

import org.greenrobot.eventbus.Subscribe;

public class MarkCompleteView extends FrameLayout {

    private View mView;
    private Button mReadComplete;

    /**
     * MarkCompleteHolder sets this on each bind, and it is read only when a click opens
     * ChallengeResultActivity.
     */
    public boolean isStudyMainActivity;

    public MarkCompleteView(Context context) {
        super(context);
        init();
    }

    public MarkCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarkCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.view_mark_complete_item, this);
        mReadComplete = V.get(mView, R.id.readComplete);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps repeated attaches from registering this view more than once.
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a removed view from receiving events, and the provider no
        // longer keeps a reference to it.
        if (EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().unregister(this);
        }
    }

    /**
     * This holds the last book passed in. The click handler and onEvent both read this field, so
     * after a rebind they act on the new chapter.
     */
    private ReadBook mRead;

    public void setReadBook(ReadBook read) {
        mRead = read;
        // A null book hides the whole view, because mView is this frame. The old click listener
        // stays in place, while onEvent skips its work because mRead is null.
        if (mReadComplete == null || mRead == null) {
            mView.setVisibility(GONE);
            return;
        }
        mView.setVisibility(VISIBLE);
        // The text is reset on every call because the view may be recycled from another row.
        mReadComplete.setText(R.string.mark_as_read);

        // An already-read chapter gets the disabled background and cannot be clicked. Otherwise
        // the button is enabled with the night or day background.
        if (ReadManager.getInstance().isReadBook(mRead.bookId, mRead.chapter - 1)) {
            mReadComplete.setBackgroundResource(R.drawable.minovex_bg_book_search_ok_disable);
            mReadComplete.setEnabled(false);
        } else {
            mReadComplete.setEnabled(true);
            if (Preferences.getBoolean(Prefkey.is_night_mode, false)) {
                mReadComplete.setBackgroundResource(R.drawable.minovex_bg_book_search_ok_night);
            } else {
                mReadComplete.setBackgroundResource(R.drawable.minovex_bg_book_search_ok);
            }
        }


        // The lambda reads the mRead field at click time, so it always acts on the most recently
        // bound book.
        mReadComplete.setOnClickListener(v -> {
            if (!LoginManager.isUserLogin()) {
                LoginActivity.open(getContext(), "mark_as_read");
            } else {
                // Read state is checked again at click time, because the chapter may have been
                // marked since the button was styled. A chapter that is already read skips
                // tracking, recording and the result screen, but still reaches the dot check
                // below.
                if (!ReadManager.getInstance().isReadBook(mRead.bookId, mRead.chapter - 1)) {
                    Analyze.trackUI("bible_item_click", "mark_as_read", "");
                    ReadManager.getInstance().setReadBook(mRead.bookId, mRead.chapter - 1);
                    mReadComplete.setBackgroundResource(R.drawable.minovex_bg_book_search_ok_disable);
                    mReadComplete.setEnabled(false);

                    ChallengeResultActivity.openResultFromKJVRead(getContext(), S.mActiveBook.reference(mRead.chapter), isStudyMainActivity);

                    String mActiveName = ReadManager.getInstance().getBookName(mRead.bookId);
                    // The record stores today's date string, the book name from ReadManager, the
                    // ReadBook's own name, the fixed tag "read_kjv_bible", the current time, 0,
                    // and the id from getUniqueId.
                    UserRecord userRecord = new UserRecord(DateUtil.getTodayString(), mActiveName, mRead.getBookName(), "read_kjv_bible", System.currentTimeMillis(), 0, ReadManager.getInstance().getUniqueId(mRead.bookId, mRead.chapter));
                    GreenDaoManager.getDaoSession().getUserRecordDao().insert(userRecord);
                }

                // Only the key's presence is tested. After the first click writes it, no later
                // click posts the dot event again.
                if (!Preferences.contains("progressDotIsShouldShow")) {
                    Preferences.setBoolean("progressDotIsShouldShow", true);
                    EventProvider.getInstance().post(new ShowOrNotShowDotEvent());
                }

            }
        });
    }


    /**
     * Every posted object arrives here, but only BookMarkAsReadEvent is acted on. Unlike
     * setReadBook, it leaves the text, visibility and listener unchanged and only restyles the
     * button.
     */
    @Subscribe
    public void onEvent(Object o) {
        if (o instanceof BookMarkAsReadEvent) {
            if (mRead != null && mReadComplete != null) {
                if (ReadManager.getInstance().isReadBook(mRead.bookId, mRead.chapter - 1)) {
                    mReadComplete.setBackgroundResource(R.drawable.minovex_bg_book_search_ok_disable);
                    mReadComplete.setEnabled(false);
                } else {
                    mReadComplete.setEnabled(true);
                    if (Preferences.getBoolean(Prefkey.is_night_mode, false)) {
                        mReadComplete.setBackgroundResource(R.drawable.minovex_bg_book_search_ok_night);
                    } else {
                        mReadComplete.setBackgroundResource(R.drawable.minovex_bg_book_search_ok);
                    }
                }
            }
        }
    }
}
