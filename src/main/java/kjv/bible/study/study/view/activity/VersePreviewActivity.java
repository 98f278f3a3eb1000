/*
 * Previews one day of a verse study. It looks up that day's StudyVerse in VerseManager, shows its
 * background image and offers a start button. Pressing start marks the study as started the first
 * time and posts events. It then opens VerseDetailActivity for the card and closes the preview.
 */
package kjv.bible.study.study.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;

import kjv.bible.study.analyze.UserHabitAnalyze;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.SettingStateEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyVerse;
import kjv.bible.study.study.model.VerseManager;

public class VersePreviewActivity extends BaseActivity {

    private ImageView imgv_VerseBg;
    private ImageView imgv_Close;

    private TextView txtv_StudyStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verse_preview);

        StudyCard studyCard = (StudyCard) getIntent().getSerializableExtra("verse_preview_card");
        // A missing day extra reads as 0.
        int theDay = getIntent().getIntExtra("verse_preview_day", 0);

        // The screen needs both the card and that day's verse. If either is missing it finishes,
        // and the return stops onCreate before any view is touched.
        if (studyCard == null) {
            finish();
            return;
        }

        StudyVerse studyVerse = VerseManager.getInstance().getStudyVerse(studyCard.getStudyId(), theDay);

        if (studyVerse == null) {
            finish();
            return;
        }

        imgv_VerseBg = V.get(this, R.id.imgv_VerseBg);

        // Glide loads the image as a center-cropped bitmap into a SimpleTarget, whose callback
        // sets it on the view.
        Glide.with(imgv_VerseBg.getContext()).load(AbsManager.getVerseImageUrl(studyVerse.img)).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imgv_VerseBg.setImageBitmap(resource);
            }
        });

        imgv_Close = V.get(this, R.id.imgv_Close);
        imgv_Close.setOnClickListener(view -> finish());

        txtv_StudyStart = V.get(this, R.id.txtv_StudyStart);
        // Adds one to getNextStudyDays; a result of 4 gives the text "STUDY FROM DAY5".
        txtv_StudyStart.setText("STUDY FROM DAY" + (VerseManager.getInstance().getNextStudyDays(studyCard.getStudyId()) + 1));
        txtv_StudyStart.setOnClickListener(view -> {
            // Only the first press for a study saves the started flag, posts
            // StudyOpenCloseEvent(true) and sends start events; later presses log a resume.
            if (!VerseManager.getInstance().isStudyHasStart(studyCard.getStudyId())) {
                VerseManager.getInstance().saveStudyHasStart(studyCard.getStudyId(), true);
                EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                UserHabitAnalyze.sendStartStudy(studyCard);
                Analyze.trackUI("plan_detail_operate", "verse", "start");
            } else {
                Analyze.trackUI("plan_detail_operate", "verse", "resume");
            }
            // Opens the detail screen by card with isSaveStudyDay true, then posts
            // SettingStateEvent and finishes.
            VerseDetailActivity.open(this, studyCard, true);
            EventProvider.getInstance().post(new SettingStateEvent());
            finish();
        });
    }

    public static void open(Context context, StudyCard studyCard, int theDays) {
        Intent intenbr = new Intent(context, VersePreviewActivity.class);
        intenbr.putExtra("verse_preview_card", studyCard);
        intenbr.putExtra("verse_preview_day", theDays);
        context.startActivity(intenbr);
    }

}
