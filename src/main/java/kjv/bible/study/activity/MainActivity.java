/*
 * Hosts the four-tab home screen: a pager with swiping turned off holds the study, discover,
 * reading and me fragments, and a bottom navigation bar drives the page changes. onCreate records
 * the visit day, builds the views, clears badges and notifications, registers for bus events,
 * preloads ads and starts a background task whose result decides the red dot on the fourth tab.
 * Bus events can switch pages, set that dot or report the result of a pro activation started from
 * a dialog. isPageRead is set while the reading page is selected and sends back, volume and arrow
 * keys to the reading fragment; onDestroy unregisters and releases ad views.
 */
package kjv.bible.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.analytics.DataSDK;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.base.U;
import com.minovex.kjvread.eventbus.SetFullScreenOrNotEvent;
import com.minovex.kjvread.service.PlayerService;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.BadgeUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;

import com.minovex.kjvread.adapter.PageAdapter;
import kjv.bible.study.activity.fragments.MeFragment;
import kjv.bible.study.audio.AudioManager;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.base.ExecuteTask;
import kjv.bible.study.base.ExecuteTaskManager;
import kjv.bible.study.discover.view.DiscoverFragment;
import kjv.bible.study.eventbus.ActiveProSuccessFromMainActivityEvent;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.FavoriteGuideEvent;
import kjv.bible.study.eventbus.ScrollGivenPageEvent;
import kjv.bible.study.eventbus.ShowOrNotShowDotEvent;
import kjv.bible.study.invite.manager.InviteFriendManager;
import kjv.bible.study.invite.view.activity.InviteFriendActivity;
import kjv.bible.study.kjvread.view.KJVReadFragment;
import kjv.bible.study.notification.FloatWindowService;
import kjv.bible.study.notification.receiver.StudyPlanNotificationReceiver;
import kjv.bible.study.push.CommonPushTopicRegister;
import kjv.bible.study.quiz.manager.QuizManager;
import kjv.bible.study.record.UserRecordManager;
import kjv.bible.study.study.view.fragment.StudyMainFragment;
import kjv.bible.study.widget.NoScrollViewPager;
import kjv.bible.study.widget.bottombar.NavigationController;
import kjv.bible.study.widget.bottombar.PageBottomTabLayout;
import kjv.bible.study.widget.bottombar.listener.OnTabItemSelectedListener;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fields hold the four fragment instances so the bar listener, key handlers, event handler and
 * state saving can reach them directly.
 */
public class MainActivity extends BaseActivity {

    /**
     * Background check that ORs six stored preference flags with the audio manager's own flag and
     * keeps the answer in isShowShowReddot for showDotOrNot to read.
     */
    private static class MainTask extends ExecuteTask {
        private boolean isShowShowReddot;

        @Override
        public ExecuteTask doTask() {
            // The OR short-circuits at the first true flag, so the audio manager is only asked
            // when all six preferences are false or absent.
            isShowShowReddot = Preferences.getBoolean("key_should_show_nav_dot", false)
                    || Preferences.getBoolean("bookmarkDotIsShouldShow", false)
                    || Preferences.getBoolean("highlightDotIsShouldShow", false)
                    || Preferences.getBoolean("progressDotIsShouldShow", false)
                    || Preferences.getBoolean("noteDotIsShouldShow", false)
                    || Preferences.getBoolean("inviteFriendDotIsShouldShow", false)
                    || AudioManager.getInstance().isShouldShowRedDot();
            // Returns this same instance, which carries the computed flag.
            return this;
        }
    }

