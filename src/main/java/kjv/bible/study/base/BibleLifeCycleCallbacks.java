/*
 * Tracks, across all activities, whether the app is in the foreground and how long it has been in
 * use. activityCount counts activities that are started but not yet stopped. totalTime adds up
 * each resumed-to-paused span. When the count drops to zero, the app is treated as gone to the
 * background. At that point a plausible duration is saved to UserRecordManager, the total is
 * reset, and App's shared study and discover lists are reloaded.
 */
package kjv.bible.study.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.List;

import com.minovex.library.base.DateUtil;
import com.minovex.library.base.ExecutorUtil;

import kjv.bible.study.discover.presenter.DiscoverPresenter;
import kjv.bible.study.record.UserRecordManager;
import kjv.bible.study.study.presenter.StudyMainPresenter;

public class BibleLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks{
    private int activityCount;
    private long totalTime = 0;
    private long startTime = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the clear and refill to the main thread, so both steps run there one after the other.
     * Readers on the main thread never see a list that is half filled.
     */
    private <T> void postRefill (final List<T> target, final Collection<? extends T> items) {
        mainHandler.post(() -> {
            target.clear();
            target.addAll(items);
        });
    }

    @Override
    public void onActivityCreated (Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted (Activity activity) {
        this.activityCount ++;
    }

    @Override
    public void onActivityResumed (Activity activity) {
        // Only one activity is resumed at a time, so a single start time is enough to cover
        // switches between activities.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityPaused (Activity activity) {
        totalTime += System.currentTimeMillis() - startTime;
        startTime = 0;
    }

    @Override
    public void onActivityStopped (Activity activity) {
        this.activityCount --;
        // Reaching zero or less means no activity of this app is visible.
        if(this.activityCount <= 0){
            //app 退到后台
            // only record plausible durations of up to one day
            if(totalTime > 0 && totalTime <= 24 * 3600 * 1000){
                UserRecordManager.getInstance().saveStudyTotalTime(totalTime);
                UserRecordManager.getInstance().saveTodayStudyTime(totalTime);
                UserRecordManager.getInstance().saveAllEnterAppDays(DateUtil.getTodayString());
            }
            // Reset even when the duration was not saved, so the next foreground spell starts
            // counting from zero.
            totalTime = 0;
            // The lists are cleared, then reloaded on a background thread and refilled on the main
            // thread, so the next visit sees fresh data. Until then readers see empty lists.
            App.getStudyModelList().clear();
            App.getDiscoverModelList().clear();
            // The new lists are built on a low-priority thread, and only the final swap happens on
            // the main thread.
            ExecutorUtil.submitLow(() -> {
                postRefill(App.getStudyModelList(), StudyMainPresenter.getStudyMainList());
                postRefill(App.getDiscoverModelList(), DiscoverPresenter.getDiscoverModelList());
            });
        }
    }

    @Override
    public void onActivitySaveInstanceState (Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed (Activity activity) {

    }

    int getAppCount () {
        return activityCount;
    }

    void setAppCount (int appCount) {
        this.activityCount = appCount;
    }

    public long getTotalTime () {
        // Clamps to the range from one minute to one day, and returns one minute outside it. For
        // example, 30,000 ms gives 60,000, and 120,000 ms gives 120,000. Because totalTime is
        // reset on going to the background, a call made after that returns 60,000.
        return totalTime >= 60 * 1000 && totalTime <= 24 * 3600 * 1000 ? totalTime : 60 * 1000;
    }
}
