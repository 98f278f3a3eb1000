/*
 * Application class that starts up the app's libraries and managers when the process starts, and
 * holds process-wide static state. onCreate stores the application context in mContext, then calls
 * init. init sets up analytics, ads, purchases, login and the database, and starts the lifecycle
 * tracker. asyncInit moves slower work onto a low-priority thread, such as loading the study and
 * discover lists and scheduling reminders. staticInit runs a one-time setup guarded by isInited.
 * It covers Firebase, the preferred locale and Bible reading preferences. Static getters expose
 * the package info, the active Bible version, the lifecycle counts and the shared model lists to
 * the rest of the app.
 */
package kjv.bible.study.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewConfiguration;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.facebook.appevents.AppEventsLogger;
import com.firebase.client.Firebase;
import com.flurry.android.FlurryAgent;
import com.minovex.ab.ABTestManager;
import com.minovex.analytics.DataSDK;
import com.minovex.analytics.listener.InstallFromListener;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.KJVReadManager;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.base.U;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.utils.display.Launcher;
import com.minovex.kjvread.yuku.alkitab.model.Version;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.BaseManager;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.ExecutorUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.clientconfig.ClientConfigManager;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import kjv.bible.study.activity.GuideActivity;
import kjv.bible.study.ads.AppInitConfig;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.discover.presenter.DiscoverPresenter;
import kjv.bible.study.invite.manager.InviteFriendManager;
import kjv.bible.study.manager.BookManager;
import com.minovex.kjvread.yuku.alkitab.base.model.VersionImpl;
import kjv.bible.study.notification.manager.DevotionalReminderManager;
import kjv.bible.study.notification.manager.PullBackUserReminderManager;
import kjv.bible.study.notification.manager.StudyMorningReminderManager;
import kjv.bible.study.notification.manager.StudyNightReminderManager;
import kjv.bible.study.notification.manager.StudyPlanReminderManager;
import kjv.bible.study.phone.WatchDogService;
import kjv.bible.study.purchase.manager.SubPurchaseManager;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.manager.iap.OnInventoryLoadListener;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.presenter.StudyMainPresenter;
import kjv.bible.study.utils.AppUtil;
import kjv.bible.study.utils.DbHelper;

public class App extends Application {

    /**
     * Application context set in onCreate. Static helpers here, such as initPackageInfo,
     * initFlurry and the locale methods, read it, so they must not run before onCreate.
     */
    public static Context mContext;

