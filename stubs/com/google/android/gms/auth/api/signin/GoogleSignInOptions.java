/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call. The stand-in's sign-in
 * needs none of the options asked for.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
