package com.lorvitec.connector;

import javax.resource.cci.InteractionSpec;

/**
 *  A Component InteractionSpec specified an execution of the specified function.
 *
 */
public class IeInteractionSpec
  implements InteractionSpec
{
  protected java.beans.PropertyChangeSupport changes = new java.beans.PropertyChangeSupport(this);
  protected java.beans.VetoableChangeSupport vetos = new java.beans.VetoableChangeSupport(this);

  protected String className = null;
  protected String functionName = null;
  /**
   * -1 means no timeout has been set. The execution code never reads this value.
   */
  protected int executionTimeout = -1;

  public int getExecutionTimeout() {
    return executionTimeout;
  }

  /**
  * Set the execution Timeout.
  *
  */
  public void setExecutionTimeout(int executionTimeout) throws java.beans.PropertyVetoException
  {
    // Listeners that can veto see the change before it is made. A PropertyVetoException leaves the
    // old value in place and no change event is fired.
    vetos.fireVetoableChange("executionTimeout", new Integer(this.executionTimeout), new Integer(executionTimeout));
    int oldExecutionTimeout = this.executionTimeout;
    this.executionTimeout = executionTimeout;
    changes.firePropertyChange("executionTimeout", new Integer(oldExecutionTimeout), new Integer(this.executionTimeout));
  }


  /** Return the class name of this InteractionSpec instance.
   *
   *  @return the class name of this InteractionSpec instance
   */
  public String getClassName()
  {
    return className;
  }

  /** Set the class name of this InteractionSpec instance.
   *
   *  @param className set the class name of this InteractionSpec instance
   */
  public void setClassName(String className)
    throws java.beans.PropertyVetoException
  {
    // The same veto-then-notify order applies here. The class name is used in the SOAPAction
    // header as "class!function".
    vetos.fireVetoableChange("className", this.className, className);
    String oldClassName = this.className;
    this.className = className;
    changes.firePropertyChange("className", oldClassName, this.className);
  }

  /** Return the function name of this InteractionSpec instance.
   *
   *  @return the function name of this InteractionSpec instance
   */
  public String getFunctionName()
  {
    return functionName;
  }

  /** Set the function name of this InteractionSpec instance.
   *
   *  @param functionName set the function name of this InteractionSpec instance
   */
  public void setFunctionName(String functionName)
    throws java.beans.PropertyVetoException
  {
    // The function name also becomes the name of the body element in the request, so it must be a
    // valid XML name.
    vetos.fireVetoableChange("functionName", this.functionName, functionName);
    String oldFunctionName = this.functionName;
    this.functionName = functionName;
    changes.firePropertyChange("functionName", oldFunctionName, this.functionName);
  }

  /** Remove the specified PropertyChangeListener.
   *
   *  @param listener remove this PropertyChangeListener from the listener chain
   */
  public void removePropertyChangeListener(java.beans.PropertyChangeListener listener)
  {
    changes.removePropertyChangeListener(listener);
  }

  /** Add a PropertyChangeListener.
   *
   *  @param listener add this PropertyChangeListener to the listener chain
   */
  public void addPropertyChangeListener(java.beans.PropertyChangeListener listener)
  {
    changes.addPropertyChangeListener(listener);
  }

  /** Remove the specified VetoableChangeListener.
   *
   *  @param listener remove this VetoableChangeListener listener from the veto chain
   */
  public void removeVetoableChangeListener(java.beans.VetoableChangeListener listener)
  {
    vetos.removeVetoableChangeListener(listener);
  }

  /** Add a VetoableChangeListener.
   *
   *  @param listener add this VetoableChangeListener listener to the veto chain
   */
  public void addVetoableChangeListener(java.beans.VetoableChangeListener listener)
  {
    vetos.addVetoableChangeListener(listener);
  }

  /** Returns a string representation of the object.
   *  @return a string representation of the object
   */
  public String toString()
  {
    // Gives "class!function", the same form as the SOAPAction value. Either part prints "null"
    // when it is unset.
    StringBuffer sb = new StringBuffer();
    sb.append(className)
      .append("!")
      .append(functionName);
    return sb.toString();
  }

}
