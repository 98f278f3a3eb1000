/*
 * Shows one week of study days as a horizontal list, with that week's minutes and a title above
 * it. An offset counting weeks back drives initData, which reloads the minutes, title and day
 * items from UserRecordManager into the list given to the adapter. The arrow buttons change the
 * offset and reload. While the view is attached to a window it listens on the event bus, moving
 * the checked mark between days and going back to the current week when the login state changes.
 */
package kjv.bible.study.record.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.LoginStateChangeEvent;
import kjv.bible.study.eventbus.UpdateDayHistoryEvent;
import kjv.bible.study.eventbus.UserRecordCheckDayEvent;
import kjv.bible.study.record.UserRecordManager;
import kjv.bible.study.record.model.UserRecordModel;
import kjv.bible.study.record.model.WeekData;
import kjv.bible.study.record.view.adapter.UserRecordAdapter;

import org.greenrobot.eventbus.Subscribe;

public class RecordWeekView extends RelativeLayout {
    private TextView txtv_WeekMins;
    private TextView txt_WeekTitle;
    private ImageView imgv_WeekPre;
    private ImageView imgv_WeekNext;
    private RecyclerView rcv_WeekList;

    private List<UserRecordModel> weekList = new ArrayList<>();
    private UserRecordAdapter adapter;

    // number of weeks back from the current week
    private int lastWeek = 0;

    public RecordWeekView(Context context) {
        super(context);
        init();
    }

    public RecordWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached and is paired with the unregister
        // below, so a detached view stops receiving events.
        EventProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventProvider.getInstance().unregister(this);
    }

    /**
     * The Object parameter lets posted events of any type arrive here; only two kinds are handled
     * and the rest are ignored.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof UserRecordCheckDayEvent) {

            UserRecordCheckDayEvent record = (UserRecordCheckDayEvent) event;
            for (int i = 0; i < weekList.size(); i++) {
                if (weekList.get(i).getT() instanceof WeekData) {
                    WeekData data = (WeekData) weekList.get(i).getT();
                    // record.position is compared with indices in weekList, so it has to be that
                    // day's list position. The matching day becomes checked and every other
                    // WeekData is cleared; if no index matches, all end up unchecked.
                    if (i == record.position) {
                        data.setChecked(true);
                    } else {
                        data.setChecked(false);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } else if (event instanceof LoginStateChangeEvent) {
            // A login change returns to the current week and reloads.
            lastWeek = 0;
            initData();
        }
    }

    /**
     * Rebuilds the view for the week lastWeek weeks back. Each day that comes back checked also
     * posts an UpdateDayHistoryEvent with its date formatted as yyyyMMdd. Each day is then wrapped
     * as a UserRecordModel of type 3 for the adapter.
     */
    private void initData() {
        long weekMins = UserRecordManager.getInstance().getWeekStudyMins(lastWeek);
        txtv_WeekMins.setText(weekMins + (weekMins > 1 ? " MINS/WEEK" : " MIN/WEEK"));
        txt_WeekTitle.setText(UserRecordManager.getInstance().getLastWeekDayStr(lastWeek));
        // weekList is cleared and refilled in place, because it is the list handed to the adapter
        // in init.
        weekList.clear();
        List<WeekData> weekDataList = UserRecordManager.getInstance().getLastWeekData(lastWeek);
        for (WeekData weekData : weekDataList) {
            if (weekData.isChecked()) {
                EventProvider.getInstance().post(new UpdateDayHistoryEvent(DateUtil.getDateStringWithTimeMillis(weekData.getWeekDate(), "yyyyMMdd")));
            }
            weekList.add(new UserRecordModel(weekData, 3));
        }
        adapter.notifyDataSetChanged();
    }

    private void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_record_week, this);
        rcv_WeekList = V.get(view, R.id.rcv_WeekList);
        txtv_WeekMins = V.get(view, R.id.txtv_WeekMins);
        txt_WeekTitle = V.get(view, R.id.txt_WeekTitle);
        imgv_WeekPre = V.get(view, R.id.imgv_WeekPre);
        imgv_WeekPre.setOnClickListener(v -> {
            // No limit is checked here; each click moves one more week into the past.
            lastWeek++;
            initData();
            Analyze.trackUI("home_personal_date_action","week_click","previous");
        });
        imgv_WeekNext = V.get(view, R.id.imgv_WeekNext);
        imgv_WeekNext.setOnClickListener(v -> {
            // The offset never drops below 0, so at the current week a Next click only reloads the
            // same week.
            if (lastWeek > 0) {
                lastWeek--;
            }
            initData();
            Analyze.trackUI("home_personal_date_action","week_click","next");
        });

        // The adapter must exist before initData runs, since initData ends by calling
        // notifyDataSetChanged on it.
        adapter = new UserRecordAdapter();
        adapter.setItemList(weekList);
        rcv_WeekList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcv_WeekList.setAdapter(adapter);

        initData();
    }
}
