package media;

/**
 * Playback progress of a video, in ms.
 */
public class VideoData {
    public final long currentPosition;
    public final long duration;

    public VideoData(long currentPosition, long duration) {
        this.currentPosition = currentPosition;
        this.duration = duration;
    }
}
