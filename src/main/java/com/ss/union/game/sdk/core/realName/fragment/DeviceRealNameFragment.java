/*
 * Sets only the layout and builds instances with the type code placed in the arguments under the
 * inherited key.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;

/** The device real-name form on the lg_fragment_real_name layout. */
public class DeviceRealNameFragment extends RealNameFragment {

    /**
     * Returns the parent type, so callers can set a callback on it and show it like any real-name
     * form.
     */
    public static RealNameFragment newInstance(int type) {
        DeviceRealNameFragment fragment = new DeviceRealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BUNDLE_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_real_name";
    }
}
