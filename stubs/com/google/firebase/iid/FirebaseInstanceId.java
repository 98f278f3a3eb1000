/*
 * Stand-in for Firebase Instance ID: there is no Firebase messaging service here, so no token has
 * been issued and getToken answers null, as the real call does before registration.
 */
package com.google.firebase.iid;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
