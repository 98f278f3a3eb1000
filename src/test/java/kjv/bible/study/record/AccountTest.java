package kjv.bible.study.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.minovex.library.base.Preferences;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.record.model.UserInfo;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.record.view.activity.UpdateProfileActivity;
import kjv.bible.study.study.view.activity.MoreSettingsActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.server.StandInServer;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @After
    public void forgetUser() {
        AppTestSupport.forgetUser();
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
        MainActivity main = AppTestSupport.signInFromMeTab("boaz@example.org");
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
    }

    @Test
    public void editProfileSavesNameGenderBirthdayAndANewAvatar() throws Exception {
        MainActivity main = AppTestSupport.signInFromMeTab("naomi@example.org");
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
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        click(cropper.getWindow().getDecorView(), profile.getString(android.R.string.ok));
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        StandInServerRule.await(() -> !TextUtils.isEmpty(LoginManager.getAvatar()));

        name.setText("Naomi");
        profile.findViewById(R.id.txtv_SelectFemale).performClick();
        profile.findViewById(R.id.linel_SelectBirthday).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(android.R.string.ok));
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

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
