/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth), which no registry serves: a
 * provider's token, "<provider id>:<local account>" as the sign-in stand-ins hand it out. See
 * FirebaseAuth.
 */
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }
}
