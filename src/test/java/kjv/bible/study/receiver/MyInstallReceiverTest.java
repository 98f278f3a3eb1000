package kjv.bible.study.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class MyInstallReceiverTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @Test
    public void theFirstInstallReferrerIsReportedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        for (String referrer : new String[]{"utm_source=newsletter&utm_medium=email", "utm_source=other"}) {
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                    .setPackage(app.getPackageName()).putExtra("referrer", referrer));
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Analyze hands each event to every analytics sink; the Firebase one writes it to the log
        List<String> reported = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("install_analyzeV3 ")) {
                reported.add(item.msg);
            }
        }
        assertEquals(1, reported.size());
        assertEquals("install_analyzeV3 Bundle[{newsletter=utm_medium=email}]", reported.get(0));
    }
}
