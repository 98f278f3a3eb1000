/*
 * Signs the user into Firebase anonymously through one lazily created shared instance. signIn
 * first asks the base class's shouldSignIn, so a call made while the status is not 0 starts
 * nothing, then calls signInAnonymously. A failed task goes to LoginManager's anonymous-failure
 * handler instead of the base user-failure one, while success only logs.
 */
package kjv.bible.study.record.handler;

import android.app.Activity;
import android.content.Intent;

import com.socks.library.KLog;

import kjv.bible.study.record.LoginManager;

public class AnonymouslyAuthHandler extends BaseAuthHandler {
    private AnonymouslyAuthHandler() {
    }

    private static AnonymouslyAuthHandler sInstance = null;
    public static AnonymouslyAuthHandler getInstance() {
        if(sInstance == null) {
            sInstance = new AnonymouslyAuthHandler();
        }
        return sInstance;
    }

    /**
     * Anonymous sign-in launches no activity, so there is no activity result to handle here.
     */
    @Override
    public void handleAuthData(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void signIn(Activity activity) {

        if(shouldSignIn()) {
            KLog.d("LoginManager", "AnonymouslyAuthHandler signIn()");
            mAuth.signInAnonymously()
                    .addOnCompleteListener(task -> {
                        if(!task.isSuccessful() ) {
                            onAuthFailed();
                        } else {
                            KLog.d("LoginManager", "Successful");
                        }
                    });
        }
    }

    @Override
    public void signOut() {
        mAuth.signOut();
    }

    /**
     * Replaces the base failure path so that anonymous failures are reported separately from user
     * sign-in failures.
     */
    @Override
    protected void onAuthFailed() {
        LoginManager.onAnonymouslySignInFailed();
    }
}
