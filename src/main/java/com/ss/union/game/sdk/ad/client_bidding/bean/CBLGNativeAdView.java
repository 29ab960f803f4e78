/*
 * An empty class; it declares no fields or methods.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

public class CBLGNativeAdView {
}
