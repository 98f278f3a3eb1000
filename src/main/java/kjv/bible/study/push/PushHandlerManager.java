/*
 * Entry point for incoming push data. It checks the message map, picks a handler from the map's
 * "type" entry through PushHandlerFactory, and passes the whole map to that handler. Each failed
 * check logs the problem and returns without throwing.
 */
package kjv.bible.study.push;

import android.content.Context;
import android.text.TextUtils;

import com.socks.library.KLog;

import java.util.Map;

import kjv.bible.study.push.handler.BasePushHandler;

public class PushHandlerManager {

    public static void handlerPushData(Context context, Map<String, String> dataMap) {
        if (dataMap == null || dataMap.size() == 0) {
            KLog.d("Push Data is invalidate ,data = " + dataMap);
            return;
        }

        String type = dataMap.get("type");
        // Rejects null as well as empty, which also keeps a null type away from the switch in the
        // factory.
        if (TextUtils.isEmpty(type)) {
            KLog.e("FireBasePush", "Handle push data error ! type is empty ! " + dataMap);
            return;
        }

        // Types the factory does not know yield null and are dropped by the check below.
        BasePushHandler handler = PushHandlerFactory.createHandler(type);
        if (handler == null) {
            KLog.e("FireBasePush", "Handle push data error ! Handler is null !");
            return;
        }

        handler.parsePushData(context, dataMap);
    }

}
