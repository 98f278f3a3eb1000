/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth): see FirebaseUser.getToken.
 */
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
