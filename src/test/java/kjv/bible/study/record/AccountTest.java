package kjv.bible.study.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.minovex.library.base.Preferences;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.network.Api;
import kjv.bible.study.read.view.activity.BookReadActivity;
import kjv.bible.study.record.handler.AnonymouslyAuthHandler;
import kjv.bible.study.record.handler.FacebookAuthHandler;
import kjv.bible.study.record.handler.GoogleAuthHandler;
import kjv.bible.study.record.model.UserInfo;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.record.view.activity.UpdateProfileActivity;
import kjv.bible.study.study.view.activity.MoreSettingsActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.server.StandInServer;
import standin.server.StandInServerRule;
import standin.server.UserEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @Rule
    public TestRule screensAndUser = AppTestSupport.screensAndUser();

    /** A new process for the sign-in: what it holds in memory is forgotten, what it stored stays. */
    private static void restart() throws Exception {
        for (Class<?> type : new Class<?>[]{LoginManager.class, FirebaseAuth.class, GoogleAuthHandler.class,
                FacebookAuthHandler.class, AnonymouslyAuthHandler.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? 0 : null);
                }
            }
        }
        LoginManager.init();
        AppTestSupport.idle(1);
        Thread.sleep(500); // for a server call the start may make
        AppTestSupport.idle(1);
    }

    @Test
    public void signInWithGoogleShowsTheUserOnTheMeTabAndIsKept() throws Exception {
        int logins = server.get().received("/user/login").size();
        MainActivity main = AppTestSupport.signInFromMeTab("ruth@example.org");

        assertEquals(logins + 1, server.get().received("/user/login").size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linel_HasLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ralel_NotLogin).getVisibility());
        assertTrue(AppTestSupport.shows(main.findViewById(R.id.linel_HasLogin), "ruth"));

        UserInfo stored = new UserInfo();
        stored.initLocal();
        assertEquals(LoginManager.getUid(), stored.getUid());
        assertEquals("ruth", stored.getName());
        assertEquals("ruth@example.org", stored.getEmail());
        assertEquals("google.com", stored.getAuthType());
        int logouts = server.get().received("/user/logout").size();
        restart();
        assertTrue(LoginManager.isUserLogin());
        assertEquals("ruth", LoginManager.getUserName());
        assertEquals(logouts, server.get().received("/user/logout").size());
    }

    @Test
    public void aGatedActionAsksForSignInAndReturnsToWhatTheUserWasDoing() throws Exception {
        MainActivity main = AppTestSupport.startFromLauncher();
        BookManager.getInstance().saveUnFavorite("0:1:1");
        BookReadActivity.open(main, new ArrayList<>(BookManager.getInstance().getBiblePlan(10, 0)), 0, false);
        BookReadActivity passage = AppTestSupport.follow(main, BookReadActivity.class);
        passage.findViewById(R.id.imgv_BookReadFavorite).performClick();
        assertFalse(BookManager.getInstance().isHasFavorite("0:1:1"));

        assertTrue(AppTestSupport.signIn(passage, "lois@example.org").isFinishing());
        assertFalse(passage.isFinishing());
        passage.findViewById(R.id.imgv_BookReadFavorite).performClick();
        assertTrue(BookManager.getInstance().isHasFavorite("0:1:1"));
    }

    @Test
    public void aRefusedSignInIsToldAndLeavesTheUserSignedOut() {
        MainActivity main = AppTestSupport.startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        int logins = server.get().received("/user/login").size();
        main.findViewById(R.id.card_SignIn).performClick();
        LoginActivity login = AppTestSupport.follow(main, LoginActivity.class);
        login.findViewById(R.id.facebook_signin_button).performClick();
        AppTestSupport.answer(login, FacebookActivity.class);

        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.isUserLogin());
        assertEquals(0, LoginManager.getStatus());
        assertFalse(login.isFinishing());
        assertEquals(logins, server.get().received("/user/login").size());
    }

    @Test
    public void signOutClearsTheUserAndTheMeTabShowsSignedOut() throws Exception {
        for (boolean facebook : new boolean[]{false, true}) {
            MainActivity main = AppTestSupport.signInFromMeTab("boaz@example.org", facebook);
            assertEquals(facebook ? "facebook.com" : "google.com", LoginManager.getUserInfo().getAuthType());
            int logouts = server.get().received("/user/logout").size();

            main.findViewById(R.id.imgv_MoreSetting).performClick();
            MoreSettingsActivity settings = AppTestSupport.follow(main, MoreSettingsActivity.class);
            settings.findViewById(R.id.card_Logout).performClick();
            StandInServerRule.await(() -> !LoginManager.isUserLogin());
            AppTestSupport.idle(1);

            assertEquals(logouts + 1, server.get().received("/user/logout").size());
            assertTrue(settings.isFinishing());
            assertEquals(View.VISIBLE, main.findViewById(R.id.ralel_NotLogin).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.linel_HasLogin).getVisibility());
            assertEquals("", Preferences.getString("user_uid", ""));
            assertEquals("", Preferences.getString("user_name", ""));
            assertEquals("", Preferences.getString("auth_type", ""));
            restart();
            assertFalse(LoginManager.isUserLogin());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
    }

    @Test
    public void aFailedSignOutEndsTheWaitAndKeepsTheSettingsOpen() throws Exception {
        MainActivity main = AppTestSupport.signInFromMeTab("jonah@example.org");
        main.findViewById(R.id.imgv_MoreSetting).performClick();
        MoreSettingsActivity settings = AppTestSupport.follow(main, MoreSettingsActivity.class);
        server.get().register("/user/logout", r -> new StandInServer.Response(500, "text/plain", new byte[0]));
        try {
            settings.findViewById(R.id.card_Logout).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            StandInServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(settings.isFinishing());
        } finally {
            UserEndpoints.register(server.get());
        }
    }

    @Test
    public void editProfileSavesNameGenderBirthdayAndANewAvatar() throws Exception {
        MainActivity main = AppTestSupport.signInFromMeTab("naomi@example.org");
        // a reply that sets one more cookie keeps the session's
        server.get().register("/bibleverse/feedback", r -> new StandInServer.Response(200, "application/json",
                "{\"status\":{\"code\":0}}".getBytes(), "lang=en; Path=/"));
        Api.rateus().post("en", "", "", "", "", "", "", "", "5").toBlocking().first();
        main.findViewById(R.id.linel_HasLogin).performClick();
        UpdateProfileActivity profile = AppTestSupport.follow(main, UpdateProfileActivity.class);

        EditText name = (EditText) profile.findViewById(R.id.edit_NickName);
        name.setText("");
        profile.findViewById(R.id.txtv_SaveProfile).performClick();
        assertEquals(profile.getString(R.string.login_nick_name_cant_null), ShadowToast.getTextOfLatestToast());

        File picture = new File(profile.getCacheDir(), "picture.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.imgv_HasLoginAvatar).performClick();
        Intent selector = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = AppTestSupport.start(CropImageActivity.class, crop).get();
        AppTestSupport.click(cropper.getWindow().getDecorView(), profile.getString(android.R.string.ok));
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        StandInServerRule.await(() -> !TextUtils.isEmpty(LoginManager.getAvatar()));

        name.setText("Naomi");
        profile.findViewById(R.id.txtv_SelectFemale).performClick();
        profile.findViewById(R.id.linel_SelectBirthday).performClick();
        AppTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(android.R.string.ok));
        profile.findViewById(R.id.txtv_SaveProfile).performClick();
        StandInServerRule.await(profile::isFinishing);
        AppTestSupport.idle(1);

        Map<String, String> saved = last("/user/updateProfile").form();
        assertEquals("Naomi", saved.get("name"));
        assertEquals("F", saved.get("gender"));
        assertEquals("19900101", saved.get("birthday"));
        assertEquals(LoginManager.getAvatar(), saved.get("avatar"));
        assertTrue(AppTestSupport.shows(main.findViewById(R.id.linel_HasLogin), "Naomi"));
        assertEquals("F", Preferences.getString("user_gender", ""));
        StandInServerRule.await(() -> ((CircleImageView) main.findViewById(R.id.imgv_HasLoginAvatar)).getDrawable() != null);
    }

    private static StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = server.get().received(path);
        return requests.get(requests.size() - 1);
    }

}
