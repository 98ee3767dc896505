package com.tencent.bugly.beta.download;

// a listener of network changes; type 2: a download task (task, allowed on mobile data, its dialog)
public final class d {
    private final int type;
    private final Object[] args;

    public d(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    // status: 0 no network, 1 wifi, 2 mobile
    public void a(int previousStatus, int status) {
        if (type != 2 || previousStatus == status) {
            return;
        }
        DownloadTask task = (DownloadTask) args[0];
        boolean mobileAllowed = (Boolean) args[1];
        int taskStatus = task.getStatus();
        if (status == 1 || (status == 2 && mobileAllowed)) {
            if (taskStatus != 1 && taskStatus != 2) {
                task.download();
            }
        } else if (taskStatus == 2) {
            task.stop();
        }
    }
}
