package com.minovex.library.ads.listener;

/**
 * Receives the exceptions the library catches, for crash reporting.
 */
public interface CrashReportListener {

    void postException(Throwable throwable);
}
