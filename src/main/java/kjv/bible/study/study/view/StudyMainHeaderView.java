/*
 * Header view for the study home screen. It loads this week's minutes, total minutes and a
 * percentage from UserRecordManager on a background StudyHeaderTask and writes them into its text
 * views with MIN or MINS labels. It shows an invite-gift icon once a preference key exists, and
 * after attaching it may shake that icon through a delayed startup check limited to once a day.
 * Each shake schedules the next through a Handler post when it ends. Detaching removes the task,
 * the pending posts and the running animator.
 */
package kjv.bible.study.study.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;

import kjv.bible.study.base.ExecuteTask;
import kjv.bible.study.base.ExecuteTaskManager;
import kjv.bible.study.invite.view.activity.InviteFriendActivity;
import kjv.bible.study.listener.SimpleAnimationListener;
import kjv.bible.study.record.UserRecordManager;
import kjv.bible.study.record.view.activity.UserRecordActivity;

/**
 * 学习首页头部，显示用户总体学习情况：
 * 1、本周学习时间
 * 2、总学习时间
 * 3、超过其他用户的百分比
 */

public class StudyMainHeaderView extends RelativeLayout {

    //本周学习时间单位
    private TextView txtv_Time;
    //总学习时间单位
    private TextView txtv_percent;
    //超过用户百分比单位
    private TextView txtv_Day;
    //本周学习时间
    private TextView txtv_WeekMins;
    //总学习时间
    private TextView txtv_TotalMins;
    //超过用户百分比
    private TextView txtv_SurpassPercent;

    private View ralel_HeaderRoot;

    private TextView txtv_DayDesc;
    private TextView txtv_TimeDesc;
    private ImageView inviteFriendGift;

    /**
     * Kept so that onDetachedFromWindow can cancel the shake in progress.
     */
    private ObjectAnimator greatAnimator;

    /**
     * Checked with post-decrement, so the values 2, 1 and 0 each pass and the view allows three
     * shakes in its lifetime; the count is never reset.
     */
    private int showAnimatorCount = 2;

    private StudyHeaderTask headerTask;

    /**
     * Set in init and nulled when it runs, so it is posted only while it has not yet run;
     * detaching first removes it, and the next attach posts it again.
     */
    private Runnable startupRunnable;

    public StudyMainHeaderView(Context context) {
        super(context);
        init();
    }

