/*
 * Playback states, with STOPPED as the default and the fallback when loading.
 */
package com.lorsaren.jukeboxplus.data;

public enum PlaybackState {
    STOPPED,
    PLAYING,
    PAUSED
}
