package kjv.bible.study.charge.utils;

import android.view.Window;
import android.view.WindowManager;

public class LockUtils {

    /**
     * Lets the window show over the lock screen: it appears while the device is locked, turns the
     * screen on, keeps it on and dismisses a keyguard that has no security.
     */
    public static void setLockWindow(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
