/*
 * Connects a native video player to a web page. Commands from the page arrive in performAction and
 * go to a VideoController obtained from the host's factory. Player callbacks come back through the
 * VideoComponentCallback methods and are sent to the host WebView as named events carrying this
 * component's viewId. bindData stores the page key and prepares the controller, parse merges JSON
 * into the cached model, and bindView hands the view, model and this callback to the controller.
 * Start, pause and stop act on the view kept by bindView until recycling clears it.
 */
package app.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;

import bridge.EventSender;
import bridge.JsonBuilder;
import common.Logger;
import data.WrapperData;
import render.BaseComponent;
import render.RenderHost;

public class VideoComponent extends BaseComponent<VideoModel> implements VideoComponentCallback {
    public static final String TAG = "WebX_VideoComponent";
    public VideoController controller;
    public View view;
    public VideoModel model;
    /**
     * A pause sets this and the next play clears it, so play also sends one "resumed" event after
     * each pause.
     */
    public boolean resumePending = false;
    /**
     * Filled by bindData and copied into each parsed model; it stays null until bindData has run.
     */
    public String pageKey;

    public VideoComponent(RenderHost host, int viewId, String pageKey) {
        super(host, viewId, pageKey);
        // The controller is created once per component and kept for the component's whole life.
        controller = getHost().getVideoControllerFactory().create();
    }

    private String getPageKey() {
        return pageKey;
    }

    @Override
    public void onVideoPause() {
        Logger.info(TAG, "onVideoPause  id=", getId());
        resumePending = true;
        WebView webView = getHost().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId()).build();
        EventSender.send(webView, getId(), "pause", data);
    }

    @Override
    public void onVideoError() {
        Logger.info(TAG, "onVideoError  id=", getId());
        WebView webView = getHost().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId()).build();
        EventSender.send(webView, getId(), "error", data);
    }

    @Override
    public void onStartSeek() {
        Logger.info(TAG, "onStartSeek  id=", getId());
        WebView webView = getHost().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId()).build();
        EventSender.send(webView, getId(), "seeking", data);
    }

    @Override
    public void onVideoEnded() {
        Logger.info(TAG, "onVideoEnded  id=", getId());
        WebView webView = getHost().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId()).build();
        EventSender.send(webView, getId(), "ended", data);
    }

    @Override
    public void onSeekComplete() {
        Logger.info(TAG, "onSeekComplete  id=", getId());
        WebView webView = getHost().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId()).build();
        EventSender.send(webView, getId(), "seeked", data);
    }

    @Override
    public void onVideoStop() {
        Logger.info(TAG, "onVideoStop  id=", getId());
    }

    @Override
    public void onRemove() {
        Logger.debug(TAG, "onRemove  id=", getId());
        controller.release();
    }

    @Override
    public void onViewRecycle(View convertView) {
        Logger.debug(TAG, "onViewRecycle  id=", getId());
        controller.recycle(convertView);
        // Once the view is cleared, start, stop and pause pass null to the controller until
        // bindView stores a new view.
        view = null;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        Logger.debug(TAG, "onCreateView  id=", getId());
        return controller.createView(this.context);
    }

    @Override
    public VideoModel parse(JSONObject jsonObject) {
        // Passing the previous model lets VideoModel.parse update that model in place; a new model
        // is built only on the first call.
        model = VideoModel.parse(jsonObject, model);
        model.pageKey = getPageKey();
        return model;
    }

    @Override
    public boolean bindView(View view, VideoModel model) {
        Logger.debug(TAG, "bind View & Data  id=", getId());
        this.view = view;
        // Only a present model gets its viewId set; the controller is bound even when the model is
        // null.
        if (model != null) {
            model.viewId = getId();
        }

        controller.bind(this.view, model, this);
        return true;
    }

    @Override
    public void onVideoPlay() {
        Logger.info(TAG, "onVideoPlay  id=", getId());
        WebView webView = getHost().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId()).build();
        EventSender.send(webView, getId(), "play", data);
        if (resumePending) {
            resumePending = false;
            EventSender.send(webView, getId(), "resumed", data);
        }
    }

    @Override
    public void onVideoFullScreenChange(boolean isFullScreen, int direction) {
        Logger.info(TAG, "onVideoFullScreenChange  id=", getId(), "fullScreen:", isFullScreen,
                "orientation=", direction);
        // Direction codes 0 and 8 report "horizontal"; any other value, e.g. 1, reports
        // "vertical".
        String directionString = (direction == 0 || direction == 8) ? "horizontal" : "vertical";

        WebView webView = getHost().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId()).put("fullScreen", isFullScreen)
                .put("direction", directionString).build();
        EventSender.send(webView, getId(), "fullscreenchange", data);
    }

    @Override
    public boolean isPlaying() {
        return controller.isPlaying();
    }

    @Override
    public void performAction(String action, JSONObject actionData) {
        Logger.info(TAG, "performAction  id=", getId(), ",methodName=", action, ",data=", actionData);
        // The base class handles every action first; names other than the four listed are then
        // only logged, and no event is sent back.
        super.performAction(action, actionData);

        switch (action) {
            case "play":
                startVideo();
                break;
            case "pause":
                pauseVideo();
                break;
            case "stop":
                stopVideo();
                break;
            case "seekTo":
                seekToPosition(actionData);
                break;
            default:
                Logger.warn(TAG, "performAction  ", action, " is not supported");
        }
    }

    @Override
    public void bindData(WrapperData wrapperData) {
        Logger.debug(TAG, "bind Data  id=", getId());
        super.bindData(wrapperData);
        // Stores the page key that later parse calls copy into the model, then lets the controller
        // prepare playback.
        pageKey = obtainPageKey();
        controller.prepare();
    }

    public void startVideo() {
        Logger.info(TAG, "startVideo  id=", getId());
        controller.start(view);
    }

    public void stopVideo() {
        Logger.info(TAG, "stopVideo  id=", getId());
        controller.stop(view);
    }

    public void pauseVideo() {
        Logger.info(TAG, "pauseVideo  id=", getId());
        controller.pause(view);
    }

    public void seekToPosition(JSONObject ctrl) {
        Logger.info(TAG, "seekToPosition  id=", getId());
        // Missing keys default to 0, e.g. {"progress":30} calls seekTo(30.0, 0.0); both values
        // pass through unscaled.
        double duration = ctrl.optDouble("duration", 0);
        double progress = ctrl.optDouble("progress", 0);
        controller.seekTo(progress, duration);
    }
}
