package kjv.bible.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.activity.SplashActivity;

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
    public static void forget(Class<?> type, String field) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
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

    /** Whether a view under root shows the text. */
    public static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
