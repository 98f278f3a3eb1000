/*
 * Stand-in for Facebook Audience Network (audience-network-sdk), which no registry serves with the
 * members the app calls: only those members. Loads are answered by the rule in
 * standin.ads.PlaceholderAds (an empty placement id gets no fill) and ads show a plain placeholder.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
