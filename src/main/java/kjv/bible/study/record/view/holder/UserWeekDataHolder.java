/*
 * Draws one day of a week chart as a column one seventh of the usable screen width. Its labels
 * show the weekday and the minutes studied, and its bar height is that day's share of the week's
 * highest minutes. A checked day gets a solid white bar and the short line underneath, and other
 * days get a see-through bar. Tapping a column posts two events, one with its position and one
 * with its date as yyyyMMdd, which UserRecordActivity uses to reload that day's records.
 */
package kjv.bible.study.record.view.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.UpdateDayHistoryEvent;
import kjv.bible.study.eventbus.UserRecordCheckDayEvent;
import kjv.bible.study.record.model.UserRecordModel;
import kjv.bible.study.record.model.WeekData;

public class UserWeekDataHolder extends BaseViewHolder<UserRecordModel<WeekData>> {
    private RelativeLayout ralel_WeekRoot;
    private TextView txtv_WeekDay;// MON
    private TextView txtv_Minis;//10 MIN
    private View view_WeekProgress;//web 占比的view
    private View view_WeekLine;//底部白色短实线
    private int itemWidth = 0;
    private int totalHeight = 0;// 进度条满格时的高度

    public UserWeekDataHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_record, parent, false));
        ralel_WeekRoot = V.get(itemView, R.id.ralel_WeekRoot);
        txtv_WeekDay = V.get(itemView, R.id.txtv_WeekDay);
        txtv_Minis = V.get(itemView, R.id.txtv_Minis);
        view_WeekProgress = V.get(itemView, R.id.view_WeekProgress);
        view_WeekLine = V.get(itemView, R.id.view_WeekLine);
        int screenWidth = DevicesUtil.getScreenWidth(itemView.getContext());
        // Example: on a 1080 px screen where 32 dp is 96 px, the width is (1080 - 96) / 7 =
        // 140.57, which is cut down to 140 px.
        itemWidth = (int) ((screenWidth - ViewUtil.dpToPx(itemView.getContext(), 32)) * 1d / 7);//设置宽度为屏幕的7分之一
        totalHeight = ViewUtil.dpToPx(itemView.getContext(), 164);
    }

    @Override
    public void bind(UserRecordModel<WeekData> itemData, int position) {
        WeekData weekData = itemData.getT();
        if (ralel_WeekRoot.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ralel_WeekRoot.getLayoutParams();
            layoutParams.width = itemWidth;
            ralel_WeekRoot.setLayoutParams(layoutParams);
        }
        String weekStr = DateUtil.getWeekStr(weekData.getWeekDate());
        // Only the first three letters are kept and upper-cased, so a name like "Monday" shows
        // "MON"; a null name or one of three characters or fewer shows nothing.
        txtv_WeekDay.setText(weekStr != null && weekStr.length() > 3 ? weekStr.substring(0, 3).toUpperCase() : "");
        // One minute or fewer, zero included, uses the singular label: 1 gives "1 MIN" and 2 gives
        // "2 MINS".
        txtv_Minis.setText(weekData.getMinutes() + (weekData.getMinutes() > 1 ? " MINS" : " MIN"));
        if (weekData.isChecked()) {
            view_WeekProgress.setBackgroundColor(Color.parseColor("#FFFFFF"));
            view_WeekLine.setVisibility(View.VISIBLE);
        } else {
            view_WeekProgress.setBackgroundColor(Color.parseColor("#66FFFFFF"));
            view_WeekLine.setVisibility(View.GONE);
        }
        ralel_WeekRoot.setOnClickListener(v -> {
            //需要通知更新选中哪一天了,然后选中这一天的record
            EventProvider.getInstance().post(new UserRecordCheckDayEvent(position));
            // The date is formatted as yyyyMMdd so that UserRecordActivity can append times and
            // parse it with its own pattern.
            EventProvider.getInstance().post(new UpdateDayHistoryEvent(DateUtil.getDateStringWithTimeMillis(weekData.getWeekDate(), "yyyyMMdd")));
            Analyze.trackUI("home_personal_date_action", "data_click", "week");
        });

        if (view_WeekProgress.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_WeekProgress.getLayoutParams();
            // A maximum of zero gives a share of zero in place of a division by zero; for example,
            // 15 of 30 minutes gives 0.5, which is half of totalHeight.
            double percent = weekData.getMaxMinutes() == 0 ? 0 : (weekData.getMinutes() * 1d / weekData.getMaxMinutes());
            int height = (int) (totalHeight * (percent));
            // The bar is kept at least 1 px tall, so a day with no minutes still shows a thin bar.
            if (height <= 0) {
                height = 1;
            }
            layoutParams.height = height;
            view_WeekProgress.setLayoutParams(layoutParams);
        }
    }
}
