/*
 * Stand-in for Google Play services (sign-in), which no registry serves at the version the app
 * was written against: only the members the app and its own zzc/zzn call.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, false);

    private final String serverClientId;
    private final boolean email;
    private final boolean profile;

    private GoogleSignInOptions(String serverClientId, boolean email, boolean profile) {
        this.serverClientId = serverClientId;
        this.email = email;
        this.profile = profile;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean email;
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            email = options.email;
            profile = options.profile;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, email, profile);
        }
    }
}
