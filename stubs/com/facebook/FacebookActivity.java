/*
 * Stand-in for the Facebook SDK (login, share, Graph), which the app uses only as a sign-in and
 * sharing service: the Facebook login screen. It answers at once with the local account that the
 * setting signin.facebook.account (a Java system property, which a test may set) names, or
 * cancels when none is named.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class FacebookActivity extends Activity {
    public static final String ACCOUNT_SETTING = "signin.facebook.account";
    public static final String EXTRA_ACCOUNT = "com.facebook.account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty(ACCOUNT_SETTING);
        if (TextUtils.isEmpty(account)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        }
        finish();
    }
}
