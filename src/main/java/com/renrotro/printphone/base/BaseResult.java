package com.renrotro.printphone.base;

/**
 * The server envelope {code, msg, data}. Used raw, data arrives as a Gson JsonElement (see
 * CustomConverterFactory), so its toString is JSON text.
 */
public class BaseResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
