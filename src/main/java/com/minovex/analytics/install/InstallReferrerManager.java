/*
 * Works out, once per install, where the app install came from by running two lookups in parallel:
 * the Play install referrer service and Facebook's deferred app link. getInstallReferrerIfNeed
 * starts both asynchronous lookups. Each callback reports a traffic_sources event through DataSDK,
 * records the promotion value and calls the matching DataSDK install-source hook. Four instance
 * flags shared by the two callbacks record whether each lookup has answered and whether it
 * reported a real source. Only the callback that finishes second can report not_set, and only when
 * neither produced a source.
 */
package com.minovex.analytics.install;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.minovex.analytics.DataSDK;
import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

public class InstallReferrerManager {

    /**
     * Kept in a field so the asynchronous setup callback can read the referrer and close the
     * connection.
     */
    private InstallReferrerClient mReferrerClient;
    /**
     * Google Ads campaign id taken from the referrer's campaignid= piece. It stays empty when
     * there is none and is sent as the event value for the google_ad source.
     */
    private String campaignId = "";

    /**
     * Set when the Facebook callback reported a marketing or other target URL. The Google callback
     * checks it before reporting not_set.
     */
    private boolean isFacebookSend = false;

    /**
     * True once the Google callback reported google_ad or a utm value. While it is false, the
     * Facebook callback may fall back to not_set.
     */
    private boolean isGoogleSend = false;

    /**
     * Set as soon as referrer setup finishes with any response code, so a non-OK result still
     * counts as Google having answered without a source.
     */
    private boolean isGoogleIn = false;

    /**
     * Set on entry to the Facebook callback, whether or not any app link data came back.
     */
    private boolean isFacebookIn = false;


