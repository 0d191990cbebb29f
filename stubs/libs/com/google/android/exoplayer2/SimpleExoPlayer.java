/*
 * Stand-in for ExoPlayer 2.8's SimpleExoPlayer: keeps a player's state (idle, ready after prepare,
 * playing while play-when-ready) and a position that runs with the clock while playing. It
 * decodes and plays nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    // ExoPlayer's C.TIME_UNSET: the length is unknown, as nothing is decoded. In CustomAdapter's
    // int arithmetic it makes the seek bar's max 0 (the bar stays empty) and the remaining time
    // negative, so the row never stops by itself; the elapsed "mm : ss" still runs from
    // getCurrentPosition, and tapping the row again stops it.
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final int audioSessionId;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    // The position when the clock was last read, and that clock time.
    private long positionMs;
    private long clockMs;

    SimpleExoPlayer(Context context) {
        // An audio session of its own, as a real player's audio output would have.
        audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
    }

    public void prepare(MediaSource mediaSource) {
        positionMs = 0;
        clockMs = SystemClock.elapsedRealtime();
        playbackState = STATE_READY;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        positionMs = getCurrentPosition();
        clockMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady) {
            return positionMs + SystemClock.elapsedRealtime() - clockMs;
        }
        return positionMs;
    }

    public long getDuration() {
        return TIME_UNSET;
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        clockMs = SystemClock.elapsedRealtime();
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void stop() {
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
    }

    public void release() {
        stop();
    }
}
