// Stand-in for the permission SDK's DynamicPermissionResult.
package com.bytedance.sdk.permission.dynamic_permission.entity;

public class DynamicPermissionResult {
    public String permissionName;
}
