/*
 * Signs into Firebase with a Google account. init builds one GoogleApiClient that requests an ID
 * token, email and profile. signIn then launches the Google sign-in activity, and the hosting
 * activity must pass its result to handleAuthData. A successful result's ID token is exchanged for
 * a Firebase credential. A failed result, a failed Firebase sign-in or a client connection failure
 * each call onAuthFailed. reset disconnects and drops the client, so the next init builds a fresh
 * one.
 */
package kjv.bible.study.record.handler;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.minovex.common.analyze.Analyze;
import com.tencent.bugly.crashreport.CrashReport;

public class GoogleAuthHandler extends BaseAuthHandler {
    /**
     * Request code that ties the launched sign-in activity to its result in handleAuthData.
     * Results with other codes are ignored.
     */
    private static final int RC_SIGN_IN = 9001;

    private GoogleApiClient mGoogleApiClient;
    private static GoogleAuthHandler sInstance = null;
    private String mGoogleUserId = null;

    private GoogleAuthHandler() {
    }

    public static GoogleAuthHandler getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleAuthHandler();
        }
        return sInstance;
    }

    public void init(FragmentActivity activity) {

        // Builds the client only once. A second init before reset keeps the client bound to the
        // first activity.
        if (mGoogleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(activity.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .requestProfile()
                    .build();

            try {
                mGoogleApiClient = new GoogleApiClient.Builder(activity)
                        .enableAutoManage(activity, connectionResult -> {
                            onAuthFailed();
                        })
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } catch (Exception e) {
                // A build failure is sent to crash reporting and leaves mGoogleApiClient null
                // until a later init succeeds.
                CrashReport.postCatchedException(e);
            }

        }
    }

    public void reset(FragmentActivity activity) {
        if (mGoogleApiClient != null) {
            try {
                // Auto-management is stopped only for an activity that is still alive.
                // Disconnecting and clearing the field run either way, unless one of them throws,
                // which leaves the field set.
                if (activity != null && !activity.isFinishing()) {
                    mGoogleApiClient.stopAutoManage(activity);
                }
                mGoogleApiClient.disconnect();
                mGoogleApiClient = null;
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public void handleAuthData(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
                // Counted as a success once Google returns an account, before the Firebase step
                // finishes.
                Analyze.trackUI("login_result", "google", "success");
            } else {
                onAuthFailed();
                Analyze.trackUI("login_result", "google", "failed");
                Analyze.trackService("google_login_failed_result", result.getStatus().getStatusMessage());
            }

        }
    }

    @Override
    public void signIn(Activity activity) {
        if (shouldSignIn()) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    @Override
    public void signOut() {
        mAuth.signOut();
        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Uses only the ID token; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        onAuthFailed();
                        Analyze.trackUI("login_result", "firebase", "failed");
                    } else {
                        // The Google account id is stored only after Firebase accepts the
                        // credential.
                        mGoogleUserId = acct.getId();
                        Analyze.trackUI("login_result", "firebase", "success");

                    }

                });
    }
}
