/*
 * Actions travel over the network as ordinals; reordering constants changes their wire values.
 */
package com.lorsaren.jukeboxplus.network;

public enum PlaybackAction {
    PLAY, PAUSE, STOP, NEXT, PREVIOUS, DUPLICATE, EJECT, MOVE_UP, MOVE_DOWN,
    TOGGLE_SHUFFLE, TOGGLE_MODE, UNLOCK_REMOTE
}
