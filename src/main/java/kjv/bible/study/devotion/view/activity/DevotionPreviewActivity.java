/*
 * Shows a short preview of a devotion plan with one button that starts, resumes or resets it. The
 * button text joins the study_from_day string with the next day number from DevotionManager. Its
 * click handler follows the same start and reset rules as the introduction page. Unlike that page,
 * it finishes after opening the purchase dialog or the reader.
 */
package kjv.bible.study.devotion.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.model.DevotionPlan;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;

public class DevotionPreviewActivity extends BaseActivity {
    private TextView txtv_StudyStart;
    private ImageView imgv_Close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devotion_preview);
        DevotionInfo devotionInfo = (DevotionInfo) getIntent().getSerializableExtra("verse_preview_devotion_info");
        // Without plan info there is nothing to preview, so the screen closes before any view is
        // set up.
        if (devotionInfo == null) {
            finish();
            return;
        }
        imgv_Close = V.get(this, R.id.imgv_Close);
        imgv_Close.setOnClickListener( v-> finish());

        txtv_StudyStart = V.get(this, R.id.txtv_StudyStart);
        // The label is built once, at creation. For example, a next study day of 4 appends 4 to
        // the study_from_day text, and the label is not rebuilt after a reset.
        txtv_StudyStart.setText(getString(R.string.study_from_day) + DevotionManager.getInstance().getNextStudyDays(devotionInfo.getDevotionId(), devotionInfo.getPlanId()));
        txtv_StudyStart.setOnClickListener(v-> {
            // A finished plan is reset in place: its history is cleared, it is marked started
            // again, and StudyOpenCloseEvent(false) is posted. Unlike the other branches, this one
            // leaves the preview open.
            if (DevotionManager.getInstance().isStudyHasDone(devotionInfo.getDevotionId(), devotionInfo.getPlanId())) {
                // Reset Study
                DevotionManager.getInstance().clearDevotionHistory(devotionInfo.getDevotionId(), devotionInfo.getPlanId());
                DevotionManager.getInstance().saveStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId(), true);
                EventProvider.getInstance().post(new StudyOpenCloseEvent(false));
            } else {
                // Start Study
                if (DevotionManager.getInstance().isProVersion(devotionInfo.getDevotionId()) && !VIPManager.getInstance().isVIP()) {
                    PurchaseDialogActivity.open(this,"devotion_preview",devotionInfo.getTitle());
                    finish();
                    return;
                }
                // The reader gets the manager's plan list for the count of finished days, along
                // with that same count.
                int hasFinishDay = DevotionManager.getInstance().getHasStudyDays(devotionInfo.getDevotionId(), devotionInfo.getPlanId());
                List<DevotionPlan> planList = DevotionManager.getInstance().getDevotionPlanList(devotionInfo.getDevotionId(), devotionInfo.getPlanId(), hasFinishDay);
                DevotionReadActivity.open(this, (ArrayList<DevotionPlan>) planList, hasFinishDay, true, false);
                // A first start marks the plan started and posts StudyOpenCloseEvent(true), the
                // event type DevotionIntroductionActivity.onEvent handles by refreshing. Either
                // way the preview then closes.
                if (!DevotionManager.getInstance().isStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId())) {
                    DevotionManager.getInstance().saveStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId(), true);
                    EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                    Analyze.trackUI("plan_detail_operate", "devotion", "start");
                } else {
                    Analyze.trackUI("plan_detail_operate", "devotion", "resume");
                }
                finish();
            }
        });
    }

    public static void open(Context context, DevotionInfo devotionInfo) {
        Intent intent = new Intent(context, DevotionPreviewActivity.class);
        // This key differs from the introduction page's devotion_info key, so each screen reads
        // only its own extra.
        intent.putExtra("verse_preview_devotion_info", devotionInfo);
        context.startActivity(intent);
    }
}
