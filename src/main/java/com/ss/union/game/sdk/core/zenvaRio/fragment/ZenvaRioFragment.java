/*
 * Shows a fixed page, loaded from the layout that getLayoutId names, inside a FragmentDialog; the
 * page reads no arguments and sets up no views, data or listeners of its own.
 */
package com.ss.union.game.sdk.core.zenvaRio.fragment;

import android.os.Bundle;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;

/** The play-time limit page: not cancelable, so it stays up. */
public class ZenvaRioFragment extends BaseFragment {

    public static void show() {
        // Each call builds a fresh fragment and dialog.
        new FragmentDialog(new ZenvaRioFragment()).show();
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_zenva_rio";
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {
    }
}
