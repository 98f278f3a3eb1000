/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