    public StudyMainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StudyMainHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with this view as the root, so every id below is looked up inside this header.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_study_main_header, this);
        txtv_Time = V.get(itemView, R.id.txtv_Time);
        txtv_percent = V.get(itemView, R.id.txtv_percent);
        txtv_Day = V.get(itemView, R.id.txtv_Day);
        txtv_WeekMins = V.get(itemView, R.id.txtv_WeekMins);
        txtv_TotalMins = V.get(itemView, R.id.txtv_TotalMins);
        txtv_SurpassPercent = V.get(itemView, R.id.txtv_SurpassPercent);
        ralel_HeaderRoot = V.get(itemView, R.id.ralel_HeaderRoot);

        txtv_percent = V.get(itemView, R.id.txtv_percent);
        txtv_Time = V.get(itemView, R.id.txtv_Time);
        txtv_DayDesc = V.get(itemView, R.id.txtv_DayDesc);
        txtv_TimeDesc = V.get(itemView, R.id.txtv_TimeDesc);
        inviteFriendGift = V.get(itemView, R.id.inviteFriendGift);

        // Visibility depends only on whether the key exists, not on its value, and is decided once
        // at construction.
        if (Preferences.contains("isHasFinishADayPlan")) {
            inviteFriendGift.setVisibility(VISIBLE);
        } else {
            inviteFriendGift.setVisibility(GONE);
        }
        // Runs 2000 ms after the view is attached, while it has not run yet. It needs
        // "isHasStartAPlan" to be present and true, and at least 86,400,000 ms (one day) since
        // animatorShowTime. A missing time defaults to 0, so the first check always passes. The
        // time is saved right after the shake starts.
        startupRunnable = () -> {
            // Nulled first so that later attaches do not post it again and a detach does not try
            // to remove it.
            startupRunnable = null;
            if (Preferences.contains("isHasStartAPlan")
                    && Preferences.getBoolean("isHasStartAPlan", true)) {
                long aLong = Preferences.getLong("animatorShowTime", 0L);
                long now = System.currentTimeMillis();
                long SHOW_ANIMATOR = 1 * 24 * 60 * 60 * 1000L;
                if (now - aLong >= SHOW_ANIMATOR) {
                    showAnimatorIfShould();
                    Preferences.setLong("animatorShowTime", now);
                }
            }

        };


        ralel_HeaderRoot.setOnClickListener(v -> {
            UserRecordActivity.open(ralel_HeaderRoot.getContext());
            Analyze.trackUI("home_study_click", "personal_date", "");
        });
        //屏幕大小设置字体大小
        if (DevicesUtil.getScreenWidth(ralel_HeaderRoot.getContext()) <= 800) {
            txtv_DayDesc.setTextSize(8);
            txtv_TimeDesc.setTextSize(8);
        } else {
            txtv_DayDesc.setTextSize(10);
            txtv_TimeDesc.setTextSize(10);
        }
        inviteFriendGift.setOnClickListener(v -> InviteFriendActivity.open(inviteFriendGift.getContext(), true));

        // The task is created before initData because the first load starts during construction.
        headerTask = new StudyHeaderTask();
        initData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (startupRunnable != null) {
            MainHandler.getInstance().postDelayed(startupRunnable, 2000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops everything this view started: the header task, a pending startup check, a running
        // shake, and any queued re-shake.
        ExecuteTaskManager.getInstance().removeExecuteTask(headerTask);
        if (startupRunnable != null) {
            MainHandler.getInstance().removeCallbacks(startupRunnable);
        }

        if (greatAnimator != null) {
            greatAnimator.cancel();
        }
        // Comes after cancel because Animator.cancel also calls onAnimationEnd, which posts
        // runnable again; removing it afterwards clears that post.
        MainHandler.getInstance().removeCallbacks(runnable);
    }

    /**
     * 初始化Header数值
     */
    public void initData() {
        // Singular for 0 and 1, plural above 1: 1 gives "1 MIN", 5 gives "5 MINS".
        ExecuteTaskManager.getInstance().getData(headerTask, task -> {
            if (task instanceof StudyHeaderTask) {
                if (headerTask.weekMins > 1) {
                    txtv_Time.setText("MINS");
                } else {
                    txtv_Time.setText("MIN");
                }
                if (headerTask.studyTotalMins > 1) {
                    txtv_percent.setText("MINS");
                } else {
                    txtv_percent.setText("MIN");
                }
                txtv_Day.setText(" % USERS");

                txtv_WeekMins.setText(String.valueOf(headerTask.weekMins));
                txtv_TotalMins.setText(String.valueOf(headerTask.studyTotalMins));
                txtv_SurpassPercent.setText(String.valueOf(headerTask.challengePercent));
            }

        });
    }

    /**
     * Re-shake entry point, posted 1500 ms after each shake ends; removing it on detach stops the
     * chain.
     */
    private Runnable runnable = () -> showAnimatorIfShould();

    private void showAnimatorIfShould() {
        // The counter is compared before it drops; once it is negative no animator starts, no
        // onAnimationEnd posts runnable, and the chain stops.
        if (showAnimatorCount-- >= 0 || inviteFriendGift == null) {
            // Moves the icon 10 px left and right through seven keyframes over 500 ms, ending at
            // offset 0 so the icon returns to its resting place.
            greatAnimator = ObjectAnimator.ofFloat(inviteFriendGift,
                    "translationX",
                    0, 10, -10, 10, -10, 10, 0);
            greatAnimator.setRepeatCount(0);
            greatAnimator.setDuration(500);
            greatAnimator.setInterpolator(new DecelerateInterpolator());
            greatAnimator.addListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    MainHandler.getInstance().postDelayed(runnable, 1500);
                }
            });
            greatAnimator.setStartDelay(0);
            greatAnimator.start();
        }
    }

    /**
     * Results are kept as fields that the initData callback reads once the task has finished.
     */
    private static class StudyHeaderTask extends ExecuteTask {

        private long weekMins;
        private long studyTotalMins;
        private int challengePercent;


        @Override
        public ExecuteTask doTask() {
            weekMins = UserRecordManager.getInstance().getThisWeekStudyMins();
            studyTotalMins = UserRecordManager.getInstance().getStudyTotalMins();
            // Total minutes are narrowed to int for the percent lookup.
            challengePercent = UserRecordManager.getInstance().getChallengePercent((int) studyTotalMins);
            return this;
        }
    }

}
