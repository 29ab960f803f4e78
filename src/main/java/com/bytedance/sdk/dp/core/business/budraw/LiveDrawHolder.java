/*
 * Shows one live-stream item inside the immersive draw pager and reports how long it was watched.
 * onInitView stores the item and its frame, onBindView creates a LivePlayerController and adds its
 * room view to that frame, and onRecycle releases the controller and empties the frame. onShow and
 * onResume start playback and record a start time. onPause and onStop pause playback and send the
 * elapsed time as a live_preview_over event. onInitView must run before onBindView, because it is
 * the only method that assigns liveContainer.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.utils.DPLogger;
import com.alralin.nounsdk.noun_lite.R;

import java.util.Map;

/**
 * 沉浸式页面直播视图
 */
class LiveDrawHolder extends DrawHolder<model.FeedItem> {

    private int itemPosition;
    private model.FeedItem feedItem;
    private FrameLayout liveContainer;

    private LivePlayerController liveWidget;
    private int sceneType;
    private String enterFrom;
    private String channelId;

    private Map<String, Object> extraParams;
    private DrawAdapter2.DrawPageListener listener;
    private DPWidgetDrawParams drawParams;

    private int entranceType = 0;

    /**
     * Zero means no viewing span is open; a nonzero value is the time the current span began.
     */
    private long showStartTime = 0, resumeStartTime = 0;

    /**
     * Spans under 10 ms are not reported. This needs feedItem to be set, which onInitView or
     * onBindView does.
     */
    private void reportLiveDuration(long duration) {
        if (duration >= 10) {
            // Entrance type 100 reports the scene as live_preview_feed; every other type reports
            // live_video_feed.
            event.EventBuilder.create(channelId, "live_preview_over", enterFrom, extraParams)
                    .put("duration", duration + "")
                    .put("show_scene", entranceType == 100 ? "live_preview_feed" : "live_video_feed")
                    .put("category_server", feedItem.getCategoryServer())
                    .send();
        }
    }

    public LiveDrawHolder(int entranceType, DrawAdapter2.DrawPageListener listener, DPWidgetDrawParams drawParams, int sceneType, String enterFrom, String channelId, Map<String, Object> extra) {
        this.entranceType = entranceType;
        this.sceneType = sceneType;
        this.listener = listener;
        this.drawParams = drawParams;
        this.enterFrom = enterFrom;
        this.channelId = channelId;
        this.extraParams = extra;
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_item_draw_video_live;
    }

    @Override
    public void onInitView(model.FeedItem data, int position, @NonNull View itemView) {
        itemPosition = position;
        feedItem = data;
        liveContainer = itemView.findViewById(R.id.ttdp_draw_item_live_frame);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindView(boolean isReuse, model.FeedItem data, int position, @NonNull View itemView) {
        itemPosition = position;
        feedItem = data;
        // Reuses the controller if one is left from an earlier bind; onRecycle clears it, so the
        // next bind creates a new one.
        initLiveWidget(itemView.getContext(), feedItem);
        if (liveWidget != null) {
            live.service.LiveRoomView view = null;
            // Entrance 100 opens the room under live_channel. Other entrances use
            // homepage_hot_task when the item came from that entrance and homepage_hot otherwise,
            // with live_cell as the second label in every case.
            if (entranceType == 100) {
                DPLogger.debug("DrawHolderLive", "from live entrance: live_channel");
                view = liveWidget.createRoomView("live_channel", "live_cell");
            } else {
                String s = "live_cell";
                String entranceFrom;
                String fromEntrance = feedItem.getEntrance();
                //检查从哪个入口来（默认，任务）
                if (!"homepage_hot_task".equals(fromEntrance)) {
                    entranceFrom = "homepage_hot";
                } else {
                    entranceFrom = "homepage_hot_task";
                }
                "live_cell".equals(feedItem.getLiveType());
                DPLogger.debug("DrawHolderLive", "from default: " + entranceFrom + ", " + s);
                view = liveWidget.createRoomView(entranceFrom, s);
            }
            // The room view is attached, and the controller told about it, only when a view was
            // created.
            if (view != null) {
                view.fetchLive(new live.LiveCallback<Void>() {});
                liveContainer.addView(view.getLiveView());
                liveWidget.onAttached();
            }
        }
    }

    @Override
    public void onRecycle() {
        if (liveWidget != null) {
            liveWidget.release();
            liveWidget = null;
        }
        if (liveContainer != null) {
            liveContainer.removeAllViews();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (liveWidget != null) {
            // The show event goes to the listener only when a controller exists.
            liveWidget.play();
            if (listener != null) {
                listener.onItemShow(liveContainer, feedItem);
            }
        }
        showStartTime = System.currentTimeMillis();
        DPLogger.debug("DrawHolderLive", "show");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (liveWidget != null) {
            liveWidget.pause();
        }
        // The show time takes precedence over the resume time, so a span started at onShow and
        // resumed without a pause is measured from onShow. For example, a pause 4000 ms after show
        // reports 4000. Clearing the time stops an onStop after onPause from reporting the same
        // span again.
        if (showStartTime != 0) {
            reportLiveDuration(System.currentTimeMillis() - showStartTime);
            showStartTime = 0;
        } else if (resumeStartTime != 0) {
            reportLiveDuration(System.currentTimeMillis() - resumeStartTime);
            resumeStartTime = 0;
        }
        DPLogger.debug("DrawHolderLive", "pause");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (liveWidget != null) {
            liveWidget.pause();
        }
        if (showStartTime != 0) {
            reportLiveDuration(System.currentTimeMillis() - showStartTime);
            showStartTime = 0;
        } else if (resumeStartTime != 0) {
            reportLiveDuration(System.currentTimeMillis() - resumeStartTime);
            resumeStartTime = 0;
        }
        DPLogger.debug("DrawHolderLive", "stop");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (liveWidget != null) {
            liveWidget.play();
        }
        // Starts a new span, which the next onPause or onStop measures.
        resumeStartTime = System.currentTimeMillis();
        DPLogger.debug("DrawHolderLive", "resume");
    }

    /**
     * Creates a controller only when none exists.
     */
    private void initLiveWidget(Context context, model.FeedItem feedItem) {
        if (liveWidget == null) {
            liveWidget = LivePlayerController.create(context, feedItem);
        }
    }
}
