package com.lorvitec.modeler.data.wizard;

import com.lorvitec.modeler.data.Parameter;
import com.lorvitec.modeler.data.ParameterDesc;

import java.awt.Window;

import javax.swing.JComponent;

/**
 * Editors are created by class name with a no-argument constructor, then given the parameter,
 * description, window and pane before getComponent is called, so setters must not depend on each
 * other's order beyond that.
 */
public interface ParameterEditor {

  /**
   * Assigns the parent instance.
   * @param parent ParameterScrollPane instance.
   */
  void setParameterScrollPane(ParameterScrollPane parent);

  /**
   * Assigns the parameter being edited.
   * @param parm Parameter instance being edited.
   */
  void setParameter(Parameter parm);

  /**
   * Assigns the parameter description.
   * @param desc Parameter description instance.
   */
  void setParameterDesc(ParameterDesc desc);

  /**
   * Assign the parent window instance.
   * @param dialog Window instance (may be null).
   */
  void setWindow(Window dialog);

  /**
   * Return the <code>JComponent</code> instance representing the editor.
   * @return <code>JComponent</code> instance to be used by parent ParameterScrollPane.
   */
  JComponent getComponent();

}
