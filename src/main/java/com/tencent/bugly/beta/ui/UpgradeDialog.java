package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

// the upgrade dialog; its button follows the download's status
public class UpgradeDialog {
    public static UpgradeDialog instance;
    public int btnStatus;

    public void updateBtn(DownloadTask task) {
        btnStatus = task.getStatus();
    }
}
