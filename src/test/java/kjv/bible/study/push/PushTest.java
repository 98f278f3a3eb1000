package kjv.bible.study.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.vending.billing.InAppBillingService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.minovex.library.base.Preferences;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;

import kjv.bible.study.AppTestSupport;
import kjv.bible.study.base.App;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.purchase.manager.SubPurchaseManager;
import kjv.bible.study.push.service.MyFirebaseMessagingService;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A message as Firebase delivers it: the messaging service started with the data. */
    private Notification receive(int id, String... data) {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        manager.cancelAll();
        return notification;
    }

    /** The intent a tap on the notification starts. */
    private static Intent tap(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @After
    public void unpaid() {
        InAppBillingService.clearForTest();
    }

    @Test
    public void audioAndPurchaseMessagesNotifyAndOpenTheirScreens() {
        Notification audio = receive(10001, "type", "morning_audio", "title", "Morning word",
                "content", "Psalm 23", "audio_title", "Psalm 23", "audio_url", "https://audio.example/23.mp3");
        assertEquals("Morning word", shadowOf(audio).getContentTitle());
        assertEquals(MainActivity.class.getName(), tap(audio).getComponent().getClassName());

        Notification purchase = receive(10003, "type", "purchase_reminder", "title", "Go Pro", "content", "No ads");
        assertEquals("Go Pro", shadowOf(purchase).getContentTitle());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap(purchase)).setup().get();
        AppTestSupport.idle(10);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("from_purchase_push", main.getStringExtra("splash_from_where"));
    }

    @Test
    public void messageTypesAndTheProGate() {
        String[] audio = {"title", "Evening word", "content", "Psalm 4", "audio_title", "Psalm 4", "audio_url", "u"};
        assertTrue(receive(10001, concat(audio, "type", "night_audio")) != null);
        assertNull("no audio url", receive(10001, "type", "morning_audio", "title", "t", "audio_title", "a"));
        assertNull("unknown type", receive(10001, concat(audio, "type", "evening_audio")));
        assertNull("no title", receive(10003, "type", "purchase_reminder", "content", "No ads"));

        // a user with Pro (the store holds the subscription when the app starts) gets no purchase reminder
        InAppBillingService.setOwnedForTest(app.getPackageName(), "sub_one_year", "subs");
        SubPurchaseManager.getInstance().init(app);
        assertNull(receive(10003, "type", "purchase_reminder", "title", "Go Pro", "content", "No ads"));
    }

    private static String[] concat(String[] a, String... b) {
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    public void topicsAreSubscribedAtStartAndFollowAnUpdate() {
        for (String topic : FirebaseMessaging.getInstance().getTopics()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
        AppTestSupport.startFromLauncher();
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        assertTrue(topics.toString(), topics.containsAll(Arrays.asList("Android", sdk, String.valueOf(App.getVersionCode()), "en", "US")));

        // as left by an older version in another language
        Preferences.setString("key_common_push_topic",
                "{\"platform\":\"Android\",\"platformVersion\":\"" + sdk + "\",\"appVersionCode\":\"0\",\"language\":\"fr\",\"country\":\"US\"}");
        FirebaseMessaging.getInstance().subscribeToTopic("0");
        FirebaseMessaging.getInstance().subscribeToTopic("fr");
        Robolectric.buildActivity(MainActivity.class).setup();
        topics = FirebaseMessaging.getInstance().getTopics();
        assertFalse(topics.contains("0") || topics.contains("fr"));
        assertTrue(topics.containsAll(Arrays.asList("Android", sdk, String.valueOf(App.getVersionCode()), "en", "US")));
    }
}
