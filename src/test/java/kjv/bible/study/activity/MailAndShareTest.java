package kjv.bible.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.study.view.activity.MoreSettingsActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class MailAndShareTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /** The intent a chooser the activity started last offers. */
    private static Intent chosen(android.app.Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void feedbackAndAboutMailTheirAddressesAndShareSendsTheStoreLink() {
        MainActivity main = AppTestSupport.startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();

        // no mail app on the device: nothing opens
        main.findViewById(R.id.linel_Feedback).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_VIEW);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, mailto);

        main.findViewById(R.id.linel_Feedback).performClick();
        Intent feedback = chosen(main);
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertTrue(feedback.getDataString(), feedback.getDataString().startsWith("mailto:help@support.example?subject="));

        main.findViewById(R.id.linel_ShareApp).performClick();
        Intent share = chosen(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=" + main.getPackageName()));

        main.findViewById(R.id.imgv_MoreSetting).performClick();
        MoreSettingsActivity settings = AppTestSupport.follow(main, MoreSettingsActivity.class);
        settings.findViewById(R.id.linel_About).performClick();
        AboutUsActivity about = AppTestSupport.follow(settings, AboutUsActivity.class);
        about.findViewById(R.id.btnSuggest).performClick();
        assertTrue(chosen(about).getDataString().startsWith("mailto:feedback@app.example?subject="));
    }
}
