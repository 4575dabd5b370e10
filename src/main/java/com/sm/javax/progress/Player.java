package com.sm.javax.progress;

/**
 * This interface is to be implemented all common player-componentes, e.g. an audio-player, a
 * as well as an instruction-list execution during ongoing bulk-tasks (like import/export jobs).
 *
 * Supports playing, stop-handling and various other nicky side-effects.
 */
public interface Player {

    /** Starts or restarts this player. */
    boolean startPlaying ();

    /** Resumes this player, being suspended via a previous call of {@link #pause()}. */
    boolean resumePlaying ();

    /** Pause this player. A following invokation of {@link #resumePlaying()} will resume the latest position. */
    boolean pause ();

    /** Steps forwards one of potentially multiple (synchronized) playable instructions (e.g. a new video frame or audio buffer). */
    boolean step ();

    /** Stops this player. A following invokation of {@link #startPlaying()} will restart the playing at its beginning. */
    boolean stop ();

    /**
     * Skips to the players first position.
     * If the player doesn't skip but plays repeatedly, like an mp3-player, this is basically an invokation of {@link #stop()}.
     */
    boolean skipToStart ();

    /** Skips to the players final play-elements offset. Basically effectless on players, which play repeatedly. */
    boolean skipToEnd ();

    /** Fast-forwards the player, to a position, nearby the player's current position. */
    boolean fastForward ();

    /** Rewind the player, while staying in near offsets. */
    boolean rewind ();

    /** Ejects the player's current content. */
    boolean eject ();

    /** Sets a new repetition-mode. */
    boolean repeat (boolean onOff);
}
