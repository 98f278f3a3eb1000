/*
 * Stand-in for Google Play services (sign-in): the Google sign-in screen. It answers at once with
 * the local account that the setting signin.google.account (a Java system property, which a test
 * may set) names, its id token being "google.com:<account>", or cancels when none is named.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class SignInHubActivity extends Activity {
    public static final String ACCOUNT_SETTING = "signin.google.account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty(ACCOUNT_SETTING);
        if (TextUtils.isEmpty(account)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra(zze.EXTRA_ID, account)
                    .putExtra(zze.EXTRA_ID_TOKEN, "google.com:" + account));
        }
        finish();
    }
}
