/*
 * Base for a download that writes one URL to one file and carries an expected MD5; subclasses do
 * the work in download() and stop() and keep status current.
 */
package com.tencent.bugly.beta.download;

import java.io.File;

// a download of the new version; status 0 new, 1 done, 2 running, 3 paused, 4 failed, 5 deleted
public abstract class DownloadTask {
    protected final String downloadUrl;
    protected final File saveFile;
    protected final String md5;
    /**
     * Starts at 0; only subclasses can change it, and d's network listener and UpgradeDialog read
     * it through getStatus.
     */
    protected int status;

    protected DownloadTask(String downloadUrl, File saveFile, String md5) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    public abstract void download();

    public abstract void stop();
}
