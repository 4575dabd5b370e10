/*
 * Declares the abstract base for webjects, whose invoke takes a Task and returns a Task. It also
 * has a shared helper that reads a boolean parameter from a factory webject.
 */
package com.lorvitec.webject;

import com.lorvitec.exception.fatal.IESyntaxException;
import com.lorvitec.object.factory.Task;
import com.lorvitec.util.IEException;

public abstract class Webject
{
public abstract Task invoke(Task paramTask) throws IEException;

public static boolean booleanParam(com.lorvitec.object.factory.Webject wj, String parameter, boolean default_state)
throws IEException
{
  String s = wj.paramValue(parameter);
  // A missing or blank value yields the default. Otherwise only true or false, in any case, is
  // accepted, so a value such as yes raises a syntax error.
  if ((s == null) || (s.trim().equals(""))) return default_state;

  if ((!s.equalsIgnoreCase("true")) && (!s.equalsIgnoreCase("false")))
  {
    throw new IESyntaxException("com.lorvitec.util.IEResource", "234", new Object[] { s, parameter });
  }

  return s.equalsIgnoreCase("true");
}
}
