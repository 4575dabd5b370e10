/*
 * Display webject that requires a webject, an input group and a non-empty XSL_URL parameter. It
 * then passes the webject, task, group and task output stream to ProcessXml.applyXsl and flushes
 * the stream.
 */
package com.lorvitec.webject.dsp;

import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.DisplayWebjectException;
import com.lorvitec.xml.ProcessXml;

public class ApplyXsl extends DisplayWebject
{
  public Task invoke(Task task)
    throws DisplayWebjectException
  {
    Webject wo = task.getWebject();

    if (wo == null)
    {
      throw new DisplayWebjectException("com.lorvitec.util.IEResource", "11", null);
    }

    Group vdb_in = task.getVdbIn();

    if (vdb_in == null)
    {
      throw new DisplayWebjectException("com.lorvitec.util.IEResource", "4", null);
    }

    if (wo.paramValue("XSL_URL").equals(""))
    {
      throw new DisplayWebjectException(wo, "com.lorvitec.util.IEResource", "2", null);
    }

    try
    {
      IeMultipartOutputStream w = task.getOutputStream();

      ProcessXml.applyXsl(wo, task, vdb_in, w);

      w.flush();
    }
    catch (Exception e)
    {
      // Any failure in the transform or the flush is rethrown as a DisplayWebjectException
      // carrying the webject.
      throw new DisplayWebjectException(wo, e);
    }

    return null;
  }
}
