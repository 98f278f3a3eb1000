package kjv.bible.study.read.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.base.U;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.kjvread.yuku.alkitab.model.Book;
import com.minovex.kjvread.yuku.alkitab.model.SingleChapterVerses;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;

import kjv.bible.study.ads.AppAdsManager;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.FavoriteEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BiblePlan;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;

/**
 * Reads the passages of one day of a book plan (or a single passage opened from a devotion or the
 * favorites): each passage's whole chapter. Finishing the current study day counts it done,
 * records it and opens the result page.
 */
public class BookReadActivity extends BaseActivity {
    private static final String KEY_PLANS = "book_read_plans";
    private static final String KEY_DAY = "book_read_day";
    private static final String KEY_SAVE_STUDY_DAY = "is_save_study_day";
    private static final String KEY_FROM = "book_read_from";

    private ArrayList<BiblePlan> mPlans;
    private BibleCard mBibleCard;
    private int mDay;
    private boolean isSaveStudyDay;

    /**
     * The passages of the plan's current day.
     */
    public static void open(Context context, ArrayList<BiblePlan> dayPlans, boolean isSaveStudyDay) {
        open(context, dayPlans, -1, isSaveStudyDay);
    }

    /**
     * @param dayIndex the day's 0-based index in its plan
     */
    public static void open(Context context, ArrayList<BiblePlan> dayPlans, int dayIndex, boolean isSaveStudyDay) {
        context.startActivity(newIntent(context, dayPlans, dayIndex, isSaveStudyDay));
    }

    public static void open(Context context, BiblePlan plan, String from, int studyDay, boolean isSaveStudyDay) {
        ArrayList<BiblePlan> plans = new ArrayList<>();
        plans.add(plan);
        context.startActivity(newIntent(context, plans, studyDay, isSaveStudyDay).putExtra(KEY_FROM, from));
    }

    private static Intent newIntent(Context context, ArrayList<BiblePlan> plans, int day, boolean isSaveStudyDay) {
        Intent intent = new Intent(context, BookReadActivity.class);
        intent.putExtra(KEY_PLANS, plans);
        intent.putExtra(KEY_DAY, day);
        intent.putExtra(KEY_SAVE_STUDY_DAY, isSaveStudyDay);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_read_passages);
        mPlans = (ArrayList<BiblePlan>) getIntent().getSerializableExtra(KEY_PLANS);
        if (CollectionUtil.isEmpty(mPlans)) {
            finish();
            return;
        }
        int planId = mPlans.get(0).getPlanId();
        mBibleCard = BookManager.getInstance().getBibleCardById(planId);
        mDay = getIntent().getIntExtra(KEY_DAY, -1);
        if (mDay < 0 && mBibleCard != null) {
            mDay = BookManager.getInstance().getHasStudyDays(planId);
        }
        isSaveStudyDay = getIntent().getBooleanExtra(KEY_SAVE_STUDY_DAY, false) && mBibleCard != null;
        String from = getIntent().getStringExtra(KEY_FROM);

        setToolBarTitle(mBibleCard != null && from == null
                ? getString(R.string.book_read_day_title, mDay + 1) : mPlans.get(0).getTitle());
        LinearLayout passages = V.get(this, R.id.linel_BookReadPassages);
        for (BiblePlan plan : mPlans) {
            passages.addView(createPassageView(passages, plan));
        }
        V.get(this, R.id.btn_BookReadDone).setOnClickListener(v -> finishReading());
        AdsManager.attachAdView(this, "readDetail1", (RelativeLayout) V.get(this, R.id.adContainer), AppAdsManager.isShowAdImmediately());
        Analyze.trackUI("book_one_session_show", from == null ? "plan" : from, "");
    }

    private View createPassageView(LinearLayout parent, BiblePlan plan) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_book_read_passage, parent, false);
        TextView title = V.get(view, R.id.txtv_BookReadTitle);
        TextView text = V.get(view, R.id.txtv_BookReadText);
        ImageView favorite = V.get(view, R.id.imgv_BookReadFavorite);
        title.setText(plan.getTitle());
        String chapter = loadChapterText(plan.getAri());
        text.setText(chapter == null ? getString(R.string.book_read_text_missing) : chapter);
        // Only a passage of a known reading plan can be kept as a favorite.
        if (mBibleCard == null) {
            favorite.setVisibility(View.GONE);
        } else {
            showFavorite(favorite, plan);
            favorite.setOnClickListener(v -> {
                if (!LoginManager.isUserLogin()) {
                    LoginActivity.open(this, "favorite", "book");
                    return;
                }
                if (BookManager.getInstance().isHasFavorite(plan.getAri())) {
                    BookManager.getInstance().saveUnFavorite(plan.getAri());
                } else {
                    BookManager.getInstance().saveFavorite(mBibleCard.getPlanId(), plan.getAri());
                }
                showFavorite(favorite, plan);
                EventProvider.getInstance().post(new FavoriteEvent());
            });
        }
        return view;
    }

    private void showFavorite(ImageView favorite, BiblePlan plan) {
        favorite.setImageResource(BookManager.getInstance().isHasFavorite(plan.getAri())
                ? R.drawable.ic_favorite_selected : R.drawable.ic_favorite_normal);
    }

    /**
     * The whole chapter an ari "book:chapter:verse" lies in, one numbered verse a line; null when
     * its text isn't at hand.
     */
    private static String loadChapterText(String ari) {
        String[] parts = ari.split(":");
        if (parts.length < 2 || S.activeVersion == null) {
            return null;
        }
        int bookId;
        int chapter;
        try {
            bookId = Integer.parseInt(parts[0].trim());
            chapter = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        Book book = S.activeVersion.getBook(bookId);
        if (book == null || chapter < 1 || chapter > book.chapter_count) {
            return null;
        }
        SingleChapterVerses verses = S.activeVersion.loadChapterText(book, chapter);
        if (verses == null || verses.getVerseCount() < book.verse_counts[chapter - 1]) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int verse = 1; verse <= book.verse_counts[chapter - 1]; verse++) {
            String verseText = verses.getVerse(verse - 1);
            if (verseText == null) {
                return null;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(verse).append(' ').append(U.removeSpecialCodes(verseText));
        }
        return text.toString();
    }

    /**
     * The current study day is counted done, its passages marked read and the day recorded, then
     * the result page opens; any other reading just closes.
     */
    private void finishReading() {
        if (isSaveStudyDay) {
            int planId = mBibleCard.getPlanId();
            BookManager manager = BookManager.getInstance();
            for (BiblePlan plan : mPlans) {
                manager.saveReadStudyBible(planId, plan.getAri());
            }
            int doneDays = manager.getNextStudyDays(planId);
            manager.saveHasStudyDays(planId, doneDays);
            UserRecord userRecord = new UserRecord(DateUtil.getTodayString(), mBibleCard.getPlanName(),
                    mBibleCard.getDescription(), "study_book", System.currentTimeMillis(), doneDays, String.valueOf(planId));
            GreenDaoManager.getDaoSession().getUserRecordDao().insert(userRecord);
            EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
            ChallengeResultActivity.openResultFromPlan(this, planId, 2, doneDays);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsManager.clearAdView("readDetail1");
        AdsManager.attachAdView(App.mContext, "readDetail1");
    }
}
