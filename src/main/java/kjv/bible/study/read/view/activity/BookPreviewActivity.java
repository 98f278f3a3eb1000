/*
 * Shows a small preview for a plan looked up by id, with a button labelled with the next study
 * day. A click resets a finished plan and leaves the preview open. Otherwise it either sends
 * non-VIP users of pro plans to purchase or opens BookReadActivity from the first unfinished day
 * and marks the plan started, and then closes the preview.
 */
package kjv.bible.study.read.view.activity;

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
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BiblePlan;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;

public class BookPreviewActivity extends BaseActivity {

    private ImageView imgv_Close;
    private TextView txtv_StudyStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_preview);

        Intent intent = getIntent();

        // A missing extra gives id 0, and an id with no matching card closes the screen.
        int planId = intent.getIntExtra("preview_plan_id", 0);

        BibleCard card = BookManager.getInstance().getBibleCardById(planId);

        if (card == null) {
            finish();
            return;
        }

        imgv_Close = V.get(this, R.id.imgv_Close);
        imgv_Close.setOnClickListener(view -> {
            finish();
        });


        txtv_StudyStart = V.get(this, R.id.txtv_StudyStart);
        // The next-day number is appended straight after the localised prefix, with no separator.
        txtv_StudyStart.setText(getString(R.string.study_from_day) + BookManager.getInstance().getNextStudyDays(planId));

        txtv_StudyStart.setOnClickListener(view -> {
            // Reset clears history, marks the plan started again and broadcasts a close event; the
            // preview stays open.
            if (BookManager.getInstance().isStudyHasDone(planId)) { // 如需重新开始

                BookManager.getInstance().clearReadBibleHistory(planId);
                BookManager.getInstance().saveStudyHasStart(planId, true);
                EventProvider.getInstance().post(new StudyOpenCloseEvent(false));

            } else {
                // Locked pro plan: opens the purchase dialog tagged with this screen and the plan
                // name, then closes the preview.
                if (card.isProVersion() && !VIPManager.getInstance().isVIP()) {
                    PurchaseDialogActivity.open(BookPreviewActivity.this, "book_preview", card.getPlanName());
                    finish();
                    return;
                } else {
                    int hasFinishDay = BookManager.getInstance().getHasStudyDays(planId);
                    // Loads the plan entries from the count of finished days onward; the cast
                    // needs an ArrayList.
                    List<BiblePlan> planList = BookManager.getInstance().getBiblePlan(planId, hasFinishDay);

                    BookReadActivity.open(this, (ArrayList<BiblePlan>) planList, true);

                    // Only the first start persists the started flag and broadcasts the open
                    // event; later clicks just log a resume.
                    if (!BookManager.getInstance().isStudyHasStart(planId)) {
                        BookManager.getInstance().saveStudyHasStart(planId, true);
                        EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                        Analyze.trackUI("plan_detail_operate", "book", "start");
                    } else {
                        Analyze.trackUI("plan_detail_operate", "book", "resume");
                    }

                    finish();
                }



            }
        });
    }




    /**
     * Starts the preview for the given plan id, passed as the only extra.
     */
    public static void open(Context context, int planId) {
        Intent intent = new Intent(context, BookPreviewActivity.class);
        intent.putExtra("preview_plan_id", planId);
        context.startActivity(intent);
    }

}
