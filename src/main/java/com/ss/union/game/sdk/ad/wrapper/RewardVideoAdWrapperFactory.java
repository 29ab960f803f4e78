package com.ss.union.game.sdk.ad.wrapper;

import com.ss.union.game.sdk.ad.callback.InteractionCallbackWrapper;

/**
 * Guards a caller's load listener; there is no ad yet.
 */
public class RewardVideoAdWrapperFactory extends InteractionCallbackWrapper {
    public RewardVideoAdWrapperFactory() {
        super(null);
    }
}
