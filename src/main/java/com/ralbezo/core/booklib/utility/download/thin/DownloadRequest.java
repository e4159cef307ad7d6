/*
 * Holds the settings of one HTTP or HTTPS download as a fluent builder in which each setter
 * returns the same object so calls can be chained. ThinDownloadManager reads the source,
 * destination, priority and retry values, and it writes the id and the cancel flag, which is why
 * those two are package-private.
 */
package com.ralbezo.core.booklib.utility.download.thin;

import android.net.Uri;

/**
 * One file to download: where from, where to, how often to retry and whom to tell.
 */
public class DownloadRequest {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private final Uri uri;
    /**
     * Has no default, and ThinDownloadManager calls getPath on it, so it must be set before the
     * request is added.
     */
    private Uri destinationURI;
    private Priority priority = Priority.NORMAL;
    /**
     * Zero means a single try, because the manager makes retryAttempts + 1 tries in all.
     */
    private int retryAttempts = 0;
    private long retryWaitInterval = 0;
    private DownloadStatusListener listener;
    /**
     * Zero until ThinDownloadManager.add assigns the next id.
     */
    int downloadId;
    /**
     * Volatile because cancelAll sets it on the caller's thread while the worker thread and the
     * main-thread reports read it.
     */
    volatile boolean cancelled = false;

    public DownloadRequest(Uri uri) {
        if (uri == null) throw new NullPointerException("uri");
        String scheme = uri.getScheme();
        // A URI without a scheme fails too, and the match ignores case, so HTTPS passes.
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        this.destinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * How many times a failed download is tried again.
     */
    public DownloadRequest setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
        return this;
    }

    /**
     * Milliseconds to wait before each retry.
     */
    public DownloadRequest setRetryWaitInterval(long retryWaitInterval) {
        this.retryWaitInterval = retryWaitInterval;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getDestinationURI() {
        return destinationURI;
    }

    public Priority getPriority() {
        return priority;
    }

    public int getRetryAttempts() {
        return retryAttempts;
    }

    public long getRetryWaitInterval() {
        return retryWaitInterval;
    }

    public DownloadStatusListener getDownloadListener() {
        return listener;
    }

    public int getDownloadId() {
        return downloadId;
    }
}
