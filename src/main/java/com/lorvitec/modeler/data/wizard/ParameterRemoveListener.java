package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.data.Parameter;

/**
 * Called only after the parameter was actually present and removed from the pane's list.
 */
public interface ParameterRemoveListener {

  /**
   * Notification that a <code>Parameter</code> has been removed.
   * @param parm The <code>Parameter</code> instance removed.
   */
  void parameterRemoved(Parameter parm);

}
