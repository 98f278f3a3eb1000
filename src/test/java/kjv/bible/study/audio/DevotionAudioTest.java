package kjv.bible.study.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.kjvread.service.PlayerService;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.Preferences;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.audio.model.AudioInfo;
import kjv.bible.study.audio.view.activity.DevotionAudioActivity;
import kjv.bible.study.audio.view.activity.DevotionAudioListActivity;
import kjv.bible.study.notification.Reminders;
import standin.server.StandInServerRule;

/**
 * Morning and evening audio: the day's messages since the first run, each downloaded and played.
 */
@RunWith(RobolectricTestRunner.class)
public class DevotionAudioTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.forget(AudioManager.class, "instance");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void meListsTheFirstDaysMessagesAndTheChosenOneIsDownloadedAndPlayed() throws Exception {
        PlayerService service = AppTestSupport.runService(PlayerService.class);
        MainActivity main = AppTestSupport.startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        main.findViewById(R.id.linel_Message).performClick();
        DevotionAudioListActivity list = AppTestSupport.follow(main, DevotionAudioListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rcv_AudioList);
        assertEquals("the evening and the morning message", 2, rows.getAdapter().getItemCount());
        View morning = rows.getChildAt(1);
        assertTrue(AppTestSupport.shows(morning, "Begin with joy"));

        morning.findViewById(R.id.ralel_AudioContainer).performClick();
        assertEquals(View.INVISIBLE, morning.findViewById(R.id.imgv_MessageDot).getVisibility());
        DevotionAudioActivity player = AppTestSupport.follow(list, DevotionAudioActivity.class);
        StandInServerRule.await(service::isPlaying);
        assertEquals(1, server.get().received("/audio/devotional/morning/1.mp3").size());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "bible/audio/morning_1.mp3").isFile());
        assertTrue(AppTestSupport.shows(player.getWindow().getDecorView(), "--Psalms 100:1-2"));
    }

    @Test
    public void theMorningNotificationOpensItsMessageThroughTheSplash() throws Exception {
        PlayerService service = AppTestSupport.runService(PlayerService.class);
        Preferences.setBoolean("key_float_window_notification", false);
        app.sendBroadcast(new Intent(Reminders.MORNING).setPackage(app.getPackageName()));
        AppTestSupport.idle(1);
        Intent tap = shadowOf(Reminders.notification(1003).contentIntent).getSavedIntent();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        AppTestSupport.idle(10);
        DevotionAudioActivity player = AppTestSupport.follow(splash, DevotionAudioActivity.class);
        assertTrue(AppTestSupport.shows(player.getWindow().getDecorView(), "--Psalms 100:1-2"));
        StandInServerRule.await(service::isPlaying);
    }

    @Test
    public void theListHoldsBothMessagesOfEachDaySinceTheFirstRunNewestFirst() throws Exception {
        Calendar firstRun = Calendar.getInstance();
        firstRun.add(Calendar.DAY_OF_MONTH, -2);
        Preferences.setString("key_read_audio_init_date", new SimpleDateFormat("yyyyMMdd").format(firstRun.getTime()));
        List<AudioInfo> messages = AudioManager.getInstance().getPushedAudioList();
        assertEquals(6, messages.size());
        assertEquals("night_3", messages.get(0).getAudioInfoId());
        assertEquals("morning_1", messages.get(5).getAudioInfoId());

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("the day after the clocks went forward", 1, DateUtil.daysBetween("20240310", "20240311"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
