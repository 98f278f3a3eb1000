/*
 * Shows the introduction screen for a verse study card by adding a VerseIntroductionFragment built
 * from the card, a notification flag and a source string read from the intent. When a card is
 * present it logs analytics and reports the card as an old or new study, depending on whether
 * VerseManager says it has started. Back goes to MainActivity after a notification launch.
 */
package kjv.bible.study.study.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.ActivityUtil;

import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.analyze.UserHabitAnalyze;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.fragment.VerseIntroductionFragment;

public class VerseIntroductionActivity extends BaseActivity {

    private StudyCard studyCard;
    private String sourceFrom;
    private boolean isFromNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranStatusBarWindow(getWindow());
        setContentView(R.layout.activity_study_start);

        Intent intent = getIntent();
        if (intent != null) {
            studyCard = (StudyCard) intent.getSerializableExtra("study_card");
            isFromNotify = intent.getBooleanExtra("key_plan_is_from_notification", false);
            sourceFrom = intent.getStringExtra("key_show_pro_from");

            // Every event uses the card title, so all are skipped without a card, and the
            // notification click is logged only for a notification launch.
            if (studyCard != null) {
                if (isFromNotify) {
                    Analyze.trackService("notification_study", "verse_" + studyCard.getStudyTitle().toLowerCase(), "click");
                }
                Analyze.trackUI("study_detail_action", "verse_" + studyCard.getStudyTitle().toLowerCase(), "show");
                Analyze.trackUI("plan_detail_operate", "verse", "show");
            }
        }

        // Runs even with no card or intent, so the fragment may get null values and false.
        VerseIntroductionFragment fragment = VerseIntroductionFragment.getInstance(studyCard, isFromNotify, sourceFrom);
        ActivityUtil.addFragment(getSupportFragmentManager(), fragment, R.id.fragment_frame_container);

        if (studyCard != null) {
            if (VerseManager.getInstance().isStudyHasStart(studyCard.getStudyId())) {
                UserHabitAnalyze.sendOldStudy(studyCard);
            } else {
                UserHabitAnalyze.sendNewStudy(studyCard);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A notification launch replaces default back: MainActivity starts and this screen
        // finishes.
        if (isFromNotify) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The notification flag is never set here, so screens opened this way use default back.
     */
    public static void open(Context context, StudyCard studyCard, String from) {
        Intent intent = new Intent(context, VerseIntroductionActivity.class);
        intent.putExtra("study_card", studyCard);
        intent.putExtra("key_show_pro_from", from);
        context.startActivity(intent);
    }

}
