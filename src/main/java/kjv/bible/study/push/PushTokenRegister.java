/*
 * Sends the Firebase push token to the server for a user. syncToServerIfNeed first returns when
 * there is no uid or when preferences record a sync for that same uid. Otherwise it fetches the
 * current token and calls register. register refuses to start while a request is marked as running
 * or when the token is empty.
 */
package kjv.bible.study.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

import kjv.bible.study.listener.SimpleDataListener;

public class PushTokenRegister {
    /**
     * Set to true just before a request starts; while it is true, further register calls return at
     * once.
     */
    private static boolean sRequesting = false;

    private static void register(Context context, String pushToken, String uid) {
        if (sRequesting) {
            KLog.d("FireBasePush", "Requesting , stop !");
            return;
        }

        if (TextUtils.isEmpty(pushToken)) {
            KLog.d("FireBasePush", "Firebase push token is empty !Stop push token register");
            return;
        }

        // The flag is raised only after both checks pass, so an empty token never blocks later
        // attempts.
        sRequesting = true;

        KLog.d("FireBasePush", "start register firebase push token");
        PushRequestManager.register(context, pushToken, new SimpleDataListener() {
        });
    }

    public static void syncToServerIfNeed(Context context) {
        // No user id is available yet, so the sync always stops here
        String uid = "";
        if (TextUtils.isEmpty(uid)) {
            KLog.d("FireBasePush", "Empty user ! stop sync push token !");
            return;
        }

        boolean syncFlag = Preferences.getBoolean("push_sync_flag_with_uid_" + uid, false);
        String lastSyncUid = Preferences.getString("last_push_sync_uid", "");

        // Both checks must hold to skip. The flag is stored under a per-uid key, and the last
        // synced uid must also match, so switching users forces a new sync.
        if (syncFlag && lastSyncUid.equals(uid)) {
            KLog.d("FireBasePush", "Already sync to server with uid " + uid);
            return;
        }

        // getToken can return null before Firebase has issued a token; register's empty check
        // stops that case.
        String token = FirebaseInstanceId.getInstance().getToken();
        register(context, token, uid);
    }

}
