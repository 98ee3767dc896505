// The addresses the push core talks to: the push servers (xfr) it may connect to, the one it connects to now, and its http services.
package com.igexin.push.config;

import apkmanager.stringen.v1.Hdbf8abc0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SDKUrlConfig {
    // Set from the SDK's (hidden) config; settable so that another server can be used.
    private static volatile String[] xfrAddress = {Hdbf8abc0._se_v1("").intern()};
    private static volatile String biUploadServiceUrl = Hdbf8abc0._se_v1("").intern();
    private static volatile String connectAddress;
    private static volatile String idcConfigUrl;

    private SDKUrlConfig() {
    }

    // The push server address picked for the connection; the first configured one until one is picked.
    public static String getConnectAddress() {
        String address = connectAddress;
        String[] configured = xfrAddress;
        return address != null || configured.length == 0 ? address : configured[0];
    }

    public static void setConnectAddress(String address) {
        connectAddress = address;
    }

    public static String[] getXfrAddress() {
        return xfrAddress;
    }

    public static void setXfrAddress(String... addresses) {
        xfrAddress = addresses;
    }

    // The configured push server addresses, in a list of its own.
    public static List<String> getDefaultXfrList() {
        return new ArrayList<>(Arrays.asList(xfrAddress));
    }

    // Whether there are several push servers to choose from.
    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    public static void setBiUploadServiceUrl(String url) {
        biUploadServiceUrl = url;
    }

    // The config url built from the IDC list that the server sent; null until then.
    public static String getIdcConfigUrl() {
        return idcConfigUrl;
    }

    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
    }
}
