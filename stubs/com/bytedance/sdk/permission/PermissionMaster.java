// Stand-in for the ByteDance permission SDK's PermissionMaster: runtime permissions through Android's own API.
package com.bytedance.sdk.permission;

import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

public class PermissionMaster {
    public static IDynamicPermission createDynamicPermissionMaster() {
        return new RuntimePermissionRequester();
    }
}
