/*
 * Declares a media player contract: lifecycle and transport control, a primary data source with a
 * fallback, and progress and buffering queries.
 */
package app.player;

public interface Player {

    /**
     * Setters returning Player allow chaining, for example setListener(l).setVolume(1f,
     * 1f).setLooping(true).
     */
    Player setListener(PlayerListener listener);
    void prepare();
    void play();
    void pause();
    void stop();
    void seekTo(int ms);

    int getBufferPercentage();
    int getDuration();

    Player setVolume(float left, float right);

    Player setLooping(boolean looping);

    void setDataSource(String path);
    String getDataSource();
    void setFallbackSource(String path);

    void release();

    boolean isPlaying();

    int getCurrentPosition();
}
