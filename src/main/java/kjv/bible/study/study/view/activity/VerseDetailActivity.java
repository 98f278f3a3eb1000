/*
 * Hosts a verse study detail screen by adding one VerseDetailFragment, built either from a day and
 * study id or from a whole StudyCard. The two open overloads write the extras that onCreate reads,
 * and whether "study_verse" is present picks the fragment factory. Key events reach the fragment
 * first.
 */
package kjv.bible.study.study.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ActivityUtil;

import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.view.fragment.VerseDetailFragment;

public class VerseDetailActivity extends BaseActivity {

    private VerseDetailFragment fragment;

    private StudyCard studyCard;
    private int day;
    private int studyId;
    private boolean isSaveStudyDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranStatusBarWindow(getWindow());
        setContentView(R.layout.activity_study_detail);

        if (getIntent() != null) {
            studyCard = (StudyCard) getIntent().getSerializableExtra("study_card");
            // A missing "study_verse" extra reads as -1, which marks a card launch; with no intent
            // at all, day stays at its default 0 and the day branch runs.
            day = getIntent().getIntExtra("study_verse", -1);
            studyId = getIntent().getIntExtra("study_verse_id", -1);
            isSaveStudyDay = getIntent().getBooleanExtra("is_save_study_day", false);
        }

        // For example, open(context, 3, 12, true) yields day 3 and studyId 12 for the fragment,
        // while open(context, card, false) puts no day, so day is -1 and the card branch runs.
        if (day != -1) {
            fragment = VerseDetailFragment.getInstance(day, studyId, isSaveStudyDay);
        } else {
            fragment = VerseDetailFragment.getInstance(studyCard, isSaveStudyDay);

            if (studyCard != null) {
                Analyze.trackUI("study_detail_action", "verse_" + studyCard.getStudyTitle().toLowerCase(), "start");
            }
        }
        ActivityUtil.addFragment(getSupportFragmentManager(), fragment, R.id.fragment_frame_container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets first refusal; the default handling runs only when it returns false.
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Three ad slots are cleared by name, then "studyDetail" is attached again using the
        // application context.
        AdsManager.clearAdView("studyDetail");
        AdsManager.clearAdView("studyDetail1");
        AdsManager.clearAdView("studyDetail2");

        AdsManager.attachAdView(App.mContext, "studyDetail");
    }

    public static void open(Context context, StudyCard studyCard, boolean isSaveStudyDay) {
        Intent intent = new Intent(context, VerseDetailActivity.class);
        intent.putExtra("study_card", studyCard);
        intent.putExtra("is_save_study_day", isSaveStudyDay);
        context.startActivity(intent);
    }

    public static void open(Context context, int day, int studyId, boolean isSaveStudyDay) {
        Intent intent = new Intent(context, VerseDetailActivity.class);
        intent.putExtra("study_verse", day);
        intent.putExtra("study_verse_id", studyId);
        intent.putExtra("is_save_study_day", isSaveStudyDay);
        context.startActivity(intent);
    }

}
