/*
 * Runs each added request as a job on a shared pool of worker threads. Each job makes up to
 * retryAttempts + 1 tries, waits the request's interval between tries, and streams the response
 * body into the destination file. Progress, completion and failure reach the request's listener
 * through a main-thread Handler, and a report is dropped at delivery if the request has been
 * cancelled by then. The requests list is shared by add, the worker jobs and cancelAll, and it is
 * only touched under its own lock.
 */
package com.ralbezo.core.booklib.utility.download.thin;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads requests over HTTP on background threads (high priority ones first in line), with the
 * request's retries, and reports to its listener on the main thread.
 */
public class ThinDownloadManager {

    public static final int ERROR_DOWNLOAD_FAILED = 1001;
    public static final int ERROR_CANCELLED = 1002;

    /**
     * Static, so ids are unique across every manager in the process, starting at 1.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);
    /**
     * Shared by every manager, so at most three downloads run at once and the rest wait in
     * submission order.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests that were added and have not finished yet, kept so cancelAll can flag them.
     */
    private final List<DownloadRequest> requests = new ArrayList<>();

    /**
     * Starts the download and returns its id (greater than 0).
     */
    public int add(final DownloadRequest request) {
        // Set before the job is queued so the returned id already matches the one in every report.
        request.downloadId = nextId.getAndIncrement();
        synchronized (requests) {
            requests.add(request);
        }
        Runnable job = new Runnable() {
            @Override
            public void run() {
                final int oldPriority = Thread.currentThread().getPriority();
                if (request.getPriority() == DownloadRequest.Priority.HIGH) {
                    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                }
                try {
                    download(request);
                } finally {
                    // Pool threads are reused, so the old priority is restored before the thread
                    // takes its next job.
                    Thread.currentThread().setPriority(oldPriority);
                }
                synchronized (requests) {
                    requests.remove(request);
                }
            }
        };
        executor.execute(job);
        return request.downloadId;
    }

    /**
     * Stops every download this manager started; their listeners hear nothing more.
     */
    public void cancelAll() {
        synchronized (requests) {
            for (DownloadRequest r : requests) {
                r.cancelled = true;
            }
            // Clearing the list means requests added afterwards are not affected by this cancel.
            requests.clear();
        }
    }

    private void download(DownloadRequest request) {
        String error = "";
        // For example, retryAttempts 2 gives tries 0, 1 and 2, with a wait before the second and
        // third; a cancel stops any further tries.
        for (int attempt = 0; attempt <= request.getRetryAttempts() && !request.cancelled; attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(request.getRetryWaitInterval());
                } catch (InterruptedException e) {
                    // An interrupt during the wait ends the download without any report.
                    return;
                }
            }
            try {
                if (transfer(request)) {
                    final String path = request.getDestinationURI().getPath();
                    post(request, new Report() {
                        public void to(DownloadStatusListener l, DownloadRequest r) {
                            l.onDownloadComplete(r.getDownloadId(), r.getUri().toString(), path);
                        }
                    });
                }
                // Any transfer that returns ends the tries, whether it finished (true) or was
                // cancelled (false), and a cancelled one reports nothing.
                return;
            } catch (Exception e) {
                // Only the last try's message is kept, and String.valueOf turns a null message
                // into the text null.
                error = String.valueOf(e.getMessage());
            }
        }
        // post drops reports for cancelled requests, so this failure reaches the listener only
        // when the request was not cancelled.
        final String message = request.cancelled ? "cancelled" : error;
        final int code = request.cancelled ? ERROR_CANCELLED : ERROR_DOWNLOAD_FAILED;
        post(request, new Report() {
            public void to(DownloadStatusListener l, DownloadRequest r) {
                l.onDownloadFailed(r.getDownloadId(), r.getUri().toString(), code, message);
            }
        });
    }

    /**
     * false when cancelled half way (the partial file is removed).
     */
    private boolean transfer(final DownloadRequest request) throws Exception {
        File dest = new File(request.getDestinationURI().getPath());
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        try {
            int status = conn.getResponseCode();
            // A non-2xx status counts as a failed try and is retried like an I/O error.
            if (status < 200 || status >= 300) {
                throw new Exception("HTTP " + status);
            }
            // This is -1 when the server sends no length, and progress then stays 0.
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastprogress = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Checked after each read and before the write, and a cancel seen here deletes
                    // the partial file.
                    if (request.cancelled) {
                        out.close();
                        dest.delete();
                        return false;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // Long arithmetic avoids overflow; for example, 8192 of 40960 bytes gives 20.
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only a change of whole percent is posted, so a known length gives at most
                    // 101 progress reports.
                    if (progress != lastprogress) {
                        lastprogress = progress;
                        final long downloaded = done;
                        post(request, new Report() {
                            public void to(DownloadStatusListener l, DownloadRequest r) {
                                l.onProgress(r.getDownloadId(), r.getUri().toString(), downloaded, total, progress);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    private interface Report {
        void to(DownloadStatusListener l, DownloadRequest r);
    }

    private void post(final DownloadRequest request, final Report report) {
        final DownloadStatusListener l = request.getDownloadListener();
        if (l == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, so reports queued before cancelAll are not
                // delivered after it.
                if (!request.cancelled) report.to(l, request);
            }
        });
    }
}
