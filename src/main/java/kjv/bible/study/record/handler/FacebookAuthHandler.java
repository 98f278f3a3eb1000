/*
 * Links a Facebook login to Firebase. init binds the layout's login button to a callback manager,
 * and the hosting activity must forward its results through handleAuthData. A successful Facebook
 * login stores the access token and, if shouldSignIn allows, exchanges it for a Firebase
 * credential. A cancel, an error or a failed Firebase sign-in all end in onAuthFailed, which also
 * logs out of Facebook once a token has been received. In this file LoginManager is the Facebook
 * SDK class, while the base class's calls go to the app's own LoginManager.
 */
package kjv.bible.study.record.handler;

import android.app.Activity;
import android.content.Intent;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.minovex.common.analyze.Analyze;
import com.socks.library.KLog;

import java.util.Arrays;

public class FacebookAuthHandler extends BaseAuthHandler {

    private CallbackManager mCallbackManager;
    private static FacebookAuthHandler sInstance = null;
    private AccessToken mFacebookToken;

    public static FacebookAuthHandler getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookAuthHandler();
        }
        return sInstance;
    }

    private FacebookAuthHandler() {
    }

    /**
     * Must run before handleAuthData, since it creates mCallbackManager. Calling it again creates
     * a new manager and registers a new callback on the button.
     */
    public void init(Activity activity) {
        LoginButton loginButton = activity.findViewById(R.id.facebook_signin_button);
        if (loginButton == null) {
            throw new IllegalArgumentException("The layout must have a facebook login button!!!");
        }

        mCallbackManager = CallbackManager.Factory.create();

        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token is stored before the status check, so it is set even when no Firebase
                // sign-in starts.
                mFacebookToken = loginResult.getAccessToken();

                if (shouldSignIn()) {
                    handleFacebookAccessToken();
                    KLog.e("LoginManager", "Facebook login success ,start firebase login" + loginResult);
                    Analyze.trackUI("login_result", "facebook", "success");
                }
            }

            @Override
            public void onCancel() {
                onAuthFailed();
                KLog.e("LoginManager", "Facebook login cancel ");
                Analyze.trackUI("login_result", "facebook", "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                onAuthFailed();
                KLog.e("LoginManager", "Facebook login error " + error.getMessage());
                Analyze.trackUI("login_result", "facebook", "failed");
            }
        });


    }

    @Override
    public void handleAuthData(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Facebook login starts from the button set up in init, so this method does nothing.
     */
    @Override
    public void signIn(Activity activity) {

    }

    @Override
    public void signOut() {
        // Signing out of Firebase alone would leave the Facebook session active, so the SDK's
        // logOut clears that session as well.
        mAuth.signOut();
        LoginManager.getInstance().logOut();
    }

    private void handleFacebookAccessToken() {
        // The Facebook access token string becomes the Firebase credential. On success nothing is
        // needed here beyond analytics.
        AuthCredential credential = FacebookAuthProvider.getCredential(mFacebookToken.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        onAuthFailed();
                        Analyze.trackUI("login_result", "firebase", "failed");
                    } else {
                        Analyze.trackUI("login_result", "firebase", "success");

                    }

                });
    }

    @Override
    protected void onAuthFailed() {
        super.onAuthFailed();
        KLog.e("LoginManager", "Facebook onAuthFailed");
        // The app-level failure report runs first, and the Facebook logout happens only when a
        // token was received.
        if(mFacebookToken != null)
            LoginManager.getInstance().logOut();
    }
}
