/*
 * Each lookup goes through activeNetwork or the network interface list and catches its own errors.
 * Callers therefore get false or an empty string rather than an exception. getAccessType first
 * rules out offline and Wi-Fi, then maps the mobile subtype to a generation label.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts of the device: the access type sent as "ac", the Wi-Fi MAC, and whether any
 * network is connected.
 */
public class DeviceInfo {

    /**
     * The Throwable catch covers a null context or a lookup failure. Both callers then read the
     * null as offline.
     */
    private static NetworkInfo activeNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** "wifi", "5g", "4g", "3g", "2g", "mobile", or "" when offline. */
    public static String getAccessType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is checked before the subtype, because the subtype only tells the generation of a
        // mobile connection.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // For example, an LTE subtype gives "4g". Any subtype not listed, such as
        // NETWORK_TYPE_UNKNOWN, falls through to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            default:
                return "mobile";
        }
    }

    /** The wlan0 hardware address as "aa:bb:..", or "" when there is none. */
    public static String getMacAddress() {
        try {
            // Only an interface named wlan0 (in any case) that has a hardware address counts, and
            // the first such interface wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two lowercase hex digits, with a colon before every byte
                    // but the first. A negative byte prints as its unsigned value, so {0x0a, -1}
                    // gives "0a:ff".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Throwable e) {
        }
        // Reached when no wlan0 interface has an address, or when listing the interfaces fails.
        return "";
    }
}
