/*
 * Receives each Firebase message and passes its data payload to
 * PushHandlerManager.handlerPushData.
 */
package kjv.bible.study.push.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.socks.library.KLog;

import java.util.Map;

import kjv.bible.study.push.PushHandlerManager;

/**
 * 监听推送消息并处理
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        KLog.d("FireBasePush", "onMessageReceived  remoteMessage is :" + remoteMessage);
        // A null message is logged above and then ignored.
        if (remoteMessage == null) {
            return;
        }
        // Exceptions from handling are caught and printed, so one bad payload does not crash the
        // service.
        try {
            Map<String, String> map = remoteMessage.getData();
            PushHandlerManager.handlerPushData(this, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
