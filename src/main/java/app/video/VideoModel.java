/*
 * Holds the settings of one video element and fills them from page JSON. parse updates the given
 * model, or a new one when it is null, passing each current value as the fallback for its key, and
 * keeps the raw JSON. copy makes a separate model with the same settings.
 */
package app.video;

import common.JsonUtils;
import common.Logger;

import org.json.JSONObject;

public class VideoModel {
    /**
     * 视频组件的id。
     */
    public int viewId;

    /**
     * 视频源。
     */
    public String src;

    /**
     * 视频id。
     */
    public String vid;

    /**
     * 是否显示视频控制条。
     */
    public boolean controls = true;

    /**
     * 是否自动播放
     */
    public boolean autoplay;

    /**
     * 是否循环播放
     */
    public boolean loop;

    /**
     * 从何处开始播放。
     */
    public int initialTime = -1;

    /**
     * 是否播放静音。
     */
    public boolean muted = false;

    /**
     * 封面图。
     */
    public String poster;

    public boolean vertical = false;

    public String objectFit = "contain";

    public String encryptToken;

    /**
     * 当前video属于哪个页面的唯一标识pageKey
     */
    public String pageKey;

    /**
     * 原始JSON
     */
    public JSONObject rawJson;

    public static final String TAG = "VideoModel";

    /**
     * 解析数据
     */
    public static VideoModel parse(JSONObject json, VideoModel result) {
        if (result == null) {
            result = new VideoModel();
        }
        try {
            result.src = JsonUtils.optString(json, "src", result.src);
            result.vid = JsonUtils.optString(json, "vid", result.vid);
            result.controls = JsonUtils.optBoolean(json, "controls", result.controls);
            result.autoplay = JsonUtils.optBoolean(json, "autoplay", result.autoplay);
            result.loop = JsonUtils.optBoolean(json, "loop", result.loop);
            result.muted = JsonUtils.optBoolean(json, "muted", result.muted);
            result.initialTime = JsonUtils.optInt(json, "initialTime", result.initialTime);
            result.poster = JsonUtils.optString(json, "poster", result.poster);
            result.encryptToken = JsonUtils.optString(json, "encrypt_token", result.encryptToken);
            // vertical travels as an integer and only 1 means true, so 0 or 2 gives false; the
            // current value is offered as 1 or 0 for the fallback.
            result.vertical = JsonUtils.optInt(json, "vertical", result.vertical ? 1 : 0) == 1;
            result.objectFit = JsonUtils.optString(json, "objectFit", result.objectFit);
            result.rawJson = json;
        } catch (Exception e) {
            Logger.error(TAG, "parsevideoModel", e);
        }
        return result;
    }

    /**
     * copy video data
     * @return model
     */
    public VideoModel copy() {
        // viewId and rawJson are not copied, so the copy has viewId 0 and rawJson null until they
        // are set.
        VideoModel model = new VideoModel();
        model.src = this.src;
        model.vid = this.vid;
        model.controls = this.controls;
        model.autoplay = this.autoplay;
        model.loop = this.loop;
        model.muted = this.muted;
        model.initialTime = this.initialTime;
        model.poster = this.poster;
        model.encryptToken = this.encryptToken;
        model.pageKey = this.pageKey;
        model.vertical = this.vertical;
        model.objectFit = this.objectFit;
        return model;
    }
}
