package com.minovex.kjvread.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.minovex.kjvread.read.manager.AudioAboutManager;
import com.minovex.kjvread.read.model.BibleAudioInfo;
import com.minovex.kjvread.service.PlayerService;
import com.minovex.kjvread.yuku.alkitab.base.storage.Prefkey;
import com.minovex.library.base.Preferences;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.notification.Reminders;
import standin.server.StandInServer;
import standin.server.StandInServerRule;

/**
 * Listening to a chapter: the reader's play button downloads the chapter's audio and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterAudioTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.forget(AudioAboutManager.class, "mAudioInstance");
        // The shadow player plays every file as one minute of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app at the chapter and taps the Bible tab's play button. */
    private static MainActivity play(int bookId, int chapter) {
        Preferences.setInt(Prefkey.lastBookId, bookId);
        Preferences.setInt(Prefkey.lastChapter, chapter);
        MainActivity main = AppTestSupport.startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(2).performClick();
        main.findViewById(R.id.imgv_StartAudio).performClick();
        return main;
    }

    private static File audioFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), "bible/audio/" + name);
    }

    private static int fetched(int bookId, int chapter) {
        return server.get().received("/audio/narrated_kjv/" + bookId + "/" + chapter + ".mp3").size();
    }

    /** Taps a button of the audio notification's small view. */
    private void tapNotification(int id) {
        View small = Reminders.notification(4100).contentView.apply(app, new FrameLayout(app));
        small.findViewById(id).performClick();
        AppTestSupport.idle(1);
    }

    @Test
    public void playButtonDownloadsAndPlaysTheChapterWhichTheBarAndTheNotificationControl() throws Exception {
        PlayerService service = AppTestSupport.runService(PlayerService.class);
        MainActivity main = play(42, 3);
        StandInServerRule.await(service::isPlaying);
        assertEquals(1, fetched(42, 3));
        assertTrue(audioFile("en-KJV-42-3.mp3").isFile());
        View bar = main.findViewById(R.id.audioControlView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(AppTestSupport.shows(bar, "John 3"));
        AppTestSupport.idle(3);
        SeekBar seekBar = (SeekBar) bar.findViewById(R.id.seekBar);
        assertTrue(seekBar.getProgress() >= 3000);

        bar.findViewById(R.id.playControl).performClick();
        assertFalse(service.isPlaying());
        tapNotification(R.id.notificationPlayControlS);
        assertTrue(service.isPlaying());
        int position = service.getPosition();
        tapNotification(R.id.notificationMoveNextS);
        assertTrue(service.getPosition() >= position + 5000);
        tapNotification(R.id.notificationCloseS);
        assertFalse(service.isPlaying());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgv_StartAudio).getVisibility());
    }

    @Test
    public void turningThePageWhilePlayingPlaysTheNextChapterAcrossTheBookEndAndBackWithoutFetchingItAgain()
            throws Exception {
        PlayerService genesis = AppTestSupport.runService(PlayerService.class);
        MainActivity main = play(0, 50);
        StandInServerRule.await(genesis::isPlaying);
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_ReadPager);
        View bar = main.findViewById(R.id.audioControlView);

        // The app stops the service to change chapters; the system creates it anew for the next one.
        PlayerService exodus = AppTestSupport.runService(PlayerService.class);
        pages.setCurrentItem(pages.getCurrentItem() + 1);
        StandInServerRule.await(exodus::isPlaying);
        assertEquals(1, fetched(1, 1));
        assertTrue(AppTestSupport.shows(bar, "Exodus 1"));

        PlayerService back = AppTestSupport.runService(PlayerService.class);
        pages.setCurrentItem(pages.getCurrentItem() - 1);
        StandInServerRule.await(back::isPlaying);
        assertTrue(AppTestSupport.shows(bar, "Genesis 50"));
        assertEquals(1, fetched(0, 50));
    }

    @Test
    public void aFailedDownloadIsToldAndPlaysNothing() throws Exception {
        server.get().register("bible-audio.example/audio/narrated_kjv/18/23.mp3",
                request -> new StandInServer.Response(500, "text/plain", new byte[0]));
        PlayerService service = AppTestSupport.runService(PlayerService.class);
        play(18, 23);
        StandInServerRule.await(() -> "download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(audioFile("en-KJV-18-23.mp3").exists());
        assertFalse(service.isPlaying());
    }

    @Test
    public void theFileIsNamedByLocaleVersionBookAndChapterAndTheUrlByBookAndChapter() throws Exception {
        BibleAudioInfo info = new BibleAudioInfo();
        info.mAudioLocale = "en";
        info.mAudioVersion = "KJV";
        info.mAudioBookId = 42;
        info.mAudioChapterId = 3;
        AudioAboutManager audio = AudioAboutManager.getInstance();
        File file = audioFile("en-KJV-42-3.mp3");
        assertEquals("not downloaded yet", "", audio.findExistAudio(info));
        assertEquals(file.getPath(), audio.getAudioFilePath());
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        assertEquals(file.getPath(), audio.findExistAudio(info));
        info.mAudioLocale = "es";
        assertEquals("another locale's file", "", audio.findExistAudio(info));
        assertEquals("https://bible-audio.example/audio/narrated_kjv/42/3.mp3", audio.getAudioUrl(42, 3));
    }
}
