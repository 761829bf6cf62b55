/*
 * Read-only envelope with no setters, so the parser fills the fields. code is a string, and result
 * takes the call's type T.
 */
package com.android.tude2d.network.entity;

/**
 * The API envelope {code, message, result}.
 */
public class BaseResponse<T> {
    private String code;
    private String message;
    private T result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
