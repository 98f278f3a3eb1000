package bible.study.fiftyday.challenge.king.james.bible.christian.religion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import kjv.bible.study.widget.bottombar.PageBottomTabLayout;
import standin.server.StandInServer;

/**
 * Starts the app as a user does, under Robolectric: the launcher activity with the launcher
 * intent, then each activity it starts, printing what each screen shows; on the main screen, each
 * tab of the bottom bar in turn. The stand-in server runs beside it unless -Dapp.server names one.
 * Run: mvn -q test-compile exec:exec
 */
public final class AppLauncher {

    public static void main(String[] args) throws Exception {
        StandInServer server = null;
        if (System.getProperty("app.server", "").isEmpty()) {
            server = StandInServer.start(0, new File("stubs/server-data"));
            System.setProperty("app.server", server.getUrl());
        }
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Not picked up by Surefire (the name does not end in Test). */
    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void run() {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironmentHolder.packageName(), "kjv.bible.study.activity.SplashActivity");
            for (int screens = 0; intent != null && screens < 5; screens++) {
                Activity activity = start(intent);
                PageBottomTabLayout tabs = find(activity.getWindow().getDecorView(), PageBottomTabLayout.class);
                if (tabs != null) {
                    showTabs(activity, tabs);
                } else {
                    print(activity, activity.getWindow().getDecorView());
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }

        private static Activity start(Intent intent) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                idle();
                return activity;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void idle() {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }

        private static void showTabs(Activity activity, PageBottomTabLayout tabs) {
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                idle();
                TextView title = find(tabs.getChildAt(i), TextView.class);
                System.out.println("\n=== " + activity.getClass().getSimpleName() + ", tab \""
                        + (title == null ? i : title.getText()) + "\"");
                View page = pager.getChildCount() > 0 ? currentPage(pager) : pager;
                dump(page, "");
            }
        }

        private static View currentPage(ViewPager pager) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child.getLeft() == pager.getScrollX()) {
                    return child;
                }
            }
            return pager;
        }

        private static void print(Activity activity, View root) {
            System.out.println("\n=== " + activity.getClass().getSimpleName());
            dump(root, "");
        }

        private static <T extends View> T find(View view, Class<T> type) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    T found = find(group.getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            String id = v.getId() > 0 ? " @" + entryName(v) : "";
            String text = "";
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                String t = ((TextView) v).getText().toString().replace('\n', ' ');
                text = " \"" + (t.length() > 70 ? t.substring(0, 70) + "…" : t) + "\"";
            }
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), indent + "  ");
                }
            }
        }

        private static String entryName(View v) {
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return Integer.toHexString(v.getId());
            }
        }
    }

    private static final class RuntimeEnvironmentHolder {
        static String packageName() {
            return org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
        }
    }
}
