package com.huawei.hms.framework.network.grs.c;

/**
 * Receives the response of each request task.
 */
public interface a_2 {
    void a(f response);
}
