package com.cyvelix.gysmebseflik.model;

import java.io.Serializable;

/**
 * Serializable holder of two lengths; the constructor takes total first, then downloaded.
 */
public class TaskFileProgress implements Serializable {

    /**
     * total length of the file
     */
    public long totalLength = 0;

    /**
     * current done length of the file
     */
    public long downloadedLength = 0;

    public TaskFileProgress(long totalLength, long downloadedLength) {
        this.totalLength = totalLength;
        this.downloadedLength = downloadedLength;
    }

}