    private NoScrollViewPager mViewPager;
    private PageBottomTabLayout mBottomTab;
    private PageAdapter adapter;
    private StudyMainFragment mStudyMainFragment;
    private KJVReadFragment mKjvReadFragment;
    private DiscoverFragment mDiscoverFragment;
    private MeFragment mMoreFragment;
    /**
     * Time of the last back press that showed the quit toast; the starting value 0 makes the first
     * press always show the toast rather than exit.
     */
    private long mPressedTime = 0;
    /**
     * True only while page 2, the reading fragment, is selected; the key handlers check it before
     * passing keys to that fragment.
     */
    private boolean isPageRead = false;
    private NavigationController mNavController;
    private TextView txtv_StudyTitle;
    private ImageView imgAddTask;
    private View abl_AppBar;
    private View view_StatusBarView;
    private ProgressBar mActiveProLoading;
    /**
     * Created once in onCreate and reused for every dot refresh, so each run overwrites its flag.
     */
    private MainTask mainTask;
    /**
     * Kept as a field so the dialog's own positive-button handler can dismiss it.
     */
    private MaterialDialog activeSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_main);
        setTranStatusBarWindow(getWindow());
        // Stores today's date string as one of the days the app was opened.
        UserRecordManager.getInstance().saveAllEnterAppDays(DateUtil.getTodayString());
        initView(savedInstanceState);
        BadgeUtil.clearBadgeForAll(this);
        CommonPushTopicRegister.registerIfNeed(this);
        // Stops the floating window service and clears all study-plan notifications each time the
        // home screen is created.
        FloatWindowService.stopService(this);
        StudyPlanNotificationReceiver.clearAllNotify(this);

        // Subscribes onEvent to the event bus. onDestroy unregisters it, and onEvent relies on
        // initView having already set the pager and nav controller.
        EventProvider.getInstance().register(this);
        Analyze.trackUI("home_study_show");
        Analyze.trackUI("path_home_show");
        preLoadAds();

        mainTask = new MainTask();
        // Runs MainTask through the task manager and, when it finishes, applies its result to the
        // fourth tab's dot.
        ExecuteTaskManager.getInstance().getData(mainTask, task -> showDotOrNot());

        DataSDK.active(1);
        DataSDK.active(2);

        if (isNewUserAndShouldShowGuide()) {
            GuideActivity.open(this);
        }
    }

    /**
     * Shows the guide at most once. The stored old version code defaults to 43 when absent, so the
     * guide appears only when a code above 43 was stored and the shown-marker key is missing.
     * Example: a stored 50 with no marker returns true and writes the marker, so every later call
     * returns false. A stored 43, or nothing stored, returns false and writes nothing.
     */
    private boolean isNewUserAndShouldShowGuide() {
        int oldVersionCode = Preferences.getInt("key_old_version_code", 43);
        boolean shouldShow = false;
        if (oldVersionCode > 43 && !Preferences.contains("key_has_show_splash_guide")) {
            Preferences.setBoolean("key_has_show_splash_guide", true);
            shouldShow = true;
        }

        return shouldShow;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the invite screen for the invite item, then still passes every item to the base
        // handler.
        switch (item.getItemId()) {
            case R.id.menuInviteFriend:
                InviteFriendActivity.open(this, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the pager and the bottom bar. Fragments are first looked up in the saved state, so
     * after recreation the pager gets the instances the fragment manager restored. Any fragment
     * not found there is created fresh.
     */
    private void initView(Bundle savedInstanceState) {
        abl_AppBar = V.get(this, R.id.abl_AppBar);
        view_StatusBarView = V.get(this, R.id.view_StatusBarView);
        txtv_StudyTitle = V.get(this, R.id.txtv_StudyTitle);
        imgAddTask = V.get(this, R.id.imgv_AddTask);
        // The add-task button jumps to page 1, the discover page.
        imgAddTask.setOnClickListener(view -> {
            Analyze.trackUI("home_study_click", "add_study_fab", "");
            Analyze.trackUI("discover_show", "from", "add_study_fab");
            mViewPager.setCurrentItem(1);
        });
        mViewPager = V.get(this, R.id.vp_StudyPager);
        // A limit of 3 with four pages keeps every other page alive off screen, so no fragment is
        // torn down when tabs change.
        mViewPager.setOffscreenPageLimit(3);
        adapter = new PageAdapter(getSupportFragmentManager());
        if (savedInstanceState != null) {
            mStudyMainFragment = (StudyMainFragment) getSupportFragmentManager().getFragment(savedInstanceState, StudyMainFragment.class.getName());
            mDiscoverFragment = (DiscoverFragment) getSupportFragmentManager().getFragment(savedInstanceState, DiscoverFragment.class.getName());
            mKjvReadFragment = (KJVReadFragment) getSupportFragmentManager().getFragment(savedInstanceState, KJVReadFragment.class.getName());
            mMoreFragment = (MeFragment) getSupportFragmentManager().getFragment(savedInstanceState, MeFragment.class.getName());
        }
        if (mStudyMainFragment == null) {
            mStudyMainFragment = StudyMainFragment.getInstance();
        }
        if (mKjvReadFragment == null) {
            mKjvReadFragment = KJVReadFragment.getInstance();
        }
        if (mDiscoverFragment == null) {
            mDiscoverFragment = DiscoverFragment.getInstance();
        }
        if (mMoreFragment == null) {
            mMoreFragment = MeFragment.getInstance();
        }
        // This order fixes the page indexes used everywhere else: 0 study, 1 discover, 2 reading,
        // 3 me. The bar items added below follow the same order.
        adapter.addFragment(mStudyMainFragment, getString(R.string.study).toUpperCase());
        adapter.addFragment(mDiscoverFragment, getString(R.string.discover).toUpperCase());
        adapter.addFragment(mKjvReadFragment, getString(R.string.calender).toUpperCase());
        adapter.addFragment(mMoreFragment, getString(R.string.me).toUpperCase());
        mViewPager.setAdapter(adapter);
        Analyze.trackUI("home_tab_click", "study", "");
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Resets isPageRead on every change and sets it again only for page 2. The add-task
            // button shows only on page 0, and the app bar and status bar view end up hidden on
            // all four pages.
            @Override
            public void onPageSelected(int position) {
                isPageRead = false;
                if (position == 0) {
                    imgAddTask.setVisibility(View.VISIBLE);
                } else {
                    imgAddTask.setVisibility(View.GONE);
                }
                if (position == 0 || position == 1) {
                    abl_AppBar.setVisibility(View.GONE);
                    view_StatusBarView.setVisibility(View.GONE);
                } else if (position == 2) {
                    abl_AppBar.setVisibility(View.GONE);
                    view_StatusBarView.setVisibility(View.GONE);
                    isPageRead = true;
                } else if (position == 3) {
                    abl_AppBar.setVisibility(View.GONE);
                    view_StatusBarView.setVisibility(View.GONE);
                }

                setPageTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Four bar items in the same order as the pager pages; setupWithViewPager links taps on
        // them to page changes.
        mBottomTab = (PageBottomTabLayout) findViewById(R.id.pbtl_BottomTab);
        mNavController = mBottomTab.material()
                .setDefaultColor(getResources().getColor(R.color.common_alpha))
                .addItem(R.drawable.ic_study_unchecked, R.drawable.ic_study_checked, getString(R.string.lesson), getResources().getColor(R.color.nav_bottom_text_color))
                .addItem(R.drawable.ic_discover_unchecked, R.drawable.ic_discover_checked, getString(R.string.discover), getResources().getColor(R.color.nav_bottom_text_color))
                .addItem(R.drawable.ic_kjv_read_unchecked, R.drawable.ic_kjv_read_checked, getString(R.string.bible), getResources().getColor(R.color.nav_bottom_text_color))
                .addItem(R.drawable.ic_me_unchecked, R.drawable.ic_me_unchecked, getString(R.string.me), getResources().getColor(R.color.nav_bottom_text_color))
                .build();
        mNavController.setupWithViewPager(mViewPager);

        // With swiping off, pages change through the bar, the add-task button or a
        // ScrollGivenPageEvent.
        mViewPager.setNoScroll(true);
        // Hidden up front because the page listener is added after the adapter and does not fire
        // for the starting page 0.
        abl_AppBar.setVisibility(View.GONE);
        view_StatusBarView.setVisibility(View.GONE);
        mNavController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                // Opening the me tab clears the stored nav-dot flag and shows or hides the
                // fragment's message dot according to the stored favorite flag.
                if (index == 3) {
                    Preferences.setBoolean("key_should_show_nav_dot", false);
                    //更新小红点
                    boolean showFavorite = Preferences.getBoolean("key_should_show_favorite_dot", false);
                    if (mMoreFragment != null) {
                        mMoreFragment.setMessageDotVisible(showFavorite);
                    }
                }
                // Selecting page 2 runs the reading fragment's guide check, and selecting any
                // other tab stops its animations.
                if (index == 2) {
                    mKjvReadFragment.checkNeedGuide();
                } else {
                    mKjvReadFragment.stopAllAnim();
                }
                // Quiz data is initialised again each time the discover tab is selected.
                if (index == 1) {
                    QuizManager.getInstance().initData();
                }
            }

            @Override
            public void onRepeat(int index) {

            }
        });

        mActiveProLoading = V.get(this, R.id.mActiveProLoading);
        // Called last so the dialog's yes handler can use the loading bar looked up just above.
        showActiveProDialogIfNeed();
    }

    /**
     * Shows the pro activation offer when the invite manager asks for it. Yes shows the loading
     * bar and starts activation, and the outcome comes back later as an
     * ActiveProSuccessFromMainActivityEvent in onEvent. No only shows a hint toast. The dialog
     * cannot be cancelled, so one of the buttons has to be chosen.
     */
    private void showActiveProDialogIfNeed() {
        if (InviteFriendManager.getInstance().isShouldShowActiveProDialog()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.congratulations)
                    .content(R.string.you_have_get_pro_active_now)
                    .setUseNewStyle(true)
                    .titleGravity(GravityEnum.CENTER)
                    .iconRes(R.drawable.md__dialog_close)
                    .btnStackedGravity(GravityEnum.CENTER)
                    .titleColor(getResources().getColor(R.color.study_title_enable_color))
                    .contentColor(getResources().getColor(R.color.study_title_disable_color))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryWhite))
                    .negativeColor(getResources().getColor(R.color.nav_bottom_text_color))
                    .positiveBackground(R.drawable.bg_dialog_positive)
                    .negativeBackground(R.drawable.bg_dialog_negative)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            //点击active
                            if (mActiveProLoading != null) {
                                mActiveProLoading.setVisibility(View.VISIBLE);
                            }
                            InviteFriendManager.getInstance().activeProFromMainActivity();
                            Analyze.trackUI("main_invite_friend_dialog", "active");
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            ToastHelper.showLong(getString(R.string.you_can_active_pro_in_me_get_pro_for_free));
                            Analyze.trackUI("main_invite_friend_dialog", "close");
                        }
                    })
                    .dismissListener((dialog)-> {

                    });
            MaterialDialog dialog = builder.build();
            dialog.show();
            // Reports to the invite manager that the dialog has been shown.
            InviteFriendManager.getInstance().showActiveProDialog();
            Analyze.trackUI("main_invite_friend_dialog", "show");
        }
    }

    /**
     * Maps a page index to its title text; an index outside 0 to 3 leaves the title unchanged.
     */
    private void setPageTitle(int position) {
        if (position == 0) {
            txtv_StudyTitle.setText(R.string.lesson);
        } else if (position == 1) {
            txtv_StudyTitle.setText(R.string.discover);
        } else if (position == 2) {
            txtv_StudyTitle.setText(R.string.bible);
        } else if (position == 3) {
            txtv_StudyTitle.setText(R.string.me);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees interstitials and ad views held under named keys, including the three attached in
        // preLoadAds.
        AdsManager.destroyInterAdsNotIncludeSplash();
        AdsManager.clearAdView("splash");

        EventProvider.getInstance().unregister(this);
        //退出应用就停掉
        if (PlayerService.getService() != null && !PlayerService.getService().isPlaying()) {
            // Only an idle player is destroyed; one that is playing keeps running after the
            // activity is gone.
            PlayerService.getService().onDestroy();
        }
        AdsManager.clearAdView("studyResult");
        AdsManager.clearAdView("studyResultReplace");
        AdsManager.clearAdView("studyDetail");
        AdsManager.clearAdView("readDetail1");
        AdsManager.clearAdView("devotionDetail1");
    }

    /**
     * Back uses a two-press exit: a press records the time and shows a toast, and a second press
     * within 2000 ms finishes the activity. Example: presses at 10000 and 11500 are 1500 apart, so
     * the activity closes; at 10000 and 12500 the gap is 2500, so the toast shows again and the
     * timer restarts. While the reading page is full screen, back leaves full screen instead.
     * Other keys go to press first, then to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!(isPageRead && Preferences.getBoolean("kjvReadIsFullScreen", false))) {
                long mNowTime = System.currentTimeMillis();//获取第一次按键时间
                if ((mNowTime - mPressedTime) > 2000) {//比较两次按键时间差
                    ToastHelper.showLong(getResources().getString(R.string.tap_again_to_quit));
                    mPressedTime = mNowTime;
                } else {//退出程序
                    finish();
                }
            } else {
                // Posts a request to leave full screen; the activity stays open and the exit timer
                // is not touched.
                EventProvider.getInstance().post(new SetFullScreenOrNotEvent(false));
            }
        } else {
            // Returning true for a key that press used keeps the base class from handling it as
            // well.
            res = press(keyCode) || super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * When volume keys are set for navigation, meaning any setting other than "default", their
     * key-up events are consumed so the base class does not also handle them. Every other key, and
     * both volume keys under the default setting, go to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        String volumeButtonsForNavigation = Preferences.getString(getString(R.string.pref_volumeButtonNavigation_key), getString(R.string.pref_volumeButtonNavigation_default));
        if (U.equals(volumeButtonsForNavigation, "default")
                || (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP)) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Repeated key events get the same page-turn handling as single presses.
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return press(keyCode)
                || super.onKeyMultiple(keyCode, repeatCount, event);
    }

    /**
     * Passes keys to the reading fragment only while page 2 is shown. Back leaves full screen when
     * the fragment reports full screen. With the navigation setting "page", left arrow and volume
     * up go back a page, and right arrow and volume down go forward. Returns true when a key was
     * used, otherwise false, so callers fall back to the base class.
     */
    public boolean press(int keyCode) {
        if (isPageRead) {
            String volumeButtonsForNavigation = Preferences.getString(getString(R.string.pref_volumeButtonNavigation_key),
                    getString(R.string.pref_volumeButtonNavigation_default));
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mKjvReadFragment != null && KJVReadFragment.isFullScreen()) {
                    EventProvider.getInstance().post(new SetFullScreenOrNotEvent(false));
                    return true;
                }
            } else if (U.equals(volumeButtonsForNavigation, "page") && mKjvReadFragment != null) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mKjvReadFragment.prePage();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mKjvReadFragment.nextPage();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    mKjvReadFragment.nextPage();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    mKjvReadFragment.prePage();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Saves each attached fragment under its class name, the same keys initView reads back.
     * Fragments not added are skipped because putFragment needs a fragment the manager currently
     * holds.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mStudyMainFragment != null && mStudyMainFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, StudyMainFragment.class.getName(), mStudyMainFragment);
        }
        if (mKjvReadFragment != null && mKjvReadFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, KJVReadFragment.class.getName(), mKjvReadFragment);
        }
        if (mDiscoverFragment != null && mDiscoverFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, DiscoverFragment.class.getName(), mDiscoverFragment);
        }
        if (mMoreFragment != null && mMoreFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, MeFragment.class.getName(), mMoreFragment);
        }
    }

    /**
     * A single bus handler that dispatches by event type and ignores any type it does not list.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof ScrollGivenPageEvent) {
            // Jumps to the page the event names, with animation.
            mViewPager.setCurrentItem(((ScrollGivenPageEvent) event).page, true);
        } else if (event instanceof FavoriteGuideEvent) {
            //更新Nav小圆点
            if (mNavController != null) {
                mNavController.setHasMessage(3, true);
            }
            //更新小红点
            if (mMoreFragment != null) {
                mMoreFragment.setMessageDotVisible(true);
                mMoreFragment.setMessageDotType(((FavoriteGuideEvent) event).mType);
            }
            // Persists both flags. MainTask reads the nav flag back, and the me tab's selection
            // handler reads the favorite flag.
            Preferences.setBoolean("key_should_show_nav_dot", true);
            Preferences.setBoolean("key_should_show_favorite_dot", true);

        } else if (event instanceof ShowOrNotShowDotEvent) {
            // Reruns the shared MainTask to work out the dot again.
            ExecuteTaskManager.getInstance().getData(mainTask, task -> showDotOrNot());
        } else if (event instanceof ActiveProSuccessFromMainActivityEvent) {
            //隐藏激活pro loading
            if (mActiveProLoading != null) {
                mActiveProLoading.setVisibility(View.GONE);
            }
            ActiveProSuccessFromMainActivityEvent activeProSuccessFromMainActivityEvent = (ActiveProSuccessFromMainActivityEvent) event;
            // Success shows a dialog with the active period; failure shows a toast that points to
            // the me tab.
            if (activeProSuccessFromMainActivityEvent.success) {
                showActiveProSuccessDialog();
            } else {
                ToastHelper.showLong(getString(R.string.active_pro_failed_please_into_me_to_active));
            }
        }
    }

    /**
     * Builds and shows the success dialog, whose content fills the active_success format with the
     * invite manager's begin-to-end text.
     */
    private void showActiveProSuccessDialog() {

        activeSuccess = new MaterialDialog.Builder(this)
                .setUseNewStyle(true)
                .iconRes(R.drawable.md__dialog_close)
                .title(getString(R.string.congratulations))
                .titleColor(getResources().getColor(R.color.study_title_enable_color))
                .titleGravity(GravityEnum.CENTER)
                .content(String.format(getString(R.string.active_success),InviteFriendManager.getInstance().getBeginToEndString()))
                .contentColor(getResources().getColor(R.color.study_title_disable_color))
                .contentGravity(GravityEnum.CENTER)
                .positiveText(getString(R.string.ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryWhite))
                .positiveBackground(R.drawable.bg_dialog_positive)
                .autoDismiss(true)
                .cancelable(true)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> {
                    // Checks that the dialog still exists and is showing before dismissing it.
                    if (activeSuccess != null && activeSuccess.isShowing()) {
                        activeSuccess.dismiss();
                    }
                })
                .build();
        activeSuccess.show();
    }

    /**
     * Changes the me tab's dot only once a plan has been started and the bar has at least four
     * items; otherwise nothing changes. Example: plan started, four items and a true task flag set
     * the dot, while a false flag clears it.
     */
    private void showDotOrNot() {

        if (Preferences.getBoolean("isHasStartAPlan", false) &&  mNavController != null && mNavController.getItemCount() >= 4) {
            if (mainTask.isShowShowReddot) {
                mNavController.setHasMessage(3, true);
            } else {
                mNavController.setHasMessage(3, false);
            }
        }
    }

    /**
     * Attaches three ad views to the application context ahead of use; onDestroy clears them under
     * the same keys.
     */
    private void preLoadAds() {
        Analyze.trackService("result_ads", "pre_load");
        AdsManager.attachAdView(App.mContext, "studyResult");
        AdsManager.attachAdView(App.mContext, "studyDetail");
        AdsManager.attachAdView(App.mContext, "devotionDetail1");
    }

    /**
     * Starts the home screen from any context.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
