/*
 * Turns a draw-feed page's lifecycle into video watch events. Showing starts a play event and a
 * watch clock. Pausing logs a pause and notes when it began. Resuming logs a continue and moves
 * the clock start forward by the pause length. Stopping logs an over event with the watched time.
 * The clock uses elapsedRealtime, so wall-clock changes do not affect it, and the item is null
 * whenever the bound data is not a FeedItem.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.os.SystemClock;

import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.Map;

import model.FeedItem;

/**
 * A video page of the draw feed, showing the item's title. Showing, pausing, resuming and
 * stopping the page are tracked as the video's play, pause, continue and over events; the draw
 * feed (category 0) carries only dramas.
 */
class FeedVideoHolder extends TextDrawHolder {
    private static final int CATEGORY_DRAW = 0;
    private final VideoDetailEventTracker tracker = new VideoDetailEventTracker();
    private final int entranceType;
    private final int fromType;
    /**
     * Start of the watch clock. It is pushed forward on each resume, so the time from it to now
     * counts only unpaused time.
     */
    private long shownAt;
    /**
     * When the current pause began, or 0 while playing. A second onPause in a row keeps the first
     * pause time.
     */
    private long pausedAt;

    FeedVideoHolder(int entranceType, int fromType, DrawAdapter2.DrawPageListener listener, DPWidgetDrawParams drawParams,
                    int sceneType, String enterFrom, String channelId, AdSlot feedAdSlot, AdSlot topAdSlot,
                    Map<String, Object> extra, AdSlot innerAdSlot, AdSlot bottomAdSlot, String pageKey) {
        super(listener, null);
        this.entranceType = entranceType;
        this.fromType = fromType;
        tracker.setEventInfo(enterFrom, channelId, extra, "skit_only");
    }

    private FeedItem feedItem() {
        return item instanceof FeedItem ? (FeedItem) item : null;
    }

    @Override
    public void onShow() {
        super.onShow();
        shownAt = SystemClock.elapsedRealtime();
        pausedAt = 0;
        tracker.resetPlayStarted();
        tracker.logVideoPlay(feedItem(), CATEGORY_DRAW, entranceType, fromType, entranceType, "draw", null, 0,
                DPRole.NONE, false, false, null, null);
    }

    @Override
    public void onPause() {
        if (pausedAt == 0) pausedAt = SystemClock.elapsedRealtime();
        tracker.logShortVideoPause(feedItem(), CATEGORY_DRAW, entranceType);
    }

    @Override
    public void onResume() {
        // Time while paused is not watch time.
        if (pausedAt != 0) shownAt += SystemClock.elapsedRealtime() - pausedAt;
        // Clearing the mark stops a later resume without a pause from shifting the clock again;
        // for example, shown at 1000 and paused from 4000 to 6000 moves shownAt to 3000.
        pausedAt = 0;
        tracker.logShortVideoContinue(feedItem(), CATEGORY_DRAW, entranceType);
    }

    @Override
    public void onStop() {
        // A stop during a pause ends the watch time at the pause start: shown at 1000, paused at
        // 4000 and stopped at 9000 reports 3000 ms.
        long watchedUntil = pausedAt != 0 ? pausedAt : SystemClock.elapsedRealtime();
        tracker.logVideoOver(feedItem(), CATEGORY_DRAW, entranceType, fromType, watchedUntil - shownAt, 0,
                entranceType, "draw", null, 0, DPRole.NONE, false, false, null, null);
    }
}
