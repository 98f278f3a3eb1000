/*
 * Keeps study-time statistics in preferences and reads them back in minutes. Time is stored per
 * day under "key_study_time_day_" plus a yyyyMMdd date, along with a running total and a JSON set
 * of days the app was entered. The readers walk back over days in 86400000 ms steps to sum week
 * and month windows. For current periods they add App.getTotalTime(), session time not yet saved,
 * and then divide by 60000. Counters come from other managers, and the first study date is cached.
 */
package kjv.bible.study.record;

import android.content.pm.PackageInfo;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import kjv.bible.study.base.App;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.record.model.WeekData;
import kjv.bible.study.study.model.VerseManager;

public class UserRecordManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UserRecordManager instance;

    /**
     * Builds the per-day keys read by every window method.
     */
    private SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    /**
     * Used only for the week range label.
     */
    private SimpleDateFormat mmddyyyy = new SimpleDateFormat("MM/dd/yyyy");

    private UserRecordManager() {

    }

    public static UserRecordManager getInstance() {
        if (instance == null) {
            synchronized (UserRecordManager.class) {
                if (instance == null) {
                    instance = new UserRecordManager();
                }
            }
        }
        return instance;
    }

    public long getStudyTotalMins() {
        // Example: 150000 ms stored plus 30000 ms of session gives 180000 ms, which is 3 minutes;
        // the integer division drops partial minutes.
        return (Preferences.getLong("key_study_total_time", 0) + App.getTotalTime()) / 60000;
    }

    public void saveStudyTotalTime(long mills) {
        // A negative amount is clamped to 0 so the stored total never decreases.
        if (mills < 0) {
            mills = 0;
        }
        Preferences.setLong("key_study_total_time",
                Preferences.getLong("key_study_total_time", 0) + mills);
    }

    public long getThisWeekStudyMins() {
        long sum = 0;
        try {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so on Tuesday (3) the loop
            // sums today, Monday and Sunday.
            int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < week; i++) {
                long date = System.currentTimeMillis() - i * 86400000L;
                String formatDate = yyyyMMdd.format(date);
                sum += Preferences.getLong("key_study_time_day_" + formatDate, 0);
                KLog.debug("UserRecordManager", "date is : " + formatDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sum += App.getTotalTime();
        return sum / 60000;
    }

    public long getMonthStudyMins(int page) {
        int sum = 0;

        Calendar calendar = Calendar.getInstance();
        // page shifts the month; a negative page reaches back into earlier months.
        calendar.add(Calendar.MONTH, page);

        int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Starts from the month's last day and walks back daysOfMonth days, so a 30-day month
        // covers days 30 down to 1.
        calendar.set(Calendar.DAY_OF_MONTH, daysOfMonth);

        long dateTimeMillis = calendar.getTimeInMillis();

        for (int i = 0; i < daysOfMonth; i++) {
            long date = dateTimeMillis - i * 86400000L;
            String formatDate = yyyyMMdd.format(date);
            sum += Preferences.getLong("key_study_time_day_" + formatDate, 0);
            KLog.debug("UserRecordManager", "getMonthStudyMins date is : " + formatDate);
        }
        // Session time is added only for the current month.
        return (page == 0 ? sum + App.getTotalTime() : sum) / 60000L;
    }

    public long getWeekStudyMins(int page) {
        long sum = 0;
        try {
            int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Moves forward to Saturday of this week: on Tuesday (3) that is 4 days ahead. The
            // loop then covers Saturday back to Sunday.
            long nextWeek = System.currentTimeMillis() + (7 - week) * 86400000L;
            for (int i = 0; i < 7; i++) {
                // Each page step moves the whole window back by one week.
                long date = nextWeek - i * 86400000L - page * 7 * 86400000L;
                String formatDate = yyyyMMdd.format(date);
                sum += Preferences.getLong("key_study_time_day_" + formatDate, 0);
                KLog.debug("UserRecordManager", "date is : " + formatDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page == 0) {
            sum += App.getTotalTime();
        }
        return sum / 60000;
    }

    private String[] getLastWeekDayArray(int page) {
        String[] lastWeek = new String[2];
        try {
            int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            long next = System.currentTimeMillis() + (7 - week) * 86400000L;
            // 518400000 ms is six days, so start is the week's Sunday and end its Saturday.
            long start = next - 518_400_000L - page * 7 * 86400000L;
            long end = next - page * 7 * 86400000L;
            lastWeek[0] = mmddyyyy.format(start);
            lastWeek[1] = mmddyyyy.format(end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastWeek;
    }

    public List<WeekData> getLastWeekData(int page) {
        List<WeekData> list = new ArrayList<>();
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        long next = System.currentTimeMillis() + (7 - week) * 86400000L;

        long maxMinutes = 0;
        String today = DateUtil.getTodayString();

        // Counting i down from 6 adds entries in order from Sunday to Saturday.
        for (int i = 6; i >= 0; i--) {
            long date = next - i * 86400000L - page * 7 * 86400000L;
            String formatDate = yyyyMMdd.format(date);
            long minute = Preferences.getLong("key_study_time_day_" + formatDate, 0) / 60000;
            // For past pages the flag marks the Sunday entry. For page 0 it instead marks the
            // entry whose key equals DateUtil.getTodayString(), which also gets the session
            // minutes.
            boolean isLastDay = i == 6;
            if (page == 0) {
                isLastDay = today.equals(formatDate);
                if (isLastDay) {
                    minute += App.getTotalTime() / 60000;
                }
            }
            if (minute > maxMinutes) {
                maxMinutes = minute;
            }
            WeekData weekData = new WeekData(isLastDay, minute, 0, date);
            list.add(weekData);
        }

        // Every entry carries the largest day value of the week.
        for (WeekData weekData : list) {
            weekData.setMaxMinutes(maxMinutes);
        }

        return list;
    }

    public String getLastWeekDayStr(int page) {
        String[] lastVerticalWeekArray = getLastWeekDayArray(page);
        if (lastVerticalWeekArray == null || lastVerticalWeekArray.length != 2) {
            return "";
        }
        return lastVerticalWeekArray[0] + " -- " + lastVerticalWeekArray[1];

    }

    public void saveTodayStudyTime(long mills) {
        if (mills < 0) {
            mills = 0;
        }
        String todayString = DateUtil.getTodayString();
        // Readers look these keys up with yyyyMMdd dates, so DateUtil's today string must use the
        // same format.
        Preferences.setLong("key_study_time_day_" + todayString,
                Preferences.getLong("key_study_time_day_" + todayString, 0) + mills);
    }

    public int getSerialStudyDayCount() {
        int max = 10000;
        int count = 0;
        // Counts consecutive days back from today that have a key, stopping at the first missing
        // day. A day stored with 0 ms still counts, and 10000 caps the loop.
        for (int i = 0; i < max; i++) {
            long date = System.currentTimeMillis() - i * 86400000L;
            String formatDate = yyyyMMdd.format(date);
            String preKey = "key_study_time_day_" + formatDate;
            if (!Preferences.contains(preKey)) {
                break;
            }
            count++;
        }
        return count;
    }

    public int getTotalStudyDayCount() {
        HashSet<String> allEnterAppDays = getAllEnterAppDays();
        if (CollectionUtil.isEmpty(allEnterAppDays)) {
            return 0;
        }
        return allEnterAppDays.size();
    }

    public HashSet<String> getAllEnterAppDays() {
        String registeredTable = Preferences.getString("key_study_enter_days", "");
        Type type = new TypeToken<HashSet<String>>() {
        }.getType();
        // May be null when nothing has been saved; saveAllEnterAppDays replaces null with a new
        // set.
        return GsonUtil.getInstance().fromJson(registeredTable, type);
    }

    public int getSerialNotStudyDayCount() {
        // Returns -1 when no enter days were ever saved. Otherwise it returns the days since the
        // most recent day with a study key (0 if today has one), or 365 if none is found within
        // that range. i and count always hold the same value.
        if (Preferences.contains("key_study_enter_days")) {
            int max = 365;
            for (int i = 0, count = 0; i < max; i++, count++) {
                long date = System.currentTimeMillis() - i * 86400000L;
                String formatDate = yyyyMMdd.format(date);
                String preKey = "key_study_time_day_" + formatDate;
                if (Preferences.contains(preKey)) {
                    return count;
                }
            }
            return max;
        }
        return -1;
    }

    public void saveAllEnterAppDays(String date) {
        HashSet<String> allEnterAppDays = getAllEnterAppDays();
        if (allEnterAppDays == null) {
            allEnterAppDays = new HashSet<>();
        }
        // Stored as a set, so recording the same date twice adds nothing.
        allEnterAppDays.add(date);
        Preferences.setString("key_study_enter_days", GsonUtil.getInstance().toJson(allEnterAppDays));
    }

    public int getChallengePercent(int minutes) {
        // minutes/8 is clamped to 1..100, and 100*sin(3.14*d/200) rises along a quarter sine.
        // Example: 80 minutes gives d=10, so 100*sin(0.157) is about 15.6, which becomes 15. 800
        // or more minutes gives 99.
        double distance = minutes / 8.0;
        if (distance <= 0) {
            distance = 1.0;
        } else if (distance > 100) {
            distance = 100;
        }
        int result = (int) (100 * Math.sin(3.14 * distance / 200));
        if (result == 0) {
            result = 1;
        }
        return result;
    }

    public int getAllFinishStudyCount() {
        // Sum of the finished cards reported by the verse, book and devotion managers.
        return VerseManager.getInstance().getAllFinishCard().size()
                + BookManager.getInstance().getAllFinishCard().size()
                + DevotionManager.getInstance().getAllFinishCard().size();
    }

    public String getFirstStudyDate() {
        String date;
        // Once computed, the date is cached in preferences. A failed package lookup returns ""
        // without caching, so the next call tries again.
        if (Preferences.contains("key_first_enter_day")) {
            date = Preferences.getString("key_first_enter_day");
        } else {
            try {
                PackageInfo packageInfo = App.mContext.getPackageManager()
                        .getPackageInfo(App.mContext.getPackageName(), 0);
                // Uses the package's first install time, formatted as yyyy-MM-dd.
                date = DateUtil.getDateStringWithTimeMillis(packageInfo.firstInstallTime, "yyyy-MM-dd");
                Preferences.setString("key_first_enter_day", date);
            } catch (Exception e) {
                e.printStackTrace();
                date = "";
            }
        }
        return date;
    }
}
