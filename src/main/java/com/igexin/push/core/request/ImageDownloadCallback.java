package com.igexin.push.core.request;

import com.igexin.push.extension.mod.BaseActionBean;

// Told when an ImageDownloader has stored its image into the bean, or could not.
public interface ImageDownloadCallback {
    void onDownloadSuccess(BaseActionBean bean);

    void onDownloadFailed();
}
