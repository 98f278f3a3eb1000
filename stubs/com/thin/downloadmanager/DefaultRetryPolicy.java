/*
 * Stand-in for thin-downloadmanager (com.thin.downloadmanager): a timeout that grows by the
 * multiplier after each timed-out attempt, for up to maxNumRetries further attempts.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {
    private final int maxNumRetries;
    private final float backoffMultiplier;
    private int currentTimeoutMs;
    private int retryCount;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public boolean retry() {
        retryCount++;
        currentTimeoutMs += (int) (currentTimeoutMs * backoffMultiplier);
        return retryCount <= maxNumRetries;
    }
}
