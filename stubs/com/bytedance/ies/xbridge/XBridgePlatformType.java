// Stand-in for the XBridge SDK's platform type (not the vendor's code).
package com.bytedance.ies.xbridge;

public enum XBridgePlatformType {
    ALL
}
