package app.video;

import android.content.Context;
import android.view.View;

/**
 * One controller per VideoComponent. It gets release on removal and recycle when the view is
 * recycled. After recycle, start, pause and stop may receive a null view.
 */
public interface VideoController {
    /**
     * Create video view.
     */
    View createView(Context context);

    /**
     * Bind view/data/callback to the controller.
     */
    void bind(View view, VideoModel data, VideoComponentCallback callback);

    /**
     * Prepare to play video.
     */
    void prepare();

    /**
     * Start to play video.
     */
    void start(View view);

    /**
     * Pause to play video.
     */
    void pause(View view);

    /**
     * Whether playing.
     */
    boolean isPlaying();

    /**
     * Seek to the specified time position.
     */
    void seekTo(double progress, double duration);

    /**
     * Stop playing video.
     */
    void stop(View view);

    /**
     * Release video resource.
     */
    void release();

    /**
     * Recycle the video view.
     */
    void recycle(View view);
}
