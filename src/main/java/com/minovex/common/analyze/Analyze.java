/*
 * Sends analytics events to Facebook, optionally Firebase, AppsFlyer and up to three Google
 * Analytics trackers, all held in static fields. A caller fills an Analyze.Builder and calls
 * build(Application), which checks the required ids and runs init to create the loggers and
 * trackers. The track methods then pass each event to whichever of these are non-null, so events
 * sent before build are only logged. AppsFlyer starts only once it is enabled and a context is
 * set, and appLaunch caches a launch until then.
 */
package com.minovex.common.analyze;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.socks.library.KLog;

import java.util.Map;

public final class Analyze {
    private static final String TAG = "Analyze";
    private static final String APPSFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";//AppsFlyer
    /**
     * Set by appLaunch while AppsFlyer has not started; initAppsFlyer sends the cached launch and
     * clears this flag.
     */
    private static boolean hasCacheAppsFlyerAppLaunch = false;
    /**
     * Set only by Builder.enableAppsFlyer; while it is false, initAppsFlyer never starts
     * AppsFlyer.
     */
    private static boolean sIsAppsFlyerNeed = false;
    /**
     * Keeps startTracking to a single run, because both enableAppsFlyer and init call
     * initAppsFlyer.
     */
    private static boolean isAppsFlyerInit = false;
    private static Application sContext;
    private static Tracker sGATracker4UI;
    private static Tracker sGATracker4Service;
    /**
     * Created only when a gaId10 is given, with a 10 percent sample rate; only track10 sends to
     * it.
     */
    private static Tracker sGATracker10;
    private static FirebaseAnalytics sFirebaseAnalytics;
    private static AppEventsLogger sFBLogger;
    /**
     * Set only from a non-null builder listener, so a later build with no listener keeps the
     * earlier one.
     */
    private static Builder.EventListener sUIEventListener;
    private static Builder.EventListener sServiceEventListener;

    private Analyze() {

    }

    /**
     * Called only from Builder.build, after gaId4UI and facebookId have been checked. Facebook is
     * set up first, then Firebase if enabled, then AppsFlyer, which needs the sContext assigned at
     * the top. The UI tracker is always created, while the service and sampled trackers are
     * created only for non-empty ids.
     */
    private static void init(Application context, Builder builder) {
        sContext = context;
        //begin to init
        FacebookSdk.setApplicationId(builder.facebookId);
        FacebookSdk.sdkInitialize(context);
        sFBLogger = AppEventsLogger.newLogger(context);
        if (builder.isFirebaseNeed) {
            sFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        // sContext is set by now, so this can start AppsFlyer when enableAppsFlyer was called
        // before build.
        initAppsFlyer(builder.deviceId);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        sGATracker4UI = analytics.newTracker(builder.gaId4UI);
        if (!TextUtils.isEmpty(builder.gaId4Service)) {
            sGATracker4Service = analytics.newTracker(builder.gaId4Service);
        }
        if (!TextUtils.isEmpty(builder.gaId10)) {
            sGATracker10 = analytics.newTracker(builder.gaId10);
            sGATracker10.setSampleRate(10d);
        }
        if (builder.eventUIListener != null) {
            sUIEventListener = builder.eventUIListener;
        }
        if (builder.eventServiceListener != null) {
            sServiceEventListener = builder.eventServiceListener;
        }

    }

    /**
     * All four conditions must hold. For example, enableAppsFlyer called before build fails on the
     * null sContext, and the start is left to init. The synchronized guard means a second caller
     * sees isAppsFlyerInit already true and does nothing.
     */
    private static synchronized void initAppsFlyer(String deviceId) {
        if (sIsAppsFlyerNeed && !isAppsFlyerInit && sContext != null && deviceId != null) {
            isAppsFlyerInit = true;
            AppsFlyerLib.getInstance().setAndroidIdData(deviceId);
            AppsFlyerLib.getInstance().setDebugLog(false);
            AppsFlyerLib.getInstance().startTracking(sContext, APPSFLYER_KEY);
            // Replays a launch that appLaunch() cached before AppsFlyer started, then clears
            // the cache so it is not sent twice.
            if (hasCacheAppsFlyerAppLaunch) {
                hasCacheAppsFlyerAppLaunch = false;
                AppsFlyerLib.getInstance().trackAppLaunch(sContext, APPSFLYER_KEY);
            }
        }
    }

    /**
     * Sends the bare name to Firebase with no parameters, to Facebook, and to the UI tracker as an
     * event whose category is the name. The UI listener is not called in this form.
     */
    public static void trackUI(String event) {
        KLog.e(TAG, "\t\t" + event);
        if (TextUtils.isEmpty(event)) {
            KLog.e(TAG, "Event name can't be empty !");
            return;
        }
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(event, null);
        }
        if (sFBLogger != null) {
            sFBLogger.logEvent(event);
        }
        if (sGATracker4UI != null) {
            sGATracker4UI.send(getEventBuilder(event));
        }
    }

