/*
 * Reacts to Firebase issuing a new instance-ID token by calling
 * PushTokenRegister.syncToServerIfNeed with the application context.
 */
package kjv.bible.study.push.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.socks.library.KLog;

import kjv.bible.study.base.App;
import kjv.bible.study.push.PushTokenRegister;

/**
 * 用户注册推送时需获取token，token可能会失效，本类用于获取token
 */

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only whether a token exists is logged, never the token itself; the token read here is
        // not used otherwise.
        KLog.d("FireBasePush", "onTokenRefresh  token present :" + (refreshedToken != null));
        PushTokenRegister.syncToServerIfNeed(App.mContext);
    }

}
