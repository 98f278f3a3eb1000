/*
 * Maps the type string of a push message to the handler that processes it, and returns null for
 * any type without one.
 */
package kjv.bible.study.push;

import kjv.bible.study.push.handler.BasePushHandler;
import kjv.bible.study.push.handler.MorningAudioPushHandler;
import kjv.bible.study.push.handler.ReminderPurchasePushHandler;

class PushHandlerFactory {

    @SuppressWarnings("WeakerAccess")
    static BasePushHandler createHandler(String type) {
        BasePushHandler handler = null;
        // Morning and night audio share one handler. A switch on a null string throws, so callers
        // must pass a non-null type, as PushHandlerManager does.
        switch (type) {
            case "morning_audio":
            case "night_audio":
                handler = new MorningAudioPushHandler();
                break;
            case "purchase_reminder":
                handler = new ReminderPurchasePushHandler();
                break;
        }

        return handler;
    }

}
