/*
 * Process-wide looping background-music player, created lazily with double-checked locking. Each
 * play request discards the current Player and builds a new looping one through
 * AudioPlayerFactory. The finish, stop and error listener callbacks release that player again, so
 * the player field is non-null only while a playback is believed active. playMusic restarts only
 * when nothing is playing or the source differs; playDefaultMusic plays a fallback asset.
 */
package com.ss.union.game.sdk.core.base.debug;

import com.ss.union.game.sdk.common.audio.core.AudioPlayerFactory;

import app.player.Player;
import app.player.PlayerListenerAdapter;

public class BackgroundMusicPlayer {
    public Player player;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static BackgroundMusicPlayer instance;

    private BackgroundMusicPlayer() {
    }

    public static BackgroundMusicPlayer getInstance() {
        if (instance == null) {
            synchronized (BackgroundMusicPlayer.class) {
                if (instance == null) {
                    instance = new BackgroundMusicPlayer();
                }
            }
        }
        return instance;
    }

    private Player createPlayer() {
        return AudioPlayerFactory.builder().setLooping(true).create(new PlayerListenerAdapter() {
            @Override
            public void onFinish() {
                super.onFinish();
                onPlaybackFinished(BackgroundMusicPlayer.this);
            }

            @Override
            public void onStop() {
                super.onStop();
                onPlaybackFinished(BackgroundMusicPlayer.this);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                onPlaybackFinished(BackgroundMusicPlayer.this);
            }
        });
    }

    private void releasePlayer() {
        if (player != null) {
            player.stop();
        }
        // Cleared unconditionally, so repeated release calls (for example from listener callbacks
        // after stopMusic) do no harm.
        player = null;
    }

    public void playMusic(String filePath) {
        // A new player is built when there is none, it is idle, or the requested path differs; the
        // same path that is already playing is left running.
        if (player == null || !player.isPlaying() || !player.getDataSource().equals(filePath)) {
            releasePlayer();
            player = createPlayer();
            player.setDataSource(filePath);
            player.play();
        }
    }

    public void playDefaultMusic() {
        // No source comparison here, so a different track that is already playing is not replaced
        // by the default music.
        if (player == null || !player.isPlaying()) {
            releasePlayer();
            player = createPlayer();
            player.setFallbackSource("music_suwei.mp3");
            player.play();
        }
    }

    public void stopMusic() {
        releasePlayer();
    }

    public static void onPlaybackFinished(BackgroundMusicPlayer instance) {
        instance.releasePlayer();
    }
}
