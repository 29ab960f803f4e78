package monitor;

/**
 * The duration of the video playing last, in ms.
 */
public class PlaybackMonitor {
    private static final PlaybackMonitor INSTANCE = new PlaybackMonitor();
    private volatile long duration;

    public static PlaybackMonitor getInstance() {
        return INSTANCE;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
