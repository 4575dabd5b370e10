/*
 * Lists ten instance lifecycle states, each with a fixed integer from 0 to 9. getValue and
 * getByValue convert between a state and its integer.
 */
package com.lorlevik.ac.ipc.base;

import com.lorlevik.granitex.HtmlDocumented;
import com.lorlevik.granitex.IValuedEnum;

@HtmlDocumented(modelInterfaceName = "InstanceState")
public enum IPCInstanceState implements IValuedEnum
{
  CREATED(0),
  STARTING(1),
  STARTED(2),
  READY(3),
  RUNNING(4),
  STOPPING(5),
  STOPPED(6),
  FINISHED(7),
  FAILED(8),
  LOST(9);

  private int    value;

  private IPCInstanceState(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return value;
  }

  /**
   * Returns null for any value outside 0–9; for example getByValue(10) gives null, so callers must
   * check for it. A new constant needs a matching case here.
   */
  public static IPCInstanceState getByValue(int val)
  {
    switch(val)
    {
      case 0: return IPCInstanceState.CREATED;
      case 1: return IPCInstanceState.STARTING;
      case 2: return IPCInstanceState.STARTED;
      case 3: return IPCInstanceState.READY;
      case 4: return IPCInstanceState.RUNNING;
      case 5: return IPCInstanceState.STOPPING;
      case 6: return IPCInstanceState.STOPPED;
      case 7: return IPCInstanceState.FINISHED;
      case 8: return IPCInstanceState.FAILED;
      case 9: return IPCInstanceState.LOST;
    }
    return null;
  }
}
