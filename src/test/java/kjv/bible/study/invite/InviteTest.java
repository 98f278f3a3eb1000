package kjv.bible.study.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.invite.view.activity.InviteFriendActivity;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.record.LoginManager;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    @Rule
    public TestRule screensAndUser = AppTestSupport.screensAndUser();

    /** A request to the study server as another phone sends it; returns the body. */
    private static String call(String path, String form, String[] cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.get().getUrl() + "/studytest.bibleapp.example" + path)
                .openConnection();
        if (cookie[0] != null) {
            c.setRequestProperty("Cookie", cookie[0]);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            if (c.getHeaderField("Set-Cookie") != null) {
                cookie[0] = c.getHeaderField("Set-Cookie").split(";")[0];
            }
            return body.next();
        }
    }

    /** A friend signs in on another phone, enters the voucher if given, and tells their own. */
    private static String friend(String account, String voucher) throws IOException {
        String[] cookie = {null};
        call("/user/login", "idToken=google.com:" + account, cookie);
        if (voucher != null) {
            assertTrue(call("/user/verifyVoucher", "voucher=" + voucher, cookie).contains("\"code\":0"));
        }
        Matcher own = Pattern.compile("\"voucher\":\"(\\w+)\"").matcher(call("/user/getInviteInfo", null, cookie));
        assertTrue(own.find());
        return own.group(1);
    }

    /** Opens the invite screen and waits until the server's answer shows the user's own code. */
    private static InviteFriendActivity openInvite(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.getProForFree).performClick();
        InviteFriendActivity invite = AppTestSupport.follow(main, InviteFriendActivity.class);
        TextView voucher = (TextView) invite.findViewById(R.id.txtv_InviteVoucher);
        StandInServerRule.await(() -> voucher.getText().toString().matches("[A-Z0-9]{6}"));
        return invite;
    }

    @Test
    public void friendsWhoJoinEarnFreeProThatTheMainScreenOffersOnceAndThatMakesTheUserPro() throws Exception {
        MainActivity main = AppTestSupport.signInFromMeTab("mary@example.org");
        InviteFriendActivity invite = openInvite(main);
        String voucher = ((TextView) invite.findViewById(R.id.txtv_InviteVoucher)).getText().toString();
        invite.findViewById(R.id.btn_InviteShare).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?userId=" + LoginManager.getUid()));

        for (String account : new String[]{"martha", "lazarus", "salome"}) {
            friend(account, voucher);
        }
        InviteFriendActivity again = openInvite(main);
        StandInServerRule.await(() -> AppTestSupport.shows(again.findViewById(R.id.rcv_InviteFriends), "lazarus"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_InviteActivePro).getVisibility());
        assertFalse(VIPManager.getInstance().isVIP());

        MainActivity next = AppTestSupport.startFromLauncher();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.shows(offer.getWindow().getDecorView(), next.getString(R.string.you_have_get_pro_active_now)));
        AppTestSupport.click(offer.getWindow().getDecorView(), next.getString(R.string.yes));
        StandInServerRule.await(() -> VIPManager.getInstance().isVIP());
        AppTestSupport.idle(1);
        assertTrue(AppTestSupport.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pro is now active from"));

        Dialog shown = ShadowDialog.getLatestDialog();
        AppTestSupport.startFromLauncher();
        assertSame("offered once", shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongOrOwnVoucherIsToldAndAFriendsIsAccepted() throws Exception {
        String friendsVoucher = friend("anna", null);
        MainActivity main = AppTestSupport.signInFromMeTab("simeon@example.org");
        InviteFriendActivity invite = openInvite(main);
        EditText code = (EditText) invite.findViewById(R.id.edt_InviteVoucherCode);
        String[][] tries = {
                {"", invite.getString(R.string.please_input)},
                {"NOSUCH", "Invitation code error"},
                {((TextView) invite.findViewById(R.id.txtv_InviteVoucher)).getText().toString(),
                        "Invitation can't be sent between two identical people"},
                {friendsVoucher, invite.getString(R.string.invite_voucher_accepted)}};
        for (String[] attempt : tries) {
            code.setText(attempt[0]);
            invite.findViewById(R.id.btn_InviteVerify).performClick();
            StandInServerRule.await(() -> attempt[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        StandInServerRule.await(() -> invite.findViewById(R.id.linel_InviteVoucherInput).getVisibility() == View.GONE);
    }
}
