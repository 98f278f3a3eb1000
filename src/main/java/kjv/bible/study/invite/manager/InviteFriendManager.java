package kjv.bible.study.invite.manager;

import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;

import java.text.DateFormat;
import java.util.Date;

import kjv.bible.study.invite.bean.InviteFriend;
import kjv.bible.study.invite.presenter.InvitePresenter;
import kjv.bible.study.record.LoginManager;

/**
 * Keeps the signed-in user's invite record (voucher, joined friends, free Pro period) as the
 * server last sent it, and whether the "activate your free Pro" dialog was shown.
 */
public class InviteFriendManager {
    private static final String KEY_INVITE_FRIEND = "key_invite_friend_info";
    private static final String KEY_ACTIVE_PRO_DIALOG_SHOWN = "key_invite_active_pro_dialog_shown";

    private static final InviteFriendManager sInstance = new InviteFriendManager();

    private InviteFriend mInviteFriend;
    private boolean mLoaded;

    private InviteFriendManager() {
    }

    public static InviteFriendManager getInstance() {
        return sInstance;
    }

    /**
     * The saved invite record, null when there is none.
     */
    public synchronized InviteFriend getInviteFriend() {
        if (!mLoaded) {
            mLoaded = true;
            try {
                mInviteFriend = GsonUtil.fromJson(Preferences.getString(KEY_INVITE_FRIEND, ""), InviteFriend.class);
            } catch (Exception e) {
                mInviteFriend = null;
            }
        }
        return mInviteFriend;
    }

    /**
     * Refreshes the invite record from the server for a signed-in user.
     */
    public void initInviteFriendIfNeed() {
        if (LoginManager.isUserLogin()) {
            new InvitePresenter(null).getInviteInfo();
        }
    }

    public synchronized void saveInviteFriend(InviteFriend inviteFriend) {
        mLoaded = true;
        mInviteFriend = inviteFriend;
        if (inviteFriend == null) {
            Preferences.remove(KEY_INVITE_FRIEND);
        } else {
            Preferences.setString(KEY_INVITE_FRIEND, GsonUtil.toJson(inviteFriend));
        }
    }

    /**
     * The id the invite link carries, "" when no user is signed in.
     */
    public String getUserId() {
        return LoginManager.getUid();
    }

    public synchronized void signOut() {
        saveInviteFriend(null);
        Preferences.remove(KEY_ACTIVE_PRO_DIALOG_SHOWN);
    }

    /**
     * True while an activated free Pro period hasn't ended.
     */
    public boolean isFreeProActive() {
        InviteFriend inviteFriend = getInviteFriend();
        return inviteFriend != null && inviteFriend.isFreeActive()
                && inviteFriend.getFreeEnd() > System.currentTimeMillis();
    }

    /**
     * True once, when the user has earned free Pro time that isn't activated yet.
     */
    public boolean isShouldShowActiveProDialog() {
        return canActivateFreePro(getInviteFriend()) && !Preferences.getBoolean(KEY_ACTIVE_PRO_DIALOG_SHOWN, false);
    }

    /**
     * The user has earned free Pro time that isn't activated yet.
     */
    public static boolean canActivateFreePro(InviteFriend inviteFriend) {
        return inviteFriend != null && !inviteFriend.isFreeActive() && inviteFriend.getFreeRemaining() > 0;
    }

    public void showActiveProDialog() {
        Preferences.setBoolean(KEY_ACTIVE_PRO_DIALOG_SHOWN, true);
    }

    /**
     * Activates the free Pro; the saved record is refreshed and an
     * ActiveProSuccessFromMainActivityEvent tells the result.
     */
    public void activeProFromMainActivity() {
        new InvitePresenter(null).activeProFromMainActivity();
    }

    /**
     * The free Pro period as "begin - end" dates, from today to its end.
     */
    public String getBeginToEndString() {
        InviteFriend inviteFriend = getInviteFriend();
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        long end = inviteFriend == null ? System.currentTimeMillis() : inviteFriend.getFreeEnd();
        return format.format(new Date()) + " - " + format.format(new Date(end));
    }
}