    /**
     * Set inside the synchronized staticInit, so its body runs at most once per process, even if
     * staticInit is called again from elsewhere.
     */
    private static boolean isInited = false;
    public static boolean sInitializedFlag = false;
    /**
     * Copy-on-write lists, so readers can iterate while asyncInit, or the lifecycle callbacks,
     * clear and refill them on other threads.
     */
    private static List<StudyModel> studyModelList = new CopyOnWriteArrayList<>();
    private static List<DiscoverModel> discoverModelList = new CopyOnWriteArrayList<>();
    /**
     * False only on the first launch that finds no "key_has_send_install_receiver" preference. It
     * is true on every later launch, because init writes that key right away.
     */
    public static boolean hasSendInstallReferrer = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes from secondary dex files
        // can load during startup on older platforms.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, because the package info lookup used for ABTestManager, and the Flurry
        // builder, both read mContext.
        mContext = getApplicationContext();
        init();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SubPurchaseManager.getInstance().onDestroy();
    }

    private void init () {
        BaseManager.init(this);

        initAnalyze();

        // Each install-source callback forwards two of its attribution values to one UI event,
        // "install_analyzeV4". The event name passed in is not used.
        DataSDK.getInstance().init(this, AppUtil.isAllRelease(), false, new InstallFromListener() {
            @Override
            public void onGetNotSetInstallSource(String eventName, String adgroup_name, String adset_name) {
                Analyze.trackUI("install_analyzeV4", adgroup_name, adset_name);
            }

            @Override
            public void onGetFbInstallSource(String eventName, String campaign, String utm_term) {
                Analyze.trackUI("install_analyzeV4", campaign, utm_term);
            }

            @Override
            public void onGetUtmSourceInstallSource(String eventName, String utm_source, String adgroup) {
                Analyze.trackUI("install_analyzeV4", utm_source, adgroup);
            }

            @Override
            public void onGetFbOtherInstallSource(String eventName, String adgroup, String adgroup_name) {
                Analyze.trackUI("install_analyzeV4", adgroup, adgroup_name);
            }

            @Override
            public void onGoogleAdInstall(String eventName, String campaign, String gclid) {
                Analyze.trackUI("install_analyzeV4", campaign, gclid);
            }
        });

        ExecuteTaskManager.getInstance().init();
        // Starts the background setup early. Work after this line runs on the main thread at the
        // same time, so it cannot rely on the lists or the managers set up there.
        asyncInit();
        DbHelper.getInstance().getReadableDatabase();
        GreenDaoManager.init(this);

        //Flurry统计,记录用户使用情况
        initFlurry();

        AppEventsLogger.activateApp (this);
        ABTestManager.getInstance()
                .init (this, getAppPackageName(), getVersionName(), getVersionCode(), "http://api.example/", "http://api-test.example/",
                        false);

        // Created with a count of zero and registered before any activity starts, so
        // getActivityCount and getTotalTime reflect this process only.
        sCycleCallbacks = new BibleLifeCycleCallbacks ();
        sCycleCallbacks.setAppCount (0);
        registerActivityLifecycleCallbacks (sCycleCallbacks);

        KLog.init(false);
        // Registered before SubPurchaseManager.init, so the listener is in place for the first
        // inventory load. When the user turns out to be VIP, ads are cleared. A failed load is
        // ignored.
        SubPurchaseManager.getInstance().addInventoryListener(new OnInventoryLoadListener() {
            @Override
            public void onInventoryLoad() {
                if(VIPManager.getInstance().isVIP()){
                    AdsManager.subscriptionAndClearAds();
                }
            }

            @Override
            public void onFailed() {

            }
        });
        // Uses the stored application context, not the Application instance itself.
        SubPurchaseManager.getInstance().init(mContext);
        //初始化登陆信息管理器
        LoginManager.init ();

        AdsManager.getInstance().init(this, new AppInitConfig());

        staticInit();

        KJVReadManager.getInstance().init(this);

        //分流
        if(Preferences.getLong("key_a_b_test_of_purchase", -1L) == -1L){
            // Chooses a purchase test group once per install. The stored -1 means no group yet,
            // and the clock modulo 2 gives 0 or 1. For example, 1700000000001 % 2 = 1, and that
            // group is kept on every later launch.
            long num = System.currentTimeMillis()%2;
            Preferences.setLong("key_a_b_test_of_purchase", num);
        }

        AdsManager.requestAdBackground(this, "splash");
        // Reads the key before writing it. That lets this launch know whether an earlier launch
        // had already set it.
        if (Preferences.contains("key_has_send_install_receiver")) {
            hasSendInstallReferrer = true;
        } else {
            hasSendInstallReferrer = false;
            Preferences.setBoolean("key_has_send_install_receiver", true);
        }
        // Starts the phone watcher service on every launch, whatever phone setting is stored.
        WatchDogService.sendStartAction(this);

        // report the phone call setting at most once a day
        String prefKey = "phone_setting_" + DateUtil.getTodayString();
        if (!AdsManager.isFirstTimeForNewUser() && !Preferences.contains(prefKey)) {
            // Counts as enabled only if the user's "phone_enable" preference (default true) is on
            // and READ_PHONE_STATE has been granted.
            boolean isPhoneEnable = Preferences.getBoolean("phone_enable", true) && GuideActivity.hasPermissions(mContext, Manifest.permission.READ_PHONE_STATE);

            Analyze.trackService("phone_call_enable_new", isPhoneEnable ? "true" : "false");

            // Storing the result under today's key is what stops a second report on the same day.
            Preferences.setBoolean(prefKey, isPhoneEnable);
        } else {
            KLog.e("phone_call_enable", "Don't Send event");
        }

    }

    /**
     * Set in init. Until then getActivityCount and getTotalTime return 0.
     */
    private static BibleLifeCycleCallbacks sCycleCallbacks;

    private void asyncInit(){
        // Runs on the low-priority executor, so none of these steps blocks startup. Reminders are
        // scheduled only after the verse, book and devotion managers are initialised in this same
        // task.
        ExecutorUtil.submitLow(() -> {
            ClientConfigManager.getInstance().init(App.this
                    ,"http://api.example/", "http://api-test.example/", true);
            VerseManager.getInstance().init();
            BookManager.getInstance().init();
            DevotionManager.getInstance().init();
            // These fill the shared lists in the background. Until these lines finish,
            // App.getStudyModelList() and App.getDiscoverModelList() return empty lists.
            studyModelList.addAll(StudyMainPresenter.getStudyMainList());
            discoverModelList.addAll(DiscoverPresenter.getDiscoverModelList());
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            StudyMorningReminderManager.getInstance().addReminder(mContext, null);
            StudyNightReminderManager.getInstance().addReminder(mContext, null);
            PullBackUserReminderManager.getInstance().addReminder(mContext, null);
            StudyPlanReminderManager.getInstance().initLocalReminder(mContext);
            DevotionalReminderManager.getInstance().initLocalReminder(mContext);
            InviteFriendManager.getInstance().initInviteFriendIfNeed();

        });
    }

    /**
     * Sets up the Analyze builder with the analytics IDs, AppsFlyer keyed by the device ID, and
     * Firebase. Every UI and service event is also passed to DataSDK.report.
     */
    private void initAnalyze () {
        Analyze.Builder builder = new Analyze.Builder ();
        builder.setGAId4UI ("YOUR_GA_UI_ID");
        builder.setGaId4Service ("YOUR_GA_SERVICE_ID");
        builder.setFacebookId ("YOUR_FACEBOOK_APP_ID");
        builder.enableAppsFlyer (DevicesUtil.getDeviceId (mContext));
        builder.enableFirebase ();
        builder.setUIEventListener (DataSDK::report);
        builder.setServiceEventListener (DataSDK::report);
        builder.build (this);
        AppEventsLogger.activateApp (this);
    }

    /**
     * Number of activities started but not yet stopped. It is 0 when no activity is visible, or
     * before init has registered the callbacks.
     */
    public static int getActivityCount () {
        return sCycleCallbacks == null ? 0 : sCycleCallbacks.getAppCount ();
    }

    public static long getTotalTime () {
        return sCycleCallbacks == null ? 0 : sCycleCallbacks.getTotalTime ();
    }

    private static Version mActiveVersion;

    /**
     * Lazily loads the internal Bible version on first call. It is synchronized so concurrent
     * callers all get the same instance.
     */
    public synchronized static Version getActiveVersion() {
        if (mActiveVersion == null) {
            mActiveVersion = VersionImpl.getInternalVersion();
        }
        return mActiveVersion;
    }

    public static LocalBroadcastManager getLbm() {
        return LocalBroadcastManager.getInstance(mContext);
    }

    @SuppressLint("PrivateApi")
    private static void forceOverflowMenu() {
        // Only before KitKat. It uses reflection on ViewConfiguration's private static fields so
        // the menu key is reported as absent and already checked, which makes hasPermanentMenuKey
        // return false. Each field is set on its own, and a missing field is only logged.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            //noinspection ConstantConditions
            ViewConfiguration config = ViewConfiguration.get(mContext);

            try {
                Field menuKeyField = ViewConfiguration.class.getDeclaredField(
                        "sHasPermanentMenuKey");
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            } catch (Exception e) {
                KLog.w("ViewConfiguration has no sHasPermanentMenuKey field", e);
            }
            try {
                Field sHasPermanentMenuKeySet = ViewConfiguration.class.getDeclaredField(
                        "sHasPermanentMenuKeySet");
                sHasPermanentMenuKeySet.setAccessible(true);
                sHasPermanentMenuKeySet.setBoolean(config, true);
            } catch (Exception e) {
                KLog.w("ViewConfiguration has no sHasPermanentMenuKeySet field", e);
            }
        }
    }

    /**
     * Builds Flurry with mContext, so it must run after onCreate has set it. Crashes are captured
     * and a log message marks each session start.
     */
    private static void initFlurry () {
        // configure Flurry
        new FlurryAgent.Builder ()
                .withListener (() -> KLog.i ("Flurry onSessionStarted"))
                .withLogEnabled (true)
                .withLogLevel (Log.INFO)
                // a new session starts only after the app has been in the background for more than 5 seconds
                .withContinueSessionMillis (5 * 1000)
                .withCaptureUncaughtExceptions (true)
                .withPulseEnabled (false)
                .build (mContext, "YOUR_FLURRY_API_KEY");
    }

    private static PackageInfo sPackageInfo;

    /**
     * Fetches this app's own package info once and caches it for the version name, version code
     * and package name getters. A lookup failure on its own package becomes a RuntimeException.
     */
    private static void initPackageInfo () {
        if (sPackageInfo == null) {
            try {
                sPackageInfo = mContext.getPackageManager ().getPackageInfo (mContext.getPackageName (), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // should not happen
                throw new RuntimeException ("NameNotFoundException when querying own package. Should not happen", e);
            }
        }
    }

    public static String getVersionName () {
        initPackageInfo ();

        return sPackageInfo.versionName;
    }

    public static int getVersionCode () {
        initPackageInfo ();

        return sPackageInfo.versionCode;
    }

    public static String getAppPackageName () {
        initPackageInfo ();

        return sPackageInfo.packageName;
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged (newConfig);
        // A system change, such as rotation or a new device language, can reset the locale, so the
        // user's chosen language is applied again after it.
        Log.d ("App", "@@onConfigurationChanged: config changed to: " + newConfig);

        // force update the locale to what is preferred from preferences
        updateConfigurationWithPreferencesLocale ();
    }

    /**
     * @return the locale as read from preference. might return the default locale if "default" is stated.
     */
    @NonNull
    private static Locale getLocaleFromPreferences () {
        // The language code is read from preferences, with a default from string resources. null
        // or "DEFAULT" means the device's locale is used.
        final String lang = Preferences.getString (mContext.getString (R.string.pref_language_key), mContext.getString (R.string.pref_language_default));
        if (lang == null || "DEFAULT".equals (lang)) {
            return Locale.getDefault ();
        }

        // The two Chinese codes carry a country. Any other value is treated as a language code
        // alone. For example, "en" gives a Locale with language "en" and an empty country.
        switch (lang) {
            case "zh-CN":
                return Locale.SIMPLIFIED_CHINESE;
            case "zh-TW":
                return Locale.TRADITIONAL_CHINESE;
            default:
                return new Locale (lang);
        }
    }

    /**
     * Updates the locale environment with what is stated in the preferences.
     */
    public static void updateConfigurationWithPreferencesLocale () {
        // Changes the shared resources' configuration in place.
        final Configuration config = mContext.getResources ().getConfiguration ();
        final Locale locale = getLocaleFromPreferences ();

        // Compares both language and country. So "zh-CN" against "zh-TW" differs only by country
        // and still triggers an update. An unchanged locale skips updateConfiguration.
        if (!U.equals (config.locale.getLanguage (), locale.getLanguage ()) || !U.equals (config.locale.getCountry (), locale.getCountry ())) {
            Log.d ("App", "@@updateConfigurationWithPreferencesLocale: locale will be updated to: " + locale);
            config.locale = locale;
            mContext.getResources ().updateConfiguration (config, null);
        }
    }

    /**
     * Runs once per process, using the class lock and the isInited flag. Firebase and the locale
     * are set up at once on the calling thread. The reading setup goes to the normal-priority
     * executor.
     */
    public synchronized static void staticInit() {
        if(!isInited){
            isInited = true;
            Firebase.getDefaultConfig().setPersistenceEnabled(true);
            Firebase.setAndroidContext(mContext);

            updateConfigurationWithPreferencesLocale();
            ExecutorUtil.submitNormal(()->{
                // Locks on S.class so that concurrent callers set the shared active version at
                // most once.
                synchronized (S.class) {
                    if (S.activeVersion == null) {
                        S.activeVersion = com.minovex.kjvread.yuku.alkitab.base.model.VersionImpl.getInternalVersion();
                    }
                }

                forceOverflowMenu();

                // Launcher needs to know the package name of the app explicitly
                Launcher.setAppPackageName(com.minovex.library.base.AppUtil.getAppPackageName());

                // false as the second arg so that this doesn't overwrite user's existing setting
                int[] xml = {R.xml.settings_display, R.xml.settings_usage, R.xml.settings_copy_share};
                for (int xmlId : xml) {
                    PreferenceManager.setDefaultValues(mContext, xmlId, false);
                }

                // Runs after the default values above are written, so the derived values see a
                // full set of preferences.
                S.calculateAppliedValuesBasedOnPreferences();
        });

        }
    }

    /**
     * Returns the live shared list, not a copy. Callers see it being cleared and refilled by
     * asyncInit and BibleLifeCycleCallbacks.
     */
    public static List<StudyModel> getStudyModelList() { return studyModelList; }

    public static  List<DiscoverModel> getDiscoverModelList() { return discoverModelList; }

}
