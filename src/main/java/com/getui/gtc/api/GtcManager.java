package com.getui.gtc.api;

import com.getui.gtc.service.SdkManager;

/**
 * 对外入口，转交给后台的 SdkManager
 */
public final class GtcManager {
    private static final GtcManager instance = new GtcManager();

    public static GtcManager getInstance() {
        return instance;
    }

    public void loadSdk(SdkInfo sdkInfo) {
        SdkManager.SdkManagerHolder.getInstance().applySdkInfo(sdkInfo);
    }

    // removes the saved config items with these ids, whoever asks
    public void removeExt(String caller, int[] ids) {
        SdkManager.SdkManagerHolder.getInstance().clearEntries(ids);
    }
}
