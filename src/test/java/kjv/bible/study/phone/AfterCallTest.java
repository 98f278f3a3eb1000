package kjv.bible.study.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.minovex.kjvread.activity.KJVMainActivity;
import com.minovex.kjvread.base.S;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.notification.Reminders;
import kjv.bible.study.study.view.activity.MoreSettingsActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private static final String NUMBER = "5550100";

    /** The device's contacts: one, Ann Lee, with the number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor;
            if (uri.getPath().equals("/data/phones/filter/" + NUMBER)) {
                cursor = new MatrixCursor(new String[] {"contact_id", "display_name"});
                cursor.addRow(new Object[] {7L, "Ann Lee"});
            } else if (uri.getPath().equals("/contacts/7/photo")) {
                cursor = new MatrixCursor(new String[] {"data15"});
                try {
                    cursor.addRow(new Object[] {Files.readAllBytes(Paths.get("src/main/res/drawable/ic_phone_head.png"))});
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                return null;
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CallReceiveActivity.isStart = false;
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // the app's start loads the Bible on another thread, long before a call comes
        StandInServerRule.await(() -> S.activeVersion != null);
    }

    /** A call rings and ends, as the system tells it (PHONE_STATE goes to holders of READ_PHONE_STATE). */
    private void callRingsAndEnds() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER), Manifest.permission.READ_PHONE_STATE);
        AppTestSupport.idle(1);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        AppTestSupport.idle(1);
    }

    private static String text(CallReceiveActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void afterACallTheScreenShowsAVerseTheCallerAndItsButtonsAndCanBeTurnedOff() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Reminders.runStartedService(WatchDogService.class);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
                .contains(PhoneReceiver.getInstance()));

        callRingsAndEnds();
        CallReceiveActivity screen = Reminders.startNext(CallReceiveActivity.class);
        assertEquals("Ann Lee", text(screen, R.id.phoneNameTv));
        assertEquals(NUMBER, text(screen, R.id.phoneNumberTv));

        screen.findViewById(R.id.sendMessageRl).performClick();
        assertEquals("smsto:" + NUMBER, shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.callBackRl).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + NUMBER, dial.getDataString());

        String verse = text(screen, R.id.verseTv);
        screen.findViewById(R.id.verseTv).performClick();
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(KJVMainActivity.class.getName(), reader.getComponent().getClassName());
        assertFalse(verse.isEmpty());
        assertEquals(S.activeVersion.loadVerseText(reader.getIntExtra("ari", 0)).trim(), verse);

        screen.findViewById(R.id.settingImg).performClick();
        SettingActivity setting = AppTestSupport.follow(screen, SettingActivity.class);
        ((Switch) setting.findViewById(R.id.phoneSwitch)).setChecked(false);
        CallReceiveActivity.isStart = false;
        callRingsAndEnds();
        assertNull("turned off, nothing opens", shadowOf(app).getNextStartedActivity());
    }

    /** Answers the permission request the screen made last, as the user would. */
    private static void answer(Activity screen, int result) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.READ_PHONE_STATE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
        shadowOf(screen).clearNextStartedActivities();
    }

    @Test
    public void theAfterCallSwitchTurnsOnOnlyWithThePhonePermission() throws Exception {
        MoreSettingsActivity settings = Robolectric.setupActivity(MoreSettingsActivity.class);
        View phoneSwitch = settings.findViewById(R.id.linel_PhoneContainer);
        phoneSwitch.performClick();
        phoneSwitch.performClick();
        answer(settings, PackageManager.PERMISSION_DENIED);
        callRingsAndEnds();
        assertNull("denied, it stays off", shadowOf(app).getNextStartedActivity());

        phoneSwitch.performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(settings, PackageManager.PERMISSION_GRANTED);
        callRingsAndEnds();
        Reminders.startNext(CallReceiveActivity.class);
    }
}
