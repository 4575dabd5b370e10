/*
 * Gives every optional player control a default that does nothing and returns false; subclasses
 * must still supply startPlaying, stop and eject.
 */
package com.sm.javax.progress;

public abstract class AbstractPlayer implements Player {
    @Override public boolean resumePlaying() { return false; }
    @Override public boolean pause() { return false; }
    @Override public boolean step() { return false; }
    @Override public boolean skipToStart() { return false; }
    @Override public boolean skipToEnd() { return false; }
    @Override public boolean fastForward() { return false; }
    @Override public boolean rewind() { return false; }
    @Override public boolean repeat(boolean onOff) { return false; }
}
