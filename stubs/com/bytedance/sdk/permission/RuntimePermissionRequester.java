// Stand-in for the permission SDK's dynamic-permission master: asks Android through a headless fragment.
package com.bytedance.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

class RuntimePermissionRequester implements IDynamicPermission {
    static final String TAG = "permission_request";

    @Override
    public boolean isGranted(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestSinglePermission(Activity activity, String permission, SingleDynamicPermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putString("permission", permission);
        fragment.setArguments(args);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        SingleDynamicPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(new String[]{getArguments().getString("permission")}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                DynamicPermissionResult result = new DynamicPermissionResult();
                result.permissionName = getArguments().getString("permission");
                callback.onResult(result);
            }
        }
    }
}
