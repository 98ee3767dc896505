package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

// asks whether to go on downloading over mobile data
public class NetNotifyDialog {
    public DownloadTask task;
}
