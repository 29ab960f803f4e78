/*
 * Declares the live-streaming contract on top of the SDK's IDPLiveService: capability and activity
 * queries, listener registration, release, creation of a room view for a room ID and source, and
 * attaching views and setting their visibility.
 */
package live.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.dp.ILiveListener;
import com.bytedance.sdk.dp.service.IDPLiveService;

public interface LiveService extends IDPLiveService {

    /**
     * 是否开通直播功能
     */
    boolean isLiveEnabled();

    /**
     * 添加直播监听器
     *
     * @param listener 直播监听器
     */
    void addLiveListener(@NonNull ILiveListener listener);


    /**
     * 获取直播是否已激活
     */
    boolean isLiveActive();

    /**
     * 释放直播
     */
    void releaseLive();

    /**
     * 创建直播频道
     *
     * @param roomId 直播ID
     */
    @Nullable
    LiveRoomView createLiveRoomView(@Nullable Context container, @NonNull String roomId, @NonNull String source);

    void attachView(@Nullable View view);

    /**
     * 设置 View 可见性
     */
    void setViewVisible(@Nullable View view, boolean visible);
}
