/*
 * Stand-in for the Facebook SDK (login, share, Graph): routes the activity results of the login
 * and share screens to the callbacks registered for their request codes.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** What a registered request does with its activity result. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** True if the result belonged to a registered request. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
