/*
 * Stand-in for the Facebook SDK (login, share, Graph), which the app uses only as a sign-in and
 * sharing service: see FacebookActivity.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
