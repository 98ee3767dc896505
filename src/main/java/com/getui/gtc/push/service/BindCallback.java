/*
 * Receives one flag telling whether the load succeeded.
 */
package com.getui.gtc.push.service;

public interface BindCallback {
    void onLoadResult(boolean loaded);
}
