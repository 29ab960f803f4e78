/*
 * Exposes the core implementation's version code and name as public constants; the private
 * constructor prevents instances.
 */
package com.alralin.nounsdk.api;

import com.alralin.nounsdk.core.NounSdkImpl;

public final class Sdk {

    public static final int SDK_VERSION_CODE = NounSdkImpl.SDK_VERSION_CODE;
    public static final String SDK_VERSION_NAME = NounSdkImpl.SDK_VERSION_NAME;

    private Sdk() {
    }
}
