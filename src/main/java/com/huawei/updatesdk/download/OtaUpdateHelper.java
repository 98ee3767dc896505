/*
 * Runs an update check and routes the result to one globally registered OtaUpdateListener.
 * checkUpdate builds an AppRequest and hands it to TaskTracker with an UpdateCallback. When the
 * request completes, the callback sorts the response into failed, rejected or found and calls the
 * matching listener method. The listener lives in a static field, so it must be set through
 * setOtaUpdateInfo before results arrive, otherwise they are dropped.
 */
package com.huawei.updatesdk.download;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.updatesdk.a.b.c.c.c;
import com.huawei.updatesdk.a.b.c.c.d;
import com.huawei.updatesdk.framework.common.net.request.ResponseCallback;
import com.huawei.updatesdk.check.UrlProviderFactory;
import com.huawei.updatesdk.task.TaskTracker;
import com.huawei.updatesdk.service.appmgr.bean.AppBean;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppRequest;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateListener;

/**
 * Ota检查更新
 */
public class OtaUpdateHelper {
    /**
     * Shared by every check; setting a new listener also redirects results of checks already in
     * flight.
     */
    private static OtaUpdateListener otaUpdateInfo = null;

    /**
     * 获取otaupdate监听
     */
    public static OtaUpdateListener getOtaUpdateInfo() {
        return otaUpdateInfo;
    }

    /**
     * 设置otaupdate监听
     */
    public static void setOtaUpdateInfo(OtaUpdateListener otaUpdateInfo) {
        OtaUpdateHelper.otaUpdateInfo = otaUpdateInfo;
    }


    /**
     * 检查更新
     */
    public static void checkUpdate(boolean isSilent) {
        // Silent checks send the configured country code; non-silent checks pass null.
        AppRequest request = new AppRequest(isSilent ? OtaUpdateConfig.getInstance().getCountryCode() : null);
        TaskTracker.createTask(request, new UpdateCallback(isSilent));
    }

    /**
     * 更新的监听回调
     */
    public static class UpdateCallback implements ResponseCallback {

        /**
         * Decides below whether the returned domain name is pushed to the URL provider.
         */
        private boolean isSilent;

        public UpdateCallback(boolean isSilent) {
            this.isSilent = isSilent;
        }

        @Override
        public void onResponseReceived(c requestParams, d responseBean) {

        }

        @Override
        public void onRequestCompleted(c requestParams, d responseBean) {
            // Results are discarded when no listener is registered.
            if (OtaUpdateHelper.getOtaUpdateInfo() == null) {
                return;
            }
            // Any response type other than AppBean counts as a failed check.
            boolean isFail = !(responseBean instanceof AppBean);
            if (isFail) {
                OtaUpdateHelper.getOtaUpdateInfo().onCheckFailed(responseBean.getResponseCode());
                return;
            }
            AppBean appBean = (AppBean) responseBean;
            // A well-formed but unsuccessful AppBean is reported as rejected, kept apart from a
            // failure.
            if (!appBean.isSuccessful()) {
                OtaUpdateHelper.getOtaUpdateInfo().onRequestRejected(responseBean.getResponseCode());
                return;
            }
            AppInfo appInfo = appBean.getAppInfo();
            // A successful response with no app info is reported as a failure with the same
            // response code.
            if (appInfo == null) {
                OtaUpdateHelper.getOtaUpdateInfo().onCheckFailed(responseBean.getResponseCode());
                return;
            }
            // Only non-silent checks hand the returned domain name to the provider that
            // UrlProviderFactory returns for a fixed key.
            if (!isSilent) {
                UrlProviderFactory.getProvider(Hdbf8abc0._se_v1("").intern())
                        .onUrlUpdated(appInfo.getDomainName());
            }
            OtaUpdateHelper.getOtaUpdateInfo().onUpdateFound(appInfo);
        }
    }
}
