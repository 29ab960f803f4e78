package com.ss.union.game.sdk.core.base.personalProtection;

/** Told when the personal-info protection page opens and when it closes. */
public interface LGPersonalWindowCallback {
    void onShow();

    void onClose();
}
