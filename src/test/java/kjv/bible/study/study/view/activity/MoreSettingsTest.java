package kjv.bible.study.study.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.library.base.Preferences;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.AboutUsActivity;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.notification.ReminderActivity;
import kjv.bible.study.phone.PhoneReceiver;
import kjv.bible.study.record.LoginManager;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private static MoreSettingsActivity openSettings() {
        MainActivity main = AppTestSupport.startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        main.findViewById(R.id.imgv_MoreSetting).performClick();
        return AppTestSupport.follow(main, MoreSettingsActivity.class);
    }

    private static boolean phoneReceiverRegistered() {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == PhoneReceiver.getInstance()) {
                return true;
            }
        }
        return false;
    }

    @After
    public void signedOut() {
        LoginManager.getUserInfo().resetUser();
    }

    @Test
    public void switchesAreKeptAndTheAfterCallOneAsksForThePhoneState() {
        MoreSettingsActivity settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.card_Logout).getVisibility());

        settings.findViewById(R.id.linel_FloatContainer).performClick();
        assertFalse(Preferences.getBoolean("key_float_window_notification", true));

        View phone = settings.findViewById(R.id.linel_PhoneContainer);
        phone.performClick();
        assertFalse(Preferences.getBoolean("phone_enable", true));
        phone.performClick();
        // not yet granted: asked for, still off
        assertFalse(Preferences.getBoolean("phone_enable", true));
        assertFalse(phoneReceiverRegistered());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        android.app.Fragment asker = settings.getFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Preferences.getBoolean("phone_enable", false));
        assertTrue(phoneReceiverRegistered());

        settings.findViewById(R.id.linel_Reminder).performClick();
        AppTestSupport.follow(settings, ReminderActivity.class);
        settings.findViewById(R.id.linel_About).performClick();
        AppTestSupport.follow(settings, AboutUsActivity.class);
    }
}