    /**
     * Calls made before DataSDK is initialised return without marking the install, so a later call
     * can still run. Results arrive later on the two callbacks, not before this method returns.
     */
    public void getInstallReferrerIfNeed() {
        // Only the absence of the preference key marks a first install; its stored value is never
        // read.
        boolean isFirstInstall  = !Preferences.contains("minovexAnalyticsIsFirstInstall");
        if (!isFirstInstall || !DataSDK.getInstance().mIsInit) {
            return;
        }
        // Marked before either lookup starts, so attribution runs at most once per install even if
        // both lookups fail or never answer.
        Preferences.setBoolean("minovexAnalyticsIsFirstInstall", false);

        try {
            mReferrerClient = InstallReferrerClient.newBuilder(DataSDK.getContext()).build();
            mReferrerClient.startConnection(
                    new InstallReferrerStateListener() {
                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            isGoogleIn = true;
                            switch (responseCode) {
                                case InstallReferrerClient.InstallReferrerResponse.OK:
                                    // Connection established
                                    try {
                                        if (mReferrerClient == null) {
                                            return;
                                        }
                                        ReferrerDetails response = mReferrerClient.getInstallReferrer();
                                        if (response != null) {
                                            String source = "";
                                            String referrerUrl = response.getInstallReferrer();
                                            StringBuilder others = new StringBuilder();
                                            if (referrerUrl != null) {
                                                // Occurrences of not%20set are first rewritten to
                                                // not_set so the check below catches them. Example:
                                                // utm_source=google-play&utm_medium=organic gives
                                                // source google-play and others utm_medium=organic.
                                                String[] strings = referrerUrl.replaceAll("(not%20set)", "not_set").split("&");
                                                // split drops trailing empty strings, so zero pieces
                                                // occur only when the referrer consists of '&'
                                                // characters alone. An empty referrer gives one
                                                // empty piece.
                                                if (strings.length != 0) {
                                                    for (String str : strings) {
                                                        if (str == null) {
                                                            continue;
                                                        }
                                                        // Matched with contains and stripped with replace,
                                                        // so the key may sit anywhere in the piece and every
                                                        // occurrence is removed.
                                                        if (str.contains("utm_source=")) {
                                                            source = str.replace("utm_source=","");
                                                            source = source == null ? "" : source;
                                                        } else if (str.contains("campaignid=")) {
                                                            campaignId = str.replace("campaignid=","");
                                                            campaignId = campaignId == null? "" : campaignId;
                                                            // A campaignid piece sets source to google_ad,
                                                            // overriding an earlier utm_source. A later
                                                            // utm_source piece overrides it in turn.
                                                            source = "google_ad";
                                                        } else {
                                                            others.append(str).append(", ");
                                                        }
                                                    }
                                                    // Drops the trailing ", " left by the loop, e.g. "a,
                                                    // b, " becomes "a, b".
                                                    if (others.length() >= 2) {
                                                        others = new StringBuilder(others.substring(0, others.length() - 2));
                                                    }
                                                } else {
                                                    // This label contains no not_set, so it is reported
                                                    // below as an ordinary utm source.
                                                    source = "referrer_length_zero";
                                                }
                                            } else {
                                                source ="not_set_referrer";
                                            }

                                            // google_ad reports the campaign id as its value. Any
                                            // other source without not_set reports the remaining
                                            // pieces. Sources containing not_set fall through to
                                            // the shared not_set rule.
                                            if ("google_ad".equals(source)) {
                                                isGoogleSend = true;
                                                DataSDK.report("traffic_sources", source, campaignId);
                                                DataSDK.getParameter().setPromotionAndSendToServerIfNeed(source);
                                                DataSDK.getInstance().onGoogleAdInstall("traffic_sources", source, campaignId);
                                            }else if (!source.contains("not_set")) {
                                                isGoogleSend = true;
                                                DataSDK.report("traffic_sources", source, others.toString());
                                                DataSDK.getParameter().setPromotionAndSendToServerIfNeed(source);
                                                DataSDK.getInstance().onGetUtmSourceInstallSource("traffic_sources", source, others.toString());
                                            } else {
                                                isGoogleSend = false;
                                                // Reports only when Facebook has already answered
                                                // without a source; otherwise the Facebook callback
                                                // does it on arrival.
                                                if (isFacebookIn && !isFacebookSend) {
                                                    DataSDK.report("traffic_sources", "not_set", "not_set");
                                                    DataSDK.getParameter().setPromotionAndSendToServerIfNeed("not_set");
                                                    DataSDK.getInstance().onGetNotSetInstallSource("traffic_sources", "not_set", "not_set");
                                                }
                                            }
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Runs after every OK read, including when the read
                                        // throws.
                                        if (mReferrerClient != null) {
                                            mReferrerClient.endConnection();
                                        }
                                    }
                                    break;
                                // This case and the developer-error and unavailable cases report
                                // nothing. isGoogleSend stays false, so a Facebook callback that
                                // finds no link data reports not_set.
                                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                    try {
                                        mReferrerClient.endConnection();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                    try {
                                        mReferrerClient.endConnection();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {

                        }
                    });

            // Without an initialised Facebook SDK, isFacebookIn never becomes true, so the Google
            // callback never reports not_set.
            if (FacebookSdk.isInitialized()) {
                AppLinkData.fetchDeferredAppLinkData(DataSDK.getContext(),
                        appLinkData -> {
                            try {
                                isFacebookIn = true;
                                KLog.e("DataSDK", "------------begin to print facebook install_analyze------------");
                                if (appLinkData == null) {
                                    // Mirrors the Google rule: not_set is sent only when Google
                                    // has already answered without a source.
                                    if (isGoogleIn && !isGoogleSend) {
                                        isFacebookSend = false;
                                        DataSDK.report("traffic_sources", "not_set", "not_set");
                                        DataSDK.getParameter().setPromotionAndSendToServerIfNeed("not_set");
                                        DataSDK.getInstance().onGetNotSetInstallSource("traffic_sources", "not_set", "not_set");
                                    }
                                } else {
                                    Bundle argumentBundle = appLinkData.getArgumentBundle();
                                    if (argumentBundle != null) {
                                        String targetUrl = argumentBundle.getString("target_url");
                                        // A bundle without target_url reports nothing and leaves
                                        // isFacebookSend false, so a later Google not_set result
                                        // is still reported.
                                        if (targetUrl != null) {
                                            // Both branches record the promotion as facebook. Only
                                            // the event key (marketing or others) and the DataSDK
                                            // hook depend on the URL scheme.
                                            if (targetUrl.startsWith("marketing://")) {
                                                isFacebookSend = true;
                                                String fbSource = "marketing";
                                                DataSDK.report("traffic_sources", fbSource, targetUrl);
                                                DataSDK.getParameter().setPromotionAndSendToServerIfNeed("facebook");
                                                DataSDK.getInstance().onGetFbInstallSource("traffic_sources", fbSource, targetUrl);
                                            } else {
                                                isFacebookSend = true;
                                                String fbSource = "others";
                                                DataSDK.report("traffic_sources", fbSource, targetUrl);
                                                DataSDK.getParameter().setPromotionAndSendToServerIfNeed("facebook");
                                                DataSDK.getInstance().onGetFbOtherInstallSource("traffic_sources", fbSource, targetUrl);
                                            }
                                        }
                                    } else {

                                        if (isGoogleIn && !isGoogleSend) {
                                            isFacebookSend = false;
                                            DataSDK.report("traffic_sources", "not_set", "not_set");
                                            DataSDK.getParameter().setPromotionAndSendToServerIfNeed("not_set");
                                            DataSDK.getInstance().onGetNotSetInstallSource("traffic_sources", "not_set", "not_set");
                                        }
                                    }
                                    KLog.e("DataSDK", "------------end to print facebook install_analyze------------");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
            } else {
                KLog.e("DataSDK", "FacebookSdk is not init, not send any thing, for not crash");
            }
            KLog.e("DataSDK", "------------end to print install_analyze------------");
        } catch (Exception e) {
            // Covers only failures while starting the lookups on the calling thread. Callback code
            // runs later and handles its own exceptions.
            DataSDK.report("my_install_receiver_exception", "", "");
            DataSDK.getParameter().setPromotionAndSendToServerIfNeed("receive_exception");
        }
    }
}
