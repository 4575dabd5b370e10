/*
 * Prints a message looked up by KEY and formatted with the PARAM values to the task output stream.
 * The template comes from exactly one source: a BUNDLE, a PROPERTIES file or the single group
 * named by GROUP_IN. Naming two sources, or none, raises an error.
 */
package com.lorvitec.webject.dsp;

import com.lorvitec.administration.UIUtil;
import com.lorvitec.exception.fatal.IEInternalServiceException;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.DisplayWebjectException;
import com.lorvitec.util.IEException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DisplayResource extends DisplayWebject
{
  public Task invoke(Task task)
    throws IEException
  {
    Webject wo = task.getWebject();

    if (wo == null)
    {
      throw new DisplayWebjectException("com.lorvitec.util.IEResource", "11", null);
    }

    String vdb_in_lbl = null;

    // At most one GROUP_IN value is allowed, and a second one raises an error.
    Enumeration groups = wo.paramValues("GROUP_IN");
    if (groups.hasMoreElements()) {
      vdb_in_lbl = (String)groups.nextElement();

      if (groups.hasMoreElements())
      {
        throw new DisplayWebjectException("com.lorvitec.util.IEResource", "61", null);
      }

    }

    String rb_name = wo.paramValue("BUNDLE", null);

    String rf_name = wo.paramValue("PROPERTIES", null);

    if ((vdb_in_lbl != null) && (rb_name != null))
    {
      throw new DisplayWebjectException("com.lorvitec.util.IEResource", "165", null);
    }

    if ((vdb_in_lbl != null) && (rf_name != null))
    {
      throw new DisplayWebjectException("com.lorvitec.util.IEResource", "174", null);
    }

    if ((rf_name != null) && (rb_name != null))
    {
      throw new DisplayWebjectException("com.lorvitec.util.IEResource", "173", null);
    }

    // The group is fetched even when no GROUP_IN was given, in which case the label passed is
    // null.
    Group vdb_in = task.getVdb(vdb_in_lbl);

    String key = wo.paramValue("KEY", null);

    if (key == null)
    {
      throw new DisplayWebjectException("com.lorvitec.util.IEResource", "116", new Object[] { "Display-Resource", "KEY" });
    }

    Hashtable table = null;
    String msg_template = null;

    // The source is BUNDLE when neither GROUP_IN nor PROPERTIES is set, PROPERTIES when it is set,
    // and the GROUP_IN group otherwise.
    if ((vdb_in_lbl == null) && (rf_name == null))
    {
      if (rb_name == null)
      {
        throw new DisplayWebjectException("com.lorvitec.util.IEResource", "116", new Object[] { "Display-Resource", "BUNDLE" });
      }

      table = DisplayWebject.getResources(rb_name);
    }
    else if (rf_name != null)
    {
      table = DisplayWebject.getPropertyResources(rf_name);
    }
    else {
      table = DisplayWebject.getResources(vdb_in);
    }

    // When the chosen source yields no table, the template is looked up in the input group by key,
    // which requires that group to be present.
    if (table != null)
    {
      msg_template = (String)table.get(key);
    }
    else
    {
      if (vdb_in == null)
      {
        throw new DisplayWebjectException("com.lorvitec.util.IEResource", "4", null);
      }

      msg_template = DisplayWebject.getMessageTemplate(vdb_in, key);
    }

    if (msg_template == null)
    {
      throw new DisplayWebjectException("com.lorvitec.util.IEResource", "131", new Object[] { key });
    }

    Enumeration params = wo.paramValues("PARAM");

    Vector formatParams = new Vector();
    while (params.hasMoreElements())
    {
      formatParams.add(params.nextElement());
    }

    Object[] args = null;

    // args stays null when no PARAM is given. Otherwise it holds the PARAM values in their given
    // order.
    if (formatParams.size() > 0)
    {
      args = new Object[formatParams.size()];

      for (int i = 0; i < formatParams.size(); i++)
      {
        args[i] = formatParams.elementAt(i);
      }
    }

    try
    {
      String s = UIUtil.displayResource(msg_template, args);

      // Every double quote becomes &quot;, so He said "hi" is printed as He said &quot;hi&quot;.
      task.getOutputStream().print(s.replaceAll("\\\"", "&quot;"));
    }
    catch (Exception e)
    {
      // An IEException passes through unchanged, and any other failure is wrapped as an internal
      // service exception.
      if ((e instanceof IEException))
        throw ((IEException)e);
      throw new IEInternalServiceException(e);
    }

    return null;
  }
}
