/*
 * Stand-in for the Facebook SDK (login): starts the login screen (FacebookActivity) and turns its
 * answer into the current AccessToken ("facebook.com:<account>") and a callback: success with the
 * named local account, cancel when none is named.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String account = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ACCOUNT);
            if (resultCode == Activity.RESULT_OK && account != null) {
                AccessToken token = new AccessToken("facebook.com:" + account, account);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Login failed"));
            }
        });
    }
}
