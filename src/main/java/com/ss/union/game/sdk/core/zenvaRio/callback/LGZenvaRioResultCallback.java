package com.ss.union.game.sdk.core.zenvaRio.callback;

/** result 1: play may go on; 2: the play-time limit is reached. */
public interface LGZenvaRioResultCallback {
    void onTriggerZenvaRioResult(int result);
}
