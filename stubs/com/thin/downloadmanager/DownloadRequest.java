/*
 * Stand-in for thin-downloadmanager (com.thin.downloadmanager): what to download, where to, and
 * who to tell.
 */
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    final Uri uri;
    Uri destinationUri;
    RetryPolicy retryPolicy = new DefaultRetryPolicy(5000, 1, 1f);
    boolean deleteDestinationFileOnFailure = true;
    Priority priority = Priority.NORMAL;
    DownloadStatusListener listener;
    volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDeleteDestinationFileOnFailure(boolean delete) {
        deleteDestinationFileOnFailure = delete;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
