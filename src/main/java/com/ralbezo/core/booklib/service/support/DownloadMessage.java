package com.ralbezo.core.booklib.service.support;

import java.io.Serializable;

/**
 * A text message about a book download, posted on the EventBus by BookDownloadService.
 * iscancel is true when the download was stopped (for example by a network loss).
 */
public class DownloadMessage implements Serializable {
    public String bookId;
    public String bookName;
    public String message;
    public boolean iscancel = false;

    public DownloadMessage(String bookId, String bookName, String message, boolean iscancel) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.message = message;
        this.iscancel = iscancel;
    }
}
