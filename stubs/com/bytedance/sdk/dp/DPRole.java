// Stand-in for the DP content SDK's role enum (not the vendor's code).
package com.bytedance.sdk.dp;

public enum DPRole { NONE }
