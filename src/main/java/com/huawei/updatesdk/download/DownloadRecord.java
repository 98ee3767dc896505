/*
 * Holds one download's name, source address, total size, expected file hash and bytes received so
 * far, as plain fields behind getters and setters.
 */
package com.huawei.updatesdk.download;

/** A download: its name, address, size, expected file hash and the bytes done. */
public class DownloadRecord {
    private String name;
    private String url;
    private long size;
    /**
     * Nothing here ties progress to size: both setters accept any long value.
     */
    private long progress;
    /**
     * The hash the finished file is expected to have, kept as text.
     */
    private String fileHash;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }
}
