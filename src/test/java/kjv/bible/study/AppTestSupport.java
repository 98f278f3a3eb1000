package kjv.bible.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.library.base.ExecutorUtil;
import com.minovex.library.base.Preferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.audio.AudioManager;
import kjv.bible.study.base.App;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.utils.DbHelper;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;
import standin.server.StandInServerRule;

/**
 * Starting the app and following its screens in tests, as the system does.
 */
public final class AppTestSupport {
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    /** Runs the main looper, its clock moving on by the given seconds. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the activity as the system would; screensAndUser closes it after the test. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller;
    }

    /**
     * A rule for tests that sign in: before each test the local broadcast receivers of screens
     * earlier tests left open are dropped and the signed-in user is forgotten (both live on in the
     * one process of a test run); after it, the activities it started are closed and the user is
     * forgotten again.
     */
    public static TestRule screensAndUser() {
        return new ExternalResource() {
            @Override
            protected void before() {
                ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
                STARTED.clear();
                forgetUser();
            }

            @Override
            protected void after() {
                for (int i = STARTED.size() - 1; i >= 0; i--) {
                    try {
                        if (!STARTED.get(i).get().isDestroyed()) {
                            STARTED.get(i).pause().stop().destroy();
                        }
                    } catch (RuntimeException e) {
                        // a screen that can't close cleanly is left as it is
                    }
                }
                STARTED.clear();
                forgetUser();
            }
        };
    }

    /** startFirstTime, for a user who has already seen the guide of the first start. */
    public static MainActivity startFromLauncher() {
        Preferences.setBoolean("key_has_show_splash_guide", true);
        return startFirstTime();
    }

    /** The launcher intent, as the system starts the app, through the splash screen to MainActivity. */
    public static MainActivity startFirstTime() {
        // the app's start-up work on the low-priority thread (App.asyncInit) is done by the time a user taps
        awaitLowPriorityWork();
        // As in a new process, screens an earlier test left open no longer hear the app's events
        // and local broadcasts (a settings screen left open would show its sign-in dialog again).
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventProvider.class, "sEventBus", EventBus.getDefault());
        // The plan managers still hold the plans an earlier test started (the home screen then
        // recommends others), and the audio manager wrote its first day only to an earlier test's
        // preferences (its red dot check then throws): as in a new process, they load again from
        // this test's preferences, and the home and Discover lists built from them are made again.
        forget(AudioManager.class, "instance");
        forget(VerseManager.class, "instance");
        forget(BookManager.class, "instance");
        forget(DevotionManager.class, "devotionManager");
        VerseManager.getInstance().init();
        BookManager.getInstance().init();
        DevotionManager.getInstance().init();
        App.getStudyModelList().clear();
        App.getDiscoverModelList().clear();
        // DbHelper, the app's one helper of "bibleStudy", stays open on the first test's file, so
        // the database greenDAO opens in a later test lacks the tables a new install gets (the
        // version code that creating them stores stays as this test's start left it).
        int versionCode = Preferences.getInt("key_old_version_code", -1);
        DbHelper.getInstance().onCreate((SQLiteDatabase) GreenDaoManager.getDaoSession().getDatabase().getRawDatabase());
        if (versionCode == -1) {
            Preferences.remove("key_old_version_code");
        } else {
            Preferences.setInt("key_old_version_code", versionCode);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = start(SplashActivity.class, launch).get();
        idle(10);
        MainActivity main = follow(splash, MainActivity.class);
        // the Bible, the home list and the Discover list load on other threads
        StandInServerRule.await(() -> S.activeVersion != null && count(main, R.id.recycler_view) > 0
                && count(main, R.id.rcv_StudyRecommend) > 0);
        idle(1);
        return main;
    }

    /** Waits until the work queued so far on the app's low-priority thread (ExecutorUtil.submitLow) is done. */
    public static void awaitLowPriorityWork() {
        CountDownLatch done = new CountDownLatch(1);
        ExecutorUtil.submitLow(done::countDown);
        StandInServerRule.await(() -> done.getCount() == 0);
    }

    private static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The intent of the activity that from started last, which must be of the given class. */
    public static Intent opened(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts, as the system would, the activity that from started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = opened(from, type);
        T activity = start(type, next).get();
        idle(5);
        return activity;
    }

    /**
     * Creates the service as the system does when the app starts or binds it; every later bind
     * gets this one's binder.
     */
    public static <T extends Service> T runService(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        T service = Robolectric.buildService(type, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                intent.getComponent(), service.onBind(intent));
        return service;
    }

    /** Forgets the singleton in the static field, as a new process would. */
    public static void forget(Class<?> type, String field) {
        ReflectionHelpers.setStaticField(type, field, null);
    }

    /** The activity's first fragment of the type. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view under root that shows the text. */
    public static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("nothing shows " + text, found.isEmpty());
        return found.get(0);
    }

    /** Taps the text under root as a finger would: the nearest clickable view holding it takes the tap. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(1);
    }

    /**
     * Starts, as the system would, the activity that from started last for a result, and hands
     * its result back to from.
     */
    public static void answer(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        Activity answering = start(type, next.intent).get();
        shadowOf(from).receiveResult(next.intent, shadowOf(answering).getResultCode(),
                shadowOf(answering).getResultIntent());
        idle(5);
    }

    public static LoginActivity signIn(Activity from, String account) throws InterruptedException {
        return signIn(from, account, false);
    }

    /**
     * Signs in with Google, or with Facebook, as the local account, in the LoginActivity that from
     * started last, and waits for the app's server to accept it.
     */
    public static LoginActivity signIn(Activity from, String account, boolean facebook) throws InterruptedException {
        LoginActivity login = follow(from, LoginActivity.class);
        String setting = facebook ? FacebookActivity.ACCOUNT_SETTING : SignInHubActivity.ACCOUNT_SETTING;
        System.setProperty(setting, account);
        login.findViewById(facebook ? R.id.facebook_signin_button : R.id.btn_google).performClick();
        answer(login, facebook ? FacebookActivity.class : SignInHubActivity.class);
        StandInServerRule.await(LoginManager::isUserLogin);
        System.clearProperty(setting);
        return login;
    }

    public static MainActivity signInFromMeTab(String account) throws InterruptedException {
        return signInFromMeTab(account, false);
    }

    /** Starts the app and signs in with Google, or with Facebook, as the local account from the Me tab. */
    public static MainActivity signInFromMeTab(String account, boolean facebook) throws InterruptedException {
        MainActivity main = startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        main.findViewById(R.id.card_SignIn).performClick();
        signIn(main, account, facebook);
        idle(1);
        return main;
    }

    /** Forgets the signed-in user on the device (the sign-in state lives on between tests). */
    public static void forgetUser() {
        LoginManager.getUserInfo().resetUser();
        FirebaseAuth.getInstance().signOut();
        idle(1);
    }

    /** Taps the last view under root that shows the text (a dialog's buttons follow its content). */
    public static void click(View root, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("nothing shows " + text, found.isEmpty());
        found.get(found.size() - 1).performClick();
    }

    /** Whether a view under root shows the text. */
    public static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The view of the list's item at the position, scrolled into view. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the list's first item of the view type, scrolled into view. */
    public static View row(RecyclerView list, int viewType) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) {
                return item(list, i);
            }
        }
        throw new AssertionError("no item of view type " + viewType);
    }

    /** Taps the button reading the text in the dialog shown last. */
    public static void tapDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                idle(1);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
