/*
 * Shows one day's study records in a vertical list whose first item is always a header, followed
 * by that day's records, newest first. The day starts as today and is replaced by the yyyyMMdd
 * string carried in an UpdateDayHistoryEvent, while a LoginStateChangeEvent reloads the same day.
 * Each reload clears the shared list, adds a fresh header, queries the records for the day and has
 * the adapter, which holds the same list, redraw. The activity listens on the event bus from
 * onCreate until onDestroy, where it first posts UpdateMainHeaderTime.
 */
package kjv.bible.study.record.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.dao.UserRecordDao;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.LoginStateChangeEvent;
import kjv.bible.study.eventbus.UpdateDayHistoryEvent;
import kjv.bible.study.eventbus.UpdateMainHeaderTime;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.model.RecordHeader;
import kjv.bible.study.record.model.UserRecordModel;
import kjv.bible.study.record.view.adapter.UserRecordAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class UserRecordActivity extends BaseActivity {
    /**
     * Selected day as a yyyyMMdd string; loadHistoryData appends fixed times to it, so it must fit
     * the pattern of sdf.
     */
    private String date = "";
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    /**
     * The adapter holds this same list, so every change here shows after notifyDataSetChanged;
     * index 0 is the header that loadHistoryData reads.
     */
    private List<UserRecordModel> listData;
    private UserRecordAdapter adapter;
    private RecyclerView rcv_UserRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_record);
        setToolBarTitle(getString(R.string.details));
        EventProvider.getInstance().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventProvider.getInstance().post(new UpdateMainHeaderTime());
        EventProvider.getInstance().unregister(this);
    }

    private void init() {
        rcv_UserRecord = V.get(this, R.id.rcv_UserRecord);
        rcv_UserRecord.setLayoutManager(new LinearLayoutManager(this));
        listData = new ArrayList<>();
        // Type 2 selects the header holder in UserRecordAdapter, and it must come first because
        // loadHistoryData looks for it at index 0.
        UserRecordModel<RecordHeader> userRecordModel = new UserRecordModel<>(new RecordHeader(), 2);
        listData.add(userRecordModel);

        date = DateUtil.getTodayString();
        // Runs before the adapter is created, so the first layout already contains the day's
        // records.
        loadHistoryData();

        adapter = new UserRecordAdapter();
        adapter.setItemList(listData);
        rcv_UserRecord.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event instanceof UpdateDayHistoryEvent) {
            UpdateDayHistoryEvent historyEvent = (UpdateDayHistoryEvent) event;
            listData.clear();
            UserRecordModel<RecordHeader> userRecordModel = new UserRecordModel<>(new RecordHeader(), 2);
            listData.add(userRecordModel);
            // With an empty selected day, the list keeps only the header and the previous date
            // stays in place.
            if (!TextUtil.isEmpty(historyEvent.selectDay)) {
                date = historyEvent.selectDay;
                loadHistoryData();
            }
            if (adapter != null) {
                // The subscriber runs on the main thread; the adapter refresh is posted to it as
                // well.
                MainHandler.post(() -> adapter.notifyDataSetChanged());
            }
        } else if (event instanceof LoginStateChangeEvent) {
            // Reloads the current day so that rows appear or disappear with the login state, since
            // loadHistoryData adds rows only for a logged-in user.
            listData.clear();
            UserRecordModel<RecordHeader> userRecordModel = new UserRecordModel<>(new RecordHeader(), 2);
            listData.add(userRecordModel);
            loadHistoryData();
            if (adapter != null) {
                MainHandler.post(() -> adapter.notifyDataSetChanged());
            }
        }
    }

    private void loadHistoryData() {
        // A date string that does not parse throws here and is caught below, which leaves only the
        // header in the list.
        try {
            // Day window: from 00:00:00.000 (inclusive) up to the end of 23:59:59.999 (inclusive).
            long start = sdf.parse(date + " 00:00:00").getTime();
            long end = sdf.parse(date + " 23:59:59").getTime();
            UserRecordDao userRecordDao = GreenDaoManager.getDaoSession().getUserRecordDao();
            QueryBuilder<UserRecord> builder = userRecordDao.queryBuilder();
            WhereCondition eq1 = UserRecordDao.Properties.RecordTime.ge(start);
            WhereCondition eq2 = UserRecordDao.Properties.RecordTime.lt(end + 1000);
            builder.where(eq1, eq2).orderDesc(UserRecordDao.Properties.RecordTime);
            List<UserRecord> listRecord = builder.list();
            // The first and last flags let UserRecordHolder hide the timeline line above the top
            // entry and below the bottom one; with a single record, both flags are set on the same
            // entry.
            if (!CollectionUtil.isEmpty(listRecord)) {
                int size = listRecord.size();
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        listRecord.get(i).setFirstOne(true);
                    }
                    if (i == size - 1) {
                        listRecord.get(i).setLastOne(true);
                    }
                    // When logged out, records are found but none are added, and the header keeps
                    // its hasHistory value.
                    if (LoginManager.isUserLogin()) {
                        listData.add(new UserRecordModel(listRecord.get(i), 1));
                    }
                }
            } else {
                // An empty query result marks the header as having no history, and the header
                // holder reads this flag only for a logged-in user.
                if (listData.get(0) != null && listData.get(0).getT() instanceof RecordHeader) {
                    ((RecordHeader) (listData.get(0).getT())).setHasHistory(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts this screen from any Context with no extras, so it always opens on today.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, UserRecordActivity.class);
        context.startActivity(intent);
    }

}
