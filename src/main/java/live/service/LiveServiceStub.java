/*
 * Implements LiveService as a no-op: each boolean query returns false, createLiveRoomView returns
 * null, and the listener, release, attach, visibility and personal-recommendation calls have empty
 * bodies, so callers behave as if live streaming were unavailable.
 */
package live.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.dp.ILiveListener;

public class LiveServiceStub implements LiveService {

    @Override
    public boolean isLiveEnabled() {
        // Reporting false lets callers find out that live features are off without going any
        // further.
        return false;
    }

    @Override
    public void addLiveListener(@NonNull ILiveListener listener) {
    }

    @Override
    public boolean isLiveActive() {
        return false;
    }

    @Override
    public void releaseLive() {
    }

    @Override
    @Nullable
    public LiveRoomView createLiveRoomView(@Nullable Context container, @NonNull String roomId, @NonNull String source) {
        // No room view is ever built, so the nullable contract's null case is the only path
        // callers see.
        return null;
    }

    @Override
    public void attachView(@Nullable View view) {
    }

    @Override
    public void setPersonalRec(boolean b) {
    }

    @Override
    public void setViewVisible(@Nullable View view, boolean isVisible) {
    }

    @Override
    public boolean isFirstLaunch() {
        return false;
    }

    @Override
    public boolean isLiveInited() {
        return false;
    }

    @Override
    public void registerLiveListener(@NonNull ILiveListener listener) {
    }

}
