/*
 * Stand-in for thin-downloadmanager (com.thin.downloadmanager), which no registry serves:
 * downloads each request over HTTP (OkHttp, through the app's server setting) on a background
 * thread, higher priorities first, into the destination Uri's file, and reports progress,
 * completion and failure (with a code and a message) on the main thread. A cancelled download
 * fails with ERROR_DOWNLOAD_CANCELLED.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import com.minovex.library.base.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ThinDownloadManager {
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_DOWNLOAD_CANCELLED = 1008;
    public static final int ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES = 1009;

    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private static final OkHttpClient sClient = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), r -> {
                Thread thread = new Thread(r, "ThinDownloadManager");
                thread.setDaemon(true);
                return thread;
            });

    public ThinDownloadManager() {
        executor.allowCoreThreadTimeOut(true);
    }

    public int add(DownloadRequest request) {
        Task task = new Task(sNextId.getAndIncrement(), request);
        tasks.put(task.id, task);
        executor.execute(task);
        return task.id;
    }

    public void cancel(int id) {
        Task task = tasks.get(id);
        if (task != null) {
            task.cancel();
        }
    }

    public void cancelAll() {
        for (Task task : tasks.values()) {
            task.cancel();
        }
    }

    private final class Task implements Runnable, Comparable<Task> {
        final int id;
        final DownloadRequest request;
        private volatile Call call;
        private int lastProgress = -1;

        Task(int id, DownloadRequest request) {
            this.id = id;
            this.request = request;
        }

        void cancel() {
            request.cancelled = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }

        @Override
        public void run() {
            File file = new File(request.destinationUri.getPath());
            try {
                while (true) {
                    try {
                        download(file);
                        deliver(() -> request.listener.onDownloadComplete(id));
                        return;
                    } catch (SocketTimeoutException e) {
                        if (request.cancelled || !request.retryPolicy.retry()) {
                            throw e;
                        }
                    }
                }
            } catch (DownloadException e) {
                fail(file, e.code, e.getMessage());
            } catch (SocketTimeoutException e) {
                fail(file, request.cancelled ? ERROR_DOWNLOAD_CANCELLED : ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES,
                        request.cancelled ? "Download cancelled" : "Connection timed out after retries");
            } catch (IOException e) {
                fail(file, request.cancelled ? ERROR_DOWNLOAD_CANCELLED : ERROR_HTTP_DATA_ERROR,
                        request.cancelled ? "Download cancelled" : String.valueOf(e.getMessage()));
            } finally {
                tasks.remove(id);
            }
        }

        private void download(File file) throws IOException {
            if (request.cancelled) {
                throw new DownloadException(ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
            }
            int timeout = request.retryPolicy.getCurrentTimeout();
            OkHttpClient client = sClient.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            call = client.newCall(new Request.Builder()
                    .url(ServerSetting.resolve(request.uri.toString())).build());
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new DownloadException(ERROR_UNHANDLED_HTTP_CODE,
                            "Unhandled HTTP response:" + response.code() + " message:" + response.message());
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                OutputStream out;
                try {
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    throw new DownloadException(ERROR_FILE_ERROR, "Cannot write " + file + ": " + e.getMessage());
                }
                try (InputStream in = body.byteStream(); OutputStream o = out) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (request.cancelled) {
                            throw new DownloadException(ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
                        }
                        o.write(buffer, 0, n);
                        done += n;
                        progress(total, done);
                    }
                }
            }
        }

        private void progress(long total, long done) {
            if (total <= 0) {
                return;
            }
            int percent = (int) (done * 100 / total);
            if (percent != lastProgress) {
                lastProgress = percent;
                deliver(() -> request.listener.onProgress(id, total, done, percent));
            }
        }

        private void fail(File file, int code, String message) {
            if (request.deleteDestinationFileOnFailure) {
                file.delete();
            }
            deliver(() -> request.listener.onDownloadFailed(id, code, message));
        }

        private void deliver(Runnable report) {
            if (request.listener != null) {
                mainHandler.post(report);
            }
        }
    }

    private static final class DownloadException extends IOException {
        final int code;

        DownloadException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
