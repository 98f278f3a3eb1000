/*
 * Records where the app install came from, once per process while the shared App flag stays false.
 * It takes utm_source and the other parameters from the Play install-referrer broadcast and sends
 * them as an "install_analyzeV3" event. It then asks Facebook for deferred app-link data and sends
 * a Facebook event, or a "not_set" event when neither source gave anything. The field
 * isSendAnalyze carries the referrer outcome into that asynchronous callback.
 */
package kjv.bible.study.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.applinks.AppLinkData;
import com.minovex.common.analyze.Analyze;
import com.socks.library.KLog;

import kjv.bible.study.base.App;

public class MyInstallReceiver extends BroadcastReceiver {

	/**
	 * Set before the Facebook fetch starts and read in its callback, so the callback knows whether
	 * a referrer event was already sent.
	 */
	private boolean isSendAnalyze = false;

	@Override
	public void onReceive(final Context context, Intent intent) {
		if(context != null && !App.hasSendInstallReferrer) {
			// The flag is set before any parsing, so a later broadcast is ignored even if this one
			// throws into the empty catch.
			App.hasSendInstallReferrer = true;
			try {
				KLog.e("------------begin to print install_analyze------------");
				String utm_source = "";
				String source = "";
				if(intent != null) {
					String action = intent.getAction();
					Bundle extras = intent.getExtras();
					String referrer = "";
					if ("com.android.vending.INSTALL_REFERRER".equals(action) && extras != null) {
						referrer = extras.getString("referrer");
						if(referrer != null && !referrer.equals("null")) {
							// The parentheses are a regex group, so only the literal text
							// "not%20set" is replaced. Such a referrer yields a utm_source
							// containing "not_set", and the check below then suppresses the
							// referrer event.
							referrer = referrer.replaceAll("(not%20set)","not_set");
							String[] split = referrer.split("&");
							if(split.length == 0) {
								utm_source = "referrer_length_zero";
								source = "";
							}else {
								// Example: "utm_source=google-play&utm_medium=organic" gives
								// utm_source "google-play" and source "utm_medium=organic, ",
								// which is trimmed below.
								for(String content : split) {
									if(content != null) {
										if(content.contains("utm_source=")) {
											utm_source = content.replace("utm_source=","");
											if(utm_source == null) {
												utm_source = "";
											}
										}else {
											source = source + content + ", ";
										}
									}
								}
								// Drops the trailing ", " left by the last appended part.
								if(source.length() >= 2) {
									source = source.substring(0, source.length()-2);
								}

							}
						}else {
							utm_source = "not_set_referrer";
							source = "";
						}
					}
				}
				// When the intent is null or has another action, utm_source stays empty and an
				// event with empty values is still sent.
				if(!utm_source.contains("not_set")) {
					Analyze.trackUI("install_analyzeV3", utm_source, source);
					isSendAnalyze = true;
				}else {
					isSendAnalyze = false;
				}
				AppLinkData.fetchDeferredAppLinkData(
						context,
						appLinkData -> {
							KLog.e("------------begin to print facebook install_analyze------------");
							if (appLinkData == null) {
								if(!isSendAnalyze) {
									Analyze.trackUI("install_analyzeV3", "not_set", "not_set");
								}
							}else {
								Bundle argumentBundle = appLinkData.getArgumentBundle();
								if(argumentBundle != null) {
									String targetUrl = argumentBundle.getString("target_url");
									// The target_url event is sent whether or not a referrer event
									// was already sent.
									if(targetUrl != null) {
										String fbSource = "facebook_" + "target_url";
										Analyze.trackUI("install_analyzeV3", fbSource, targetUrl);
									}
								}else {
									if(!isSendAnalyze) {
										Analyze.trackUI("install_analyzeV3", "not_set", "not_set");
									}
								}
								KLog.e("------------end to print facebook install_analyze------------");
							}
						}
				);
				KLog.e("------------end to print install_analyze------------");
			}catch (Exception e) {
			}
		}
	}

}