    /**
     * Delegates with an empty value, so the bundle maps key to "" and the GA label is empty.
     */
    public static void trackUI(String event, String key) {
        trackUI(event, key, "");
    }

    public static void trackUI(String event, String key, String value) {
        KLog.e(TAG, event + "\t\t" + key + "\t\t" + value);
        if (TextUtils.isEmpty(event)) {
            KLog.e(TAG, "Event name can't be empty !");
            return;
        }
        // One bundle serves Firebase and Facebook. For example, ("read","book","John") gives the
        // bundle {book=John} and a GA hit with category read, action book and label John.
        Bundle bundle = getBundle(key, value);
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(event, bundle);
        }

        if (sFBLogger != null) {
            sFBLogger.logEvent(event, bundle);
        }

        if (sGATracker4UI != null) {
            sGATracker4UI.send(getEventBuilder(event, key, value));
        }

        // The listener runs last, after all sends, and only for the key/value forms.
        if (sUIEventListener != null) {
            sUIEventListener.onEvent(event, key, value);
        }
    }

    /**
     * Tracks an event on the service tracker.
     *
     * @param event
     */
    public static void trackService(String event) {
        KLog.e(TAG, "\t\t" + event);
        if (TextUtils.isEmpty(event)) {
            KLog.e(TAG, "Event name can't be empty !");
            return;
        }
        // Unlike trackUI, the service path never reaches Facebook, and it logs an error when no
        // service tracker was configured.
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(event, null);
        }
        if (sGATracker4Service != null) {
            sGATracker4Service.send(getEventBuilder(event));
        } else {
            KLog.e(TAG, "Ga Id 4 Service is empty !");
        }
    }

    public static void trackService(String event, String key) {
        trackService(event, key, "");
    }

    /**
     * Same fan-out as the single-name form, plus the service listener; Facebook still gets
     * nothing.
     */
    public static void trackService(String event, String key, String value) {
        KLog.e(TAG, event + "\t\t" + key + "\t\t" + value);
        if (TextUtils.isEmpty(event)) {
            KLog.e(TAG, "Event name can't be empty !");
            return;
        }
        Bundle bundle = getBundle(key, value);
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(event, bundle);
        }
        if (sGATracker4Service != null) {
            sGATracker4Service.send(getEventBuilder(event, key, value));
        } else {
            KLog.e(TAG, "Ga Id 4 Service is empty !");
        }
        if (sServiceEventListener != null) {
            sServiceEventListener.onEvent(event, key, value);
        }
    }

    /**
     * Goes only to the sampled tracker, so GA keeps about one hit in ten. Firebase, Facebook and
     * the listeners never see these events.
     */
    public static void track10(String event) {
        KLog.e(TAG, "\t\t" + event);
        if (TextUtils.isEmpty(event)) {
            KLog.e(TAG, "Event name can't be empty !");
            return;
        }
        if (sGATracker10 != null) {
            sGATracker10.send(getEventBuilder(event));
        } else {
            KLog.e(TAG, "Ga Id 10 is empty !");
        }
    }

    public static void track10(String event, String key) {
        track10(event, key, "");
    }

    /**
     * The key and value become the GA action and label; no bundle is built here.
     */
    public static void track10(String event, String key, String value) {
        KLog.e(TAG, event + "\t\t" + key + "\t\t" + value);
        if (TextUtils.isEmpty(event)) {
            KLog.e(TAG, "Event name can't be empty !");
            return;
        }
        if (sGATracker10 != null) {
            sGATracker10.send(getEventBuilder(event, key, value));
        } else {
            KLog.e(TAG, "Ga Id 10 is empty !");
        }
    }

    /**
     * If AppsFlyer has not started yet, the launch is cached and replayed by initAppsFlyer. The
     * app_launch UI event is always sent.
     */
    public static void appLaunch() {
        // Once AppsFlyer has started, the launch goes out at once and any cached flag is cleared.
        if (isAppsFlyerInit) {
            hasCacheAppsFlyerAppLaunch = false;
            AppsFlyerLib.getInstance().trackAppLaunch(sContext, APPSFLYER_KEY);
        } else {
            // Before the start, only a flag is kept, so several early calls still produce one
            // replayed launch.
            hasCacheAppsFlyerAppLaunch = true;
        }
        trackUI("app_launch");
    }

    /**
     * Does nothing before build. The screen name stays set on the UI tracker for its later hits.
     */
    public static void screenView(String screenName) {
        if (sGATracker4UI != null) {
            sGATracker4UI.setScreenName(screenName);
            sGATracker4UI.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Builds a bundle with a single string entry.
     */
    private static Bundle getBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * GA hits carry the event name in the category field. The single-name track forms never set an
     * action or label.
     */
    private static Map<String, String> getEventBuilder(String event) {
        return new HitBuilders.EventBuilder().setCategory(event).build();
    }

    private static Map<String, String> getEventBuilder(String event, String key, String value) {
        return new HitBuilders.EventBuilder().setCategory(event).setAction(key).setLabel(value).build();
    }

    /**
     * Collects ids and options for build; only gaId4UI and facebookId are required. The setters
     * store values on this builder, except enableAppsFlyer, which also changes static state in
     * Analyze.
     */
    public static class Builder {
        private String gaId4UI;
        private String gaId4Service;
        private String gaId10;
        private String facebookId;
        private boolean isFirebaseNeed = false;
        private String deviceId;
        private EventListener eventUIListener;
        private EventListener eventServiceListener;

        public void setGAId4UI(String gaId) {
            this.gaId4UI = gaId;
        }

        public void setGaId4Service(String gaId) {
            this.gaId4Service = gaId;
        }

        public void setGaId10(String gaId) {
            this.gaId10 = gaId;
        }

        public void setFacebookId(String facebookId) {
            this.facebookId = facebookId;
        }

        public void enableFirebase() {
            this.isFirebaseNeed = true;
        }

        /**
         * Marks AppsFlyer as needed for all of Analyze and tries to start it at once. The attempt
         * succeeds only if an earlier build already set the context; otherwise init starts it
         * later.
         */
        public void enableAppsFlyer(String deviceId) {
            this.deviceId = deviceId;
            sIsAppsFlyerNeed = true;
            initAppsFlyer(this.deviceId);
        }

        public void setUIEventListener(EventListener listener) {
            this.eventUIListener = listener;
        }

        public void setServiceEventListener(EventListener listener) {
            this.eventServiceListener = listener;
        }

        /**
         * Throws IllegalArgumentException for a null or empty gaId4UI or facebookId before any SDK
         * is touched.
         */
        public void build(Application context) {
            if (TextUtils.isEmpty(gaId4UI)) {
                throw new IllegalArgumentException("gaId4UI is necessary !");
            }
            if (TextUtils.isEmpty(facebookId)) {
                throw new IllegalArgumentException("facebook Id is necessary !");
            }
            init(context, this);
        }

        /**
         * Receives the event, key and value of the three-argument trackUI and trackService calls.
         */
        public interface EventListener {
            void onEvent(String event, String key, String value);
        }
    }
}
