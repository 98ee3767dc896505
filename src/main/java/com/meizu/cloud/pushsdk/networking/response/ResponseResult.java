package com.meizu.cloud.pushsdk.networking.response;

/**
 * A server reply: the HTTP status code (-1 when no reply came) and the body.
 */
public class ResponseResult<T> {
    private final int code;
    private final T response;

    public ResponseResult(int code, T response) {
        this.code = code;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public T getResponse() {
        return response;
    }
}
