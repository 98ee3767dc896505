/*
 * A fluent settings holder: each setter returns this so calls chain, and the getters read back
 * what was set. Strings start null and the report delay 0, while the three switches start true.
 * Nothing checks the values, so a negative delay or a null name is stored as given.
 */
package com.tencent.bugly;

public class BuglyStrategy {
    private String appVersion;
    private String appChannel;
    private String appPackageName;
    private String deviceID;
    private long appReportDelay;
    /**
     * These three default to true, so a caller must set them false to turn them off.
     */
    private boolean replaceOldChannel = true;
    private boolean uploadProcess = true;
    private boolean buglyLogUpload = true;

    public String getAppVersion() {
        return appVersion;
    }

    public BuglyStrategy setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public BuglyStrategy setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
        return this;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public BuglyStrategy setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public long getAppReportDelay() {
        return appReportDelay;
    }

    public BuglyStrategy setAppReportDelay(long appReportDelay) {
        this.appReportDelay = appReportDelay;
        return this;
    }

    public boolean isReplaceOldChannel() {
        return replaceOldChannel;
    }

    public BuglyStrategy setReplaceOldChannel(boolean replaceOldChannel) {
        this.replaceOldChannel = replaceOldChannel;
        return this;
    }

    public boolean isUploadProcess() {
        return uploadProcess;
    }

    public BuglyStrategy setUploadProcess(boolean uploadProcess) {
        this.uploadProcess = uploadProcess;
        return this;
    }

    public boolean isBuglyLogUpload() {
        return buglyLogUpload;
    }

    public BuglyStrategy setBuglyLogUpload(boolean buglyLogUpload) {
        this.buglyLogUpload = buglyLogUpload;
        return this;
    }
}
