/*
 * Extends Task into a task webject of type TSK that carries a table of global string attributes.
 * Each constructor creates that table. addWebject copies every entry onto a child as a meta value
 * before attaching it, so an attribute added later reaches only webjects attached afterward. main
 * builds a sample webject and prints the children of the resulting task.
 */
package com.lorvitec.object.factory;

import com.lorvitec.object.IeRequest;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Convenience wrapper over the Lorvitec Task class.
 */
public class BusinessTask extends Task
{
static final String ID = "$Id: BusinessTask.java,v 1.8 1999/10/28 18:18:19 builder Exp $";

  /**
   * Maps key to value and is copied onto children in addWebject. Hashtable rejects null keys and
   * values with NullPointerException.
   */
  protected Hashtable globalAttributes = null;

  public BusinessTask(String name)
  {
    super(name);
    getWebject().setType("TSK");
    globalAttributes = new Hashtable();
  }

  public BusinessTask(Webject w)
  {
    super(w);
    globalAttributes = new Hashtable();
    // This is a value comparison, so the type is replaced whenever its text
    // equals "Unknown".
    if("Unknown".equals(getWebject().getType())){
      getWebject().setType("TSK");
    }
  }

  public BusinessTask(IeRequest request)
  {
    super(request);
    globalAttributes = new Hashtable();
    if("Unknown".equals(getWebject().getType())){
      getWebject().setType("TSK");
    }
  }

  // Replaces any existing value stored under the key.
  public void addAttribute(String key, String value)
  {
	if (globalAttributes.containsKey(key)) globalAttributes.remove(key);
	globalAttributes.put(key,value);
  }
  
  public Object getAttribute(String key)
  {
	  // Gives null when the key is absent.
	  Object retValue = null;
	  if (globalAttributes.containsKey(key))
	  {
		  retValue = globalAttributes.get(key);
	  }
	  
	  return retValue;
  }

  public Enumeration getWebjects()
  {
    return getWebject().getWebjects();
  }
  
  public void addWebject(Webject w)
  {
    // Every global attribute is put on the child before it is attached; Hashtable gives no fixed
    // key order.
    Enumeration e = globalAttributes.keys();
	String value = "";
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
	  value = ((String) globalAttributes.get(key));
	  w.addMetaValue(key, value);
    }
    
    getWebject().addWebject(w);
  }

  private static String ident()
  {
      return ID;
  }

  public static void main(String[] args)
  {
    Webject wo = new Webject("One");  
    wo.addValue("ABC", "123");
    wo.addValue("FOO", "You");

    Task task = new Task(wo);

    BusinessTask btask = new BusinessTask(wo);
    Enumeration e = btask.getWebjects();
    while(e.hasMoreElements()) {
      Webject w = (Webject)e.nextElement();
      w.printTree();
    }
  }
}
