/*
 * Carries the progress of one download, identified by its guid, as a serializable value. It holds
 * a status, a progress value, total and downloaded byte counts and a local path, with no logic
 * beyond getters and setters.
 */
package com.alsazo.entity;

import java.io.Serializable;

public class DownItemStatus implements Serializable {
    private static final long serialVersionUID = -2738065779704414080L;

    // 下载GUID
    private String downGUID;

    // 下载状态
    private Integer downStatus;

    // 下载进度
    private Integer downProgress;

    // 下载细节
    private long totalsize;

    /**
     * Bytes received so far, stored as given. Nothing here relates this value to totalsize or
     * downProgress.
     */
    private long downloadsize;

    private String localPath;

    /**
     * Starts with the same status value a new DownInfo gets, zero sizes and progress, and an empty
     * guid and path.
     */
    public DownItemStatus() {
        downGUID = "";
        downStatus = 10000400;
        downProgress = 0;
        totalsize = 0;
        downloadsize = 0;
        localPath = "";
    }

    public String getDownGUID() {
        return downGUID;
    }

    public void setDownGUID(String guid) {
        this.downGUID = guid;
    }

    public Integer getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(Integer downStatus) {
        this.downStatus = downStatus;
    }

    public Integer getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(Integer downProgress) {
        this.downProgress = downProgress;
    }

    public long getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(long totalsize) {
        this.totalsize = totalsize;
    }

    public long getDownloadsize() {
        return downloadsize;
    }

    public void setDownloadsize(long downloadsize) {
        this.downloadsize = downloadsize;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
