/*
 * Guards an ad's interaction callback through the base wrapper; failure logs name that ad.
 */
package com.ss.union.game.sdk.ad.wrapper;

import com.ss.union.game.sdk.ad.callback.InteractionCallbackWrapper;

public class InterstitialFullInteractionCallbackWrapperFactory extends InteractionCallbackWrapper {
    public InterstitialFullInteractionCallbackWrapperFactory(Object ad) {
        super(ad);
    }
}
