/*
 * Gives objects that keep an IPCInstanceState a way to store a new state and pass it on to a state
 * listener, along with a running check.
 */
package com.lorlevik.ac.ipc.svc;

import com.lorlevik.ac.ipc.base.IPCInstanceState;
import com.lorlevik.ac.ipc.base.IPCStateListener;
import com.lorlevik.granitex.connector.exceptions.CommunicationException;

public interface InstanceStateReporter<STATE_LISTENER extends IPCStateListener> {
  void setState(IPCInstanceState state);

  IPCInstanceState getState();

  STATE_LISTENER getStateListener();

  default void reportState(IPCInstanceState state, String cause) throws CommunicationException {
    // The state is stored before the listener hears of it, and a null listener only skips the
    // notification.
    setState(state);
    STATE_LISTENER listener = getStateListener();
    if (listener != null) listener.reportStateChange(state, cause);
  }

  default void reportState(IPCInstanceState state) throws CommunicationException {
    reportState(state, null);
  }

  default boolean isRunning() {
    if (getState() == IPCInstanceState.RUNNING)
      return true;
    return false;
  }
}
