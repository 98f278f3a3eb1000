/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth): the signed-in local account.
 * Its uid, and its ID token, are "<provider id>:<account>" ("anonymous:<id>" for an anonymous
 * one); the name is the account up to any '@', the e-mail the account if it has an '@'.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class FirebaseUser {
    final String provider;
    final String account;

    FirebaseUser(String provider, String account) {
        this.provider = provider;
        this.account = account;
    }

    public String getUid() {
        return (provider == null ? "anonymous" : provider) + ":" + account;
    }

    public String getDisplayName() {
        int at = account.indexOf('@');
        return at < 0 ? account : account.substring(0, at);
    }

    public String getEmail() {
        return account.indexOf('@') < 0 ? null : account;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    /** The providers the user signed in with: none for an anonymous user. */
    public List<String> getProviders() {
        return provider == null ? Collections.<String>emptyList() : Collections.singletonList(provider);
    }

    public Task<GetTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(getUid()));
    }
}
