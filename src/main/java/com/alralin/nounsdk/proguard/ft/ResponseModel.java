package com.alralin.nounsdk.proguard.ft;

/**
 * Base of the API's response models: the result code and the data it carries.
 */
public class ResponseModel<T> {

    private int code;
    private T data;

    /** The data. */
    public Object getData() {
        return data;
    }

    /** Success: only a code of 0. */
    public boolean isSuccess() {
        return code == 0;
    }
}
