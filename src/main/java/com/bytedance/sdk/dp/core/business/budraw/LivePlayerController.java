/*
 * Holds one live item's room view. createRoomView asks the live service for a view only when the
 * service reports live enabled, and keeps that view or null. onAttached hands the service the
 * view's live view, or null, so it belongs after createRoomView. play and pause start and stop the
 * view, release stops it and drops it, and these three do nothing while no view exists.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.content.Context;

import live.service.LiveRoomView;
import live.service.LiveService;
import live.service.LiveServiceStub;

/**
 * The live room of a live item, from the live service; live is off in this build, so no room view
 * is made.
 */
class LivePlayerController {
    private final Context context;
    private final model.FeedItem item;
    private final LiveService service = new LiveServiceStub();
    private LiveRoomView roomView;

    private LivePlayerController(Context context, model.FeedItem item) {
        this.context = context;
        this.item = item;
    }

    static LivePlayerController create(Context context, model.FeedItem item) {
        return new LivePlayerController(context, item);
    }

    LiveRoomView createRoomView(String enterFrom, String cell) {
        roomView = service.isLiveEnabled() ? service.createLiveRoomView(context, item.getRoomId(), enterFrom) : null;
        return roomView;
    }

    void onAttached() {
        service.attachView(roomView == null ? null : roomView.getLiveView());
    }

    void play() {
        if (roomView != null) {
            roomView.start();
        }
    }

    void pause() {
        if (roomView != null) {
            roomView.stop();
        }
    }

    void release() {
        pause();
        roomView = null;
    }
}
