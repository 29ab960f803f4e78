package com.alralin.nounsdk.proguard.ft;

/**
 * Base of the API's response models: the result code and the data it carries.
 */
public class a_2<T> {

    private int code;
    private T data;

    /** The data. */
    public Object g() {
        return data;
    }

    /** Success: only a code of 0. */
    public boolean h() {
        return code == 0;
    }
}
