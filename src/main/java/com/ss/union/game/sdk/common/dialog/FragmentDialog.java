package com.ss.union.game.sdk.common.dialog;

/** A DialogBuilder with the defaults (not cancelable by back). */
public class FragmentDialog extends DialogBuilder {
    public FragmentDialog(BaseFragment fragment) {
        super(fragment);
    }
}
