/*
 * Sends user-habit analytics events for study actions on books (BibleCard) and verses (StudyCard),
 * tagged by how long ago the app was installed. Each public method returns early on a null card or
 * when the stored old version code is below 8. It then reports one bucket: install day, seventh
 * day or thirtieth day. Users outside those windows produce no event, and the windows are
 * disjoint, so at most one event goes out per call.
 */
package kjv.bible.study.analyze;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.AppUtil;
import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.study.model.StudyCard;

public class UserHabitAnalyze {
    public static void sendNewStudy(BibleCard bibleCard){
        // The card is only checked for null; none of its content goes into the event.
        if(bibleCard==null||!isUserAfterV8()){
            return;
        }
        // Checked from the shortest window up; because the windows are disjoint, the order does
        // not change which event is sent.
        if(is1DayUser()){
            Analyze.trackUI("user_habit_event","1_day_user","show_new_study_book");
        }else if(is7DayUser()){
            Analyze.trackUI("user_habit_event","7_day_user","show_new_study_book");
        }else if(is30DayUser()){
            Analyze.trackUI("user_habit_event","30_day_user","show_new_study_book");
        }
    }

    public static void sendNewStudy(StudyCard studyCard){
        if(studyCard==null||!isUserAfterV8()){
            return;
        }
        if(is1DayUser()){
            Analyze.trackUI("user_habit_event","1_day_user","show_new_study_verse");
        }else if(is7DayUser()){
            Analyze.trackUI("user_habit_event","7_day_user","show_new_study_verse");
        }else if(is30DayUser()){
            Analyze.trackUI("user_habit_event","30_day_user","show_new_study_verse");
        }
    }

    public static void sendStartStudy(BibleCard bibleCard){
        if(bibleCard==null||!isUserAfterV8()){
            return;
        }
        if(is1DayUser()){
            Analyze.trackUI("user_habit_event","1_day_user","start_study_book");
        }else if(is7DayUser()){
            Analyze.trackUI("user_habit_event","7_day_user","start_study_book");
        }else if(is30DayUser()){
            Analyze.trackUI("user_habit_event","30_day_user","start_study_book");
        }
    }

    public static void sendStartStudy(StudyCard studyCard){
        if(studyCard==null||!isUserAfterV8()){
            return;
        }
        if(is1DayUser()){
            Analyze.trackUI("user_habit_event","1_day_user","start_study_verse");
        }else if(is7DayUser()){
            Analyze.trackUI("user_habit_event","7_day_user","start_study_verse");
        }else if(is30DayUser()){
            Analyze.trackUI("user_habit_event","30_day_user","start_study_verse");
        }
    }

    public static void sendFinishStudy(int planId){
        // Logged before the version check, so every call writes the plan id to the debug log even
        // when nothing is tracked; planId itself is not sent with the event.
        KLog.d("finish plan: "+ planId);
        if(!isUserAfterV8()){
            return;
        }
        if(is1DayUser()){
            Analyze.trackUI("user_habit_event","1_day_user","finish_one_day_book");
        }else if(is7DayUser()){
            Analyze.trackUI("user_habit_event","7_day_user","finish_one_day_book");
        }else if(is30DayUser()){
            Analyze.trackUI("user_habit_event","30_day_user","finish_one_day_book");
        }
    }

    public static void sendFinishStudy(StudyCard studyCard){
        if(studyCard==null||!isUserAfterV8()){
            return;
        }
        if(is1DayUser()){
            Analyze.trackUI("user_habit_event","1_day_user","finish_one_day_verse");
        }else if(is7DayUser()){
            Analyze.trackUI("user_habit_event","7_day_user","finish_one_day_verse");
        }else if(is30DayUser()){
            Analyze.trackUI("user_habit_event","30_day_user","finish_one_day_verse");
        }
    }

    public static void sendOldStudy(BibleCard bibleCard){
        if(bibleCard==null||!isUserAfterV8()){
            return;
        }
        if(is1DayUser()){
            Analyze.trackUI("user_habit_event","1_day_user","show_old_study_book");
        }else if(is7DayUser()){
            Analyze.trackUI("user_habit_event","7_day_user","show_old_study_book");
        }else if(is30DayUser()){
            Analyze.trackUI("user_habit_event","30_day_user","show_old_study_book");
        }
    }

    public static void sendOldStudy(StudyCard studyCard){
        if(studyCard==null||!isUserAfterV8()){
            return;
        }
        if(is1DayUser()){
            Analyze.trackUI("user_habit_event","1_day_user","show_old_study_verse");
        }else if(is7DayUser()){
            Analyze.trackUI("user_habit_event","7_day_user","show_old_study_verse");
        }else if(is30DayUser()){
            Analyze.trackUI("user_habit_event","30_day_user","show_old_study_verse");
        }
    }

    private static boolean isUserAfterV8(){
        // A missing key reads as 0, so a device with no stored old version code counts as below 8
        // and sends nothing.
        int oldVersionCode = Preferences.getInt("key_old_version_code", 0);
        return  oldVersionCode >= 8;
    }

    private static boolean is1DayUser() {
        long installTime = AppUtil.getAppInstallTime();
        long now = System.currentTimeMillis();
        // Elapsed time in [0, 24h). A negative difference, as when the clock is set before the
        // install time, matches none of the three windows.
        return now - installTime >= 0 && now - installTime < 24L * 60 * 60 * 1000;
    }

    private static boolean is7DayUser() {
        long installTime = AppUtil.getAppInstallTime();
        long now = System.currentTimeMillis();
        // Only the seventh day counts: [6 days, 7 days). Example: 6.5 days after install gives
        // 561,600,000 ms, which lies between 518,400,000 and 604,800,000 and matches; day 3
        // matches nothing.
        return now - installTime >= 6L * 24 * 60 * 60 * 1000 && now - installTime < 7L * 24 * 60 * 60 * 1000;
    }

    private static boolean is30DayUser() {
        long installTime = AppUtil.getAppInstallTime();
        long now = System.currentTimeMillis();
        // Only the thirtieth day counts: [2,505,600,000, 2,592,000,000) ms. The long literals keep
        // these products from overflowing int.
        return now - installTime >= 29L * 24 * 60 * 60 * 1000 && now - installTime < 30L * 24 * 60 * 60 * 1000;
    }

}
