package live.service;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * 直播频道
 */
public interface LiveRoomView {

    /**
     * @return 直播频道 UI
     */
    @NonNull
    View getLiveView();

    /**
     * 设置数据源
     *
     * @param impId 数据源ID
     */
    void setLiveSource(@NonNull String impId);

    /**
     * 请求直播间数据
     */
    void fetchLive(live.LiveCallback<Void> resultStore);

    /**
     * 开始直播
     */
    void start();

    /**
     * 停止直播
     */
    void stop();

}
