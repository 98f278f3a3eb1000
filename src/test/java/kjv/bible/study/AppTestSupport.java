package kjv.bible.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;
import standin.server.StandInServerRule;

/**
 * Starting the app and following its screens in tests, as the system does.
 */
public final class AppTestSupport {

    /** Runs the main looper, its clock moving on by the given seconds. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The launcher intent, as the system starts the app, through the splash screen to MainActivity. */
    public static MainActivity startFromLauncher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle(10);
        return follow(splash, MainActivity.class);
    }

    /** Starts, as the system would, the activity that from started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle(5);
        return activity;
    }

    /**
     * Starts, as the system would, the activity that from started last for a result, and hands
     * its result back to from.
     */
    public static void answer(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        Activity answering = Robolectric.buildActivity(type, next.intent).setup().get();
        shadowOf(from).receiveResult(next.intent, shadowOf(answering).getResultCode(),
                shadowOf(answering).getResultIntent());
        idle(5);
    }

    /**
     * Signs in with Google as the local account, in the LoginActivity that from started last, and
     * waits for the app's server to accept it.
     */
    public static void signIn(Activity from, String account) throws InterruptedException {
        LoginActivity login = follow(from, LoginActivity.class);
        System.setProperty(SignInHubActivity.ACCOUNT_SETTING, account);
        login.findViewById(R.id.btn_google).performClick();
        answer(login, SignInHubActivity.class);
        StandInServerRule.await(LoginManager::isUserLogin);
        System.clearProperty(SignInHubActivity.ACCOUNT_SETTING);
    }

    /** Starts the app and signs in with Google as the local account from the Me tab. */
    public static MainActivity signInFromMeTab(String account) throws InterruptedException {
        MainActivity main = startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        main.findViewById(R.id.card_SignIn).performClick();
        signIn(main, account);
        idle(1);
        return main;
    }

    /** Forgets the signed-in user on the device (the sign-in state lives on between tests). */
    public static void forgetUser() {
        LoginManager.getUserInfo().resetUser();
        FirebaseAuth.getInstance().signOut();
        idle(1);
    }

    /** Whether a view under root shows the text. */
    public static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
