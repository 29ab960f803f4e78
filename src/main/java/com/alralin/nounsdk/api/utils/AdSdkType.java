/*
 * Enumerates five ad SDK kinds, with NONE among them.
 */
package com.alralin.nounsdk.api.utils;

public enum AdSdkType {
    NONE,
    OHAYOO,
    MEDIATION,
    OPEN,
    OPPO
}
