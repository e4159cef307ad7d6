package com.ralbezo.core.booklib.service.support;

import java.io.Serializable;

/**
 * Download progress of a book, posted on the EventBus by BookDownloadService. message holds the
 * percentage as text ("45"); iserrorfinish marks the event that ends a download run.
 */
public class DownloadProgress implements Serializable {
    public String bookId;
    public String bookName;
    public String message;
    public boolean isdownloading = false;
    public boolean iserrorfinish = false;

    public DownloadProgress(String bookId, String bookName, String message, boolean isdownloading, boolean iserrorfinish) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.message = message;
        this.isdownloading = isdownloading;
        this.iserrorfinish = iserrorfinish;
    }
}
