/*
 * Stand-in for the Facebook SDK (login, share, Graph): the session of the signed-in local account;
 * its token is "facebook.com:<account>". Kept in memory for the life of the process.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken sCurrent;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
