/*
 * Stand-in for thin-downloadmanager (com.thin.downloadmanager), which no registry serves: how long
 * one attempt may wait, and whether another attempt follows a timeout.
 */
package com.thin.downloadmanager;

public interface RetryPolicy {
    int getCurrentTimeout();

    /** Counts a timed-out attempt; true if one more may follow (with the grown timeout). */
    boolean retry();
}
