/*
 * Draws one study record as a step in a timeline and opens the matching study screen when the row
 * is tapped. bind sets the step icon, shows the connecting lines except above the first and below
 * the last record, and writes the time and the title with its day number. doRecordClick splits the
 * record's group id on underscores, then branches on the record type and parses the ids into the
 * arguments each target screen takes.
 */
package kjv.bible.study.record.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.activity.KJVMainActivity;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.kjvread.utils.Ari;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.charge.utils.TimeUtils;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionPlan;
import kjv.bible.study.devotion.view.activity.DevotionReadActivity;
import kjv.bible.study.manager.BiblePlan;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.quiz.view.activity.QuizMainActivity;
import kjv.bible.study.read.view.activity.BookReadActivity;
import kjv.bible.study.record.model.UserRecordModel;
import kjv.bible.study.study.view.activity.VerseDetailActivity;

public class UserRecordHolder extends BaseViewHolder<UserRecordModel<UserRecord>> {
    private ImageView imgv_StepIconSmall;
    private ImageView view_VerticalTopLine;
    private ImageView view_VerticalBottomLine;
    private TextView txtv_TheDay;
    private TextView txtv_DayVerse;
    private View ralel_RecordRoot;

    public UserRecordHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_record, parent, false));
        imgv_StepIconSmall = V.get(itemView, R.id.imgv_StepIconSmall);
        view_VerticalTopLine = V.get(itemView, R.id.view_VerticalTopLine);
        view_VerticalBottomLine = V.get(itemView, R.id.view_VerticalBottomLine);
        txtv_TheDay = V.get(itemView, R.id.txtv_TheDay);
        txtv_DayVerse = V.get(itemView, R.id.txtv_DayVerse);
        ralel_RecordRoot = V.get(itemView, R.id.ralel_RecordRoot);
    }

    @Override
    public void bind(UserRecordModel<UserRecord> itemData, int position) {
        UserRecord userRecord = itemData.getT();
        imgv_StepIconSmall.setImageResource(R.drawable.ic_study_step_complete);
        if (userRecord.isFirstOne()) {
            view_VerticalTopLine.setVisibility(View.INVISIBLE);
        } else {
            view_VerticalTopLine.setVisibility(View.VISIBLE);
        }

        if (userRecord.isLastOne()) {
            view_VerticalBottomLine.setVisibility(View.INVISIBLE);
        } else {
            view_VerticalBottomLine.setVisibility(View.VISIBLE);
        }

        // The time reads as the AM/PM marker, a space, then the 12-hour string, both taken from
        // the record time.
        txtv_TheDay.setText(TimeUtils.getAMorPM(userRecord.getRecordTime()) + " " + TimeUtils.get12HourString(userRecord.getRecordTime()));
        txtv_DayVerse.setText(userRecord.getRecordTitle() + "  DAY" + userRecord.getStudyDay());

        // The listener is replaced on every bind, so a recycled holder opens the record it
        // currently shows.
        ralel_RecordRoot.setOnClickListener(v -> doRecordClick(ralel_RecordRoot.getContext(), userRecord));
    }

    private void doRecordClick(Context context, UserRecord record) {
        // String.split drops trailing empty strings, so only a group id made entirely of
        // underscores gives an empty array; an empty group id still gives one empty element, which
        // fails later in parseInt and is caught.
        String[] ids = record.getGroupId().split("_");
        if (context == null || ids.length == 0) {
            return;
        }
        try {
            // A record type that matches no case does nothing.
            switch (record.getRecordType()) {
                case "study_verse":
                    // The day shown as DAY N in the row is passed as N - 1, as in every branch
                    // below.
                    VerseDetailActivity.open(context, record.getStudyDay() - 1,
                            Integer.parseInt(ids[0]), false);
                    break;
                case "study_book":
                    List<BiblePlan> listPlan =
                            BookManager.getInstance().getBiblePlan(Integer.parseInt(ids[0]),
                                    record.getStudyDay() - 1);
                    BookReadActivity.open(context, (ArrayList) listPlan,
                            record.getStudyDay() - 1,
                            false);
                    break;
                case "study_devotion":
                    // Devotion records need two ids; with fewer, the tap is ignored.
                    if (ids.length >= 2) {
                        List<DevotionPlan> listDevotion = DevotionManager.getInstance().getDevotionPlanList(Integer.parseInt(ids[0]),
                                Integer.parseInt(ids[1]),
                                record.getStudyDay() - 1);
                        DevotionReadActivity.open(context,
                                (ArrayList) listDevotion, record.getStudyDay() - 1, false,
                                false);
                    }
                    break;
                case "read_kjv_bible":
                    // The first id here is itself split on colons and needs at least three parts;
                    // parts 1 and 2 are parsed and given to Ari.encode with 1 as its last
                    // argument, so "a:2:5" becomes Ari.encode(2, 5, 1).
                    String[] readIds = ids[0].split(":");
                    if (readIds.length >= 3) {
                        int encode = Ari.encode(Integer.parseInt(readIds[1]), Integer.parseInt(readIds[2]), 1);
                        KJVMainActivity.open(context, encode);
                    }
                    break;
                case "study_quiz":
                    QuizMainActivity.open(context);
                    break;
            }
        } catch (Exception e) {
            // Any parse or lookup failure is only logged, so the tap has no effect.
            e.printStackTrace();
        }
    }
}
