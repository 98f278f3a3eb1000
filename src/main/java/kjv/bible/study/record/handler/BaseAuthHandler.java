/*
 * Base for the sign-in handlers. Each subclass uses the shared FirebaseAuth instance, calls
 * shouldSignIn before starting so that a call made while LoginManager's status is not 0 starts
 * nothing, and reports failures through onAuthFailed.
 */
package kjv.bible.study.record.handler;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;

import kjv.bible.study.record.LoginManager;

public abstract class BaseAuthHandler {
    protected FirebaseAuth mAuth = FirebaseAuth.getInstance();
    public abstract void handleAuthData(int requestCode, int resultCode, Intent data);
    public abstract void signIn(Activity activity);
    public abstract void signOut();

    // Only starts a sign-in from status 0, and marks it as in progress (status 1).
    protected boolean shouldSignIn() {
        boolean shouldSignIn =  LoginManager.getStatus() == 0;
        if(shouldSignIn) {
            LoginManager.setStatus(1);
        }
        return shouldSignIn;
    }

    /**
     * Default failure path, which subclasses override to report differently or to add cleanup.
     */
    protected void onAuthFailed() {
        LoginManager.onUserSignInFailed();
    }
}
