/*
 * Creates audio players over android.media.MediaPlayer; the factory only carries a looping flag
 * into each new player and attaches the listener. A player builds its MediaPlayer lazily in
 * prepare() or play(), opens the data source or else the fallback asset, prepares asynchronously,
 * and starts in onPrepared when play() came early. The fields mediaPlayer, prepared and
 * playWhenPrepared together hold the playback state, and a failed open or a media error leaves
 * mediaPlayer null just as stop() does. The prepared, completion and error callbacks ignore a
 * MediaPlayer that is no longer the current one.
 */
package com.ss.union.game.sdk.common.audio.core;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.logger.Logger2;

import app.player.Player;
import app.player.PlayerListener;
import app.player.PlayerListenerAdapter;

/** Builds app.player.Player instances over android.media.MediaPlayer. */
public class AudioPlayerFactory {
    /**
     * Copied into each player at create(); a later change does not reach players already made.
     */
    private boolean looping;

    public static AudioPlayerFactory builder() {
        return new AudioPlayerFactory();
    }

    public AudioPlayerFactory setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    /**
     * Each call returns a new player with no source set; without a data or fallback source, play()
     * ends in onError(-1, ...).
     */
    public Player create(PlayerListener listener) {
        return new MediaAudioPlayer().setLooping(looping).setListener(listener);
    }

    /**
     * Plays the data source (a file path or URL), or the fallback asset when no data source is set
     * or it cannot be opened. stop() also frees the MediaPlayer; a later play() builds a new one.
     */
    private static class MediaAudioPlayer implements Player, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
        private static final String TAG = "AudioPlayer";
        /**
         * Never null, because setListener replaces null with a no-op adapter, so callbacks need no
         * null checks.
         */
        private PlayerListener listener = new PlayerListenerAdapter();
        private MediaPlayer mediaPlayer;
        private String dataSource;
        private String fallbackSource;
        private boolean looping;
        /**
         * Kept while no MediaPlayer exists, so a volume set before prepare() is applied to the
         * next one built.
         */
        private float left = 1f, right = 1f;
        /**
         * True only from the current player's onPrepared until stop or an error; start, seek,
         * duration and position all require it.
         */
        private boolean prepared;
        private boolean playWhenPrepared;
        private int bufferPercent;

        @Override
        public Player setListener(PlayerListener listener) {
            this.listener = listener != null ? listener : new PlayerListenerAdapter();
            return this;
        }

        @Override
        public void prepare() {
            // A player already exists, preparing or prepared, so a second call does nothing;
            // play() relies on this while it waits for onPrepared.
            if (mediaPlayer != null) {
                return;
            }
            MediaPlayer player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setLooping(looping);
            player.setVolume(left, right);
            // The half-built player is released and never stored, so mediaPlayer stays null and a
            // later play() tries from scratch.
            if (!openSource(player)) {
                player.release();
                playWhenPrepared = false;
                listener.onError(-1, "no playable source: " + getDataSource());
                return;
            }
            mediaPlayer = player;
            prepared = false;
            player.prepareAsync();
        }

        /**
         * Tries the data source first and the fallback asset second, returning false only when
         * neither opens; an unreadable path with a fallback set logs the path's error, resets the
         * player and opens the asset.
         */
        private boolean openSource(MediaPlayer player) {
            if (!TextUtils.isEmpty(dataSource)) {
                try {
                    player.setDataSource(dataSource);
                    return true;
                } catch (Exception e) {
                    Logger2.e(TAG, "cannot open " + dataSource + ": " + e);
                    // reset() returns the MediaPlayer to its idle state so setDataSource may be
                    // called again for the fallback.
                    player.reset();
                }
            }
            if (!TextUtils.isEmpty(fallbackSource) && AppContext.getContext() != null) {
                try (AssetFileDescriptor fd = AppContext.getContext().getAssets().openFd(fallbackSource)) {
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    return true;
                } catch (Exception e) {
                    Logger2.e(TAG, "cannot open asset " + fallbackSource + ": " + e);
                }
            }
            return false;
        }

        @Override
        public void play() {
            // Not ready yet: the request is remembered and onPrepared calls play() again; repeat
            // calls while preparing only set the flag again, since prepare() returns early.
            if (mediaPlayer == null || !prepared) {
                playWhenPrepared = true;
                prepare();
                return;
            }
            mediaPlayer.start();
            listener.onPlay();
            listener.onStart();
        }

        @Override
        public void pause() {
            // Clearing the flag also cancels a play() that is still waiting for preparation.
            playWhenPrepared = false;
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                listener.onPause();
            }
        }

        @Override
        public void stop() {
            // Only a live player stops, so a listener that calls stop() again from onStop ends there.
            playWhenPrepared = false;
            MediaPlayer player = mediaPlayer;
            if (player == null) {
                return;
            }
            // Cleared before stopping so that late callbacks from this player fail the mp ==
            // mediaPlayer check.
            mediaPlayer = null;
            prepared = false;
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
            listener.onStop();
        }

        @Override
        public void seekTo(int ms) {
            if (mediaPlayer != null && prepared) {
                mediaPlayer.seekTo(ms);
            }
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercent;
        }

        @Override
        public int getDuration() {
            return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
        }

        @Override
        public Player setVolume(float left, float right) {
            this.left = left;
            this.right = right;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(left, right);
            }
            return this;
        }

        @Override
        public Player setLooping(boolean looping) {
            this.looping = looping;
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(looping);
            }
            return this;
        }

        @Override
        public void setDataSource(String path) {
            dataSource = path;
        }

        /** The source in use: the data source, else the fallback asset name. */
        @Override
        public String getDataSource() {
            return !TextUtils.isEmpty(dataSource) ? dataSource : fallbackSource;
        }

        @Override
        public void setFallbackSource(String path) {
            fallbackSource = path;
        }

        @Override
        public void release() {
            // stop() runs first, so onStop, when a player existed, comes before onRelease; a later
            // play() still works and builds a new MediaPlayer.
            stop();
            listener.onRelease();
        }

        @Override
        public boolean isPlaying() {
            // A pending start counts as playing: true while play() waits for onPrepared, or while
            // the prepared player is actually playing.
            return mediaPlayer != null && (playWhenPrepared || prepared && mediaPlayer.isPlaying());
        }

        @Override
        public int getCurrentPosition() {
            return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            listener.onPrepare();
            if (playWhenPrepared) {
                // Cleared before play() so the request is used once and isPlaying() then reflects
                // the real player.
                playWhenPrepared = false;
                play();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            // The MediaPlayer stays current and prepared here, so a later play() calls start() on
            // it again.
            listener.onComplete();
            listener.onFinish();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The failed player is dropped and released so the next play() builds a new one;
            // returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            if (mp == mediaPlayer) {
                mediaPlayer = null;
                prepared = false;
                playWhenPrepared = false;
                mp.release();
                listener.onError(what, "media error " + what + "/" + extra);
            }
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Stored for getBufferPercentage(); it keeps its last value even after stop().
            bufferPercent = percent;
            listener.onBufferingUpdate(percent);
        }
    }
}
