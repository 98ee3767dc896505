package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

// the download notification: the action its taps broadcast, its task and the dialog it opens
public class BetaNotifyManager {
    public static BetaNotifyManager instance = new BetaNotifyManager();
    public String intentFilter;
    public DownloadTask task;
    public UpgradeDialog fragment;
}
