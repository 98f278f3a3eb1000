package kjv.bible.study.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.minovex.library.base.Preferences;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.notification.activity.FloatWindowCloseGuideActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @After
    public void disallowOverlay() {
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** The evening alarm fires and the float window service it starts runs; returns its window, if shown. */
    private static View remind() throws InterruptedException {
        StandInServerRule.await(() -> Reminders.alarm(Reminders.NIGHT) != null);
        Reminders.hearTodaysAudio();
        Reminders.fire(Reminders.NIGHT);
        FloatWindowService service = Reminders.runStartedService(FloatWindowService.class);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    @Test
    public void floatWindowShowsTheReminderOverOtherAppsAndItsTapOpensTheApp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        View window = remind();
        assertNotNull(window);
        assertNotNull("the notification is posted beside it", Reminders.notification(1002));

        window.findViewById(R.id.startBtn).performClick();
        SplashActivity splash = Reminders.startNext(SplashActivity.class);
        AppTestSupport.idle(10);
        AppTestSupport.follow(splash, MainActivity.class);
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(FloatWindowService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void withoutOverlayPermissionOnlyTheNotificationShows() throws Exception {
        assertNull(remind());
        assertNotNull(Reminders.notification(1002));
    }

    @Test
    public void fourthCloseInARowOpensTheGuideWhoseCloseTurnsTheWindowOff() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int close = 1; close <= 3; close++) {
            remind().findViewById(R.id.img_close).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // a tap breaks the run
        remind().findViewById(R.id.rl_content).performClick();
        assertEquals(0, Preferences.getInt("key_uer_serial_close_float_times", -1));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        for (int close = 1; close <= 4; close++) {
            remind().findViewById(R.id.img_close).performClick();
        }
        FloatWindowCloseGuideActivity guide = Reminders.startNext(FloatWindowCloseGuideActivity.class);
        guide.findViewById(R.id.txtv_CloseWindow).performClick();
        assertTrue(guide.isFinishing());

        assertFalse(Preferences.getBoolean("key_float_window_notification", true));
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Reminders.fire(Reminders.NIGHT);
        assertNotNull("the receiver notifies by itself", Reminders.notification(1002));
    }
}
