package app.video;

import media.VideoData;

/**
 * Callbacks from a video component. Each call names the VideoModel it concerns.
 */
public interface VideoEventListener {
    /**
     * 视频数据改变。
     *
     * @param video 改变的对象
     * @param data 改变的数据
     */
    void onDataChanged(VideoModel video, VideoData data);

    /**
     * 视频播放器状态改变。
     *
     * @param video 发生改变的视频组件
     * @param status 状态值
     */
    void onStatusChanged(VideoModel video, int status);

    /**
     * 视频播放器onDestroyed状态改变。
     *
     * @param video 发生改变的视频组件
     */
    void onDestroyed(VideoModel video);
}
