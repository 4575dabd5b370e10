package com.sm.javax.progress;

/**
 * State-changing callback, providing information about the current progress state, while executing tasks.
 * If {@link StopListener} is enabled (via {@link #setListener(StopListener)} and  a {@link #enableStop(boolean)}-activation),
 * this provides the executed code a way to intercept the execution-process at proper instruction points.
 */
public interface ProgressIndicator {

    /**
     * Sets the new progress-indicators range-bounds. An implementation will now routinely expect {@link #setValue(int)}-calls
     * within these bounds.
     */
    void setBounds(int floor, int ceil);

    /**
     * Moves the progress indicator to the specified (bound-)position.
     * Implementations need to somehow reflect the progress taken,
     * according to previously set {@link #setBounds(int, int)}-values.
     */
    void setValue(int value);

    /**
     * Sets a message, to reflect the progress's state textually as well.
     */
    void setMessage(String msg);

    /**
     * Called, if the progress finished. After this call, no further calls including any additional
     * {@link #setValue(int)}-call is expected.
     */
    void done();

    /**
     * Activates a possible {@link StopListener}*/
    void enableStop (boolean enable);

    /**
     * Sets an optional {@link StopListener}*/
    void setListener(StopListener stopListener);

}
