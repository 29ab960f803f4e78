// Stand-in for ijkplayer's IjkMediaPlayer (native decoder; not the vendor's code): a clock, no decoding.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;

/**
 * Plays nothing: every source is taken as a video of DURATION_MS. prepareAsync reports prepared
 * (buffered 100%) on the main looper; the first start reports the first frame; the position runs
 * with the clock while started, and completion comes at the end (from the start when looping).
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final long DURATION_MS = 10_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable complete = this::onEnd;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private boolean looping;
    private long position;
    private long startedAt;
    private OnPreparedListener onPrepared;
    private OnBufferingUpdateListener onBuffering;
    private OnCompletionListener onCompletion;
    /**
     * Stored but never called: nothing fails in this stub, while the real player reports open and
     * decode errors through this listener.
     */
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnSeekCompleteListener onSeekComplete;

    /**
     * Options are ignored in this stub, whereas the real player passes them to its native core
     * before prepare.
     */
    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new IOException("no data source");
        }
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        handler.post(() -> {
            prepared = true;
            if (onBuffering != null) onBuffering.onBufferingUpdate(this, 100);
            if (onPrepared != null) onPrepared.onPrepared(this);
        });
    }

    @Override
    public void start() {
        if (playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, DURATION_MS - position);
        if (!rendered) {
            rendered = true;
            handler.post(() -> {
                if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
        }
    }

    private void onEnd() {
        playing = false;
        position = DURATION_MS;
        if (looping) {
            position = 0;
            start();
        } else if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long ms) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(ms, DURATION_MS));
        if (wasPlaying) {
            start();
        }
        handler.post(() -> {
            if (onSeekComplete != null) onSeekComplete.onSeekComplete(this);
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    /**
     * The surface is ignored here, while the real player renders decoded frames into it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * Volume has no effect in this stub, unlike the real player, which scales its audio output.
     */
    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBuffering = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }
}
