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

import com.minovex.kjvread.greendao.GreenDaoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.utils.DbHelper;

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
        // DbHelper, the app's one helper of "bibleStudy", stays open on the first test's file, so
        // the database greenDAO opens in a later test lacks the tables a new install gets.
        DbHelper.getInstance().onCreate((SQLiteDatabase) GreenDaoManager.getDaoSession().getDatabase().getRawDatabase());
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
