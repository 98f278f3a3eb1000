/*
 * Stand-in support shared by the ad-network stand-ins (com.google.android.gms.ads and com.facebook.ads,
 * whose SDKs no registry serves with the members the app calls): the rule that decides a load, the
 * plain placeholder an ad shows, and the screen an interstitial opens in.
 *
 * A load fills when the ad unit id is set and gets no fill when it is empty. Its answer comes on the
 * main thread after the call that started it has returned, as the SDKs' answers do.
 */
package standin.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.TextView;

public final class PlaceholderAds {

    /** What an interstitial screen reports back to the ad that opened it. */
    public interface Callbacks {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static final SparseArray<Callbacks> sShowing = new SparseArray<>();
    private static int sNextId;

    private PlaceholderAds() {
    }

    public static boolean fills(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId);
    }

    public static void answer(Runnable answer) {
        sMain.post(answer);
    }

    /** The placeholder an ad shows: the word "Ad" on a plain grey field. */
    public static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    /** Opens the interstitial screen; it reports shown, clicked and closed to the callbacks. */
    public static void showInterstitial(Context context, Callbacks callbacks) {
        int id;
        synchronized (sShowing) {
            id = ++sNextId;
            sShowing.put(id, callbacks);
        }
        context.startActivity(new Intent(context, InterstitialActivity.class)
                .putExtra(InterstitialActivity.EXTRA_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static Callbacks take(int id) {
        synchronized (sShowing) {
            Callbacks callbacks = sShowing.get(id);
            sShowing.remove(id);
            return callbacks;
        }
    }
}
