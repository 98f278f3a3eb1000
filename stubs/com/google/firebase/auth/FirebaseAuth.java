/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth), which no registry serves: signs
 * in the local account that a credential names ("<provider id>:<account>", as the Google and
 * Facebook sign-in stand-ins answer), or, anonymously, the id the setting signin.firebase.anonymous
 * (a Java system property) names; fails otherwise. The signed-in user is kept on the device (in
 * the app's preferences "standin.firebase.auth"), so it is still signed in at the next start; auth
 * state listeners hear of every change on the main thread, and once when they are added.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public static final String ANONYMOUS_SETTING = "signin.firebase.anonymous";
    private static FirebaseAuth sInstance;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
            SharedPreferences store = store();
            String account = store == null ? null : store.getString("account", null);
            if (account != null) {
                sInstance.currentUser = new FirebaseUser(store.getString("provider", null), account);
            }
        }
        return sInstance;
    }

    /** The device's store of the signed-in user, in the app's own preferences. */
    private static SharedPreferences store() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences("standin.firebase.auth", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String prefix = credential.getProvider() + ":";
        String token = credential.token;
        if (token == null || !token.startsWith(prefix) || token.length() == prefix.length()) {
            return Tasks.forException(new IllegalArgumentException("The credential names no local account"));
        }
        return signIn(new FirebaseUser(credential.getProvider(), token.substring(prefix.length())));
    }

    public Task<AuthResult> signInAnonymously() {
        String id = System.getProperty(ANONYMOUS_SETTING);
        if (TextUtils.isEmpty(id)) {
            return Tasks.forException(new IllegalStateException("No local anonymous account is named by " + ANONYMOUS_SETTING));
        }
        return signIn(new FirebaseUser(null, id));
    }

    public void signOut() {
        setUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        setUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    private void setUser(FirebaseUser user) {
        currentUser = user;
        SharedPreferences store = store();
        if (store != null) {
            store.edit().clear().putString("provider", user == null ? null : user.provider)
                    .putString("account", user == null ? null : user.account).apply();
        }
        for (AuthStateListener listener : listeners) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
        }
    }
}
