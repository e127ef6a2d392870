/*
 * Names four playback states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev759880.app911421;

public final class PlaybackStates {
    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused,
    }
}
