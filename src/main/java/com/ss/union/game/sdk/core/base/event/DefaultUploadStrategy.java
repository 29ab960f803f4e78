package com.ss.union.game.sdk.core.base.event;

/** The default strategy: handle() gives 0 (NoneDidUploadStrategy, which sends without a did, gives -1). */
public class DefaultUploadStrategy implements INetUploadStrategy {
    @Override
    public int handle() {
        return 0;
    }
}
