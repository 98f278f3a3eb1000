/*
 * Stand-in for Flurry analytics: records nothing; see FlurryAgent.
 */
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
