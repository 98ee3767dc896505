package com.meizu.cloud.pushsdk.notification.model;

import java.io.Serializable;

/** An ad message's packages: the one it asks to install and the one whose install time is checked. */
public class AdvertisementOption implements Serializable {
    private final String adInstallPackage;
    private final String adPackage;

    public AdvertisementOption(String adInstallPackage, String adPackage) {
        this.adInstallPackage = adInstallPackage;
        this.adPackage = adPackage;
    }

    public String getAdInstallPackage() {
        return adInstallPackage;
    }

    public String getAdPackage() {
        return adPackage;
    }
}
