/*
 * Maps the exception that ended a network request to a numeric error code, testing the most
 * specific exception types first.
 */
package com.huawei.hms.framework.common;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Error codes reported for the exception that ended a request.
 */
public class ExceptionCode {
    /**
     * Order matters because every checked type is an IOException subclass, and
     * SocketTimeoutException extends InterruptedIOException. A socket timeout therefore gives
     * 10000003, not 10000005. A null or non-IO exception gives 10000100.
     */
    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof UnknownHostException) {
            return 10000001;
        }
        if (e instanceof ConnectException) {
            return 10000002;
        }
        if (e instanceof SocketTimeoutException) {
            return 10000003;
        }
        if (e instanceof SSLException) {
            return 10000004;
        }
        if (e instanceof InterruptedIOException) {
            return 10000005;
        }
        if (e instanceof java.io.IOException) {
            return 10000006;
        }
        return 10000100;
    }
}
