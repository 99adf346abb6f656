package com.renrotro.printphone.http.gson;

/**
 * A server answer whose envelope code is not 200. The message is the server's msg, unchanged
 * (e.g. "token失效").
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
