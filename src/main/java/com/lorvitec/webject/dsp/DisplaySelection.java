/*
 * Writes a select list built from the task's input group, with the rendering agent supplying the
 * select and option markup. Fixed options come first from paired LIST_HEADER and LIST_HEADER_VALUE
 * entries, followed by one option per element. Each option's text joins that element's ATTRIBUTE
 * values, or all of its attributes, either separated or padded by LEADER. Its value is the first
 * column's value unless ATTRIBUTE_VALUE names another attribute. If any listed attribute is
 * missing, the collected error text in select_list is printed instead of the table.
 */
package com.lorvitec.webject.dsp;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.DisplayWebjectException;
import com.lorvitec.procunit.webject.render.Rendering;
import com.lorvitec.procunit.webject.render.Table;
import com.lorvitec.util.IEMessage;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class DisplaySelection extends DisplayWebject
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

    Rendering render = setRenderingAgent(task);

    Group vdb_out = defaultGroup(task, render);

    if (vdb_out == null)
    {
      throw new DisplayWebjectException("com.lorvitec.util.IEResource", "6", null);
    }

    StringBuffer select_list = new StringBuffer();

    IeMultipartOutputStream w = task.getOutputStream();

    Enumeration attrs = wo.paramValues("ATTRIBUTE");

    String option_att = wo.paramValue("ATTRIBUTE_VALUE", null);

    Enumeration headers = wo.paramValues("LIST_HEADER");

    Enumeration values = wo.paramValues("LIST_HEADER_VALUE");

    String multiple = wo.paramValue("MULTIPLE", "false");

    String delimiter = wo.paramValue("LEADER", null);

    String name = wo.paramValue("NAME", null);

    wo.paramValue("SELECTED", null);

    String size = wo.paramValue("SIZE", null);

    Enumeration widths = wo.paramValues("WIDTH");

    // There are three text modes. LEADER without WIDTH joins columns with the leader, and WIDTH
    // pads each column with the leader, which defaults to "_". With neither, columns are
    // concatenated directly.
    boolean use_width = widths.hasMoreElements();

    boolean use_delimiter = delimiter != null;

    boolean fill_width = use_delimiter & !use_width;
    // Width used for columns beyond the last listed WIDTH value.
    int default_width = 11;

    if (!use_delimiter)
    {
      delimiter = "_";
    }

    Table table = defaultTextTable(wo, render);
    String a = null;

    // The select name is NAME, else ATTRIBUTE_VALUE, else the first ATTRIBUTE, else the first
    // attribute name of the first element. It becomes "default" when that element has no
    // attributes and stays null for an empty group.
    if ((name != null) && (!name.equals("")))
    {
      a = name;
    }
    if ((a == null) && (option_att != null) && (!option_att.equals("")))
    {
      a = option_att;
    }

    if ((a == null) || (a.equals("")))
    {
      if (attrs.hasMoreElements())
      {
        a = (String)wo.paramValues("ATTRIBUTE").nextElement();
      }
    }

    if ((a == null) || (a.equals("")))
    {
      Enumeration e = vdb_in.getElements();
      if ((e != null) && (e.hasMoreElements()))
      {
        Element ele = (Element)e.nextElement();

        Enumeration as = ele.getAtts();
        if (as.hasMoreElements())
          a = ((Att)as.nextElement()).getName();
        else {
          a = "default";
        }
      }
    }
    table.preTableText = render.getPreSelect(a, size, multiple.equalsIgnoreCase("true"));

    table.postTableText = render.getPostSelect();

    // Header pairs stop at the shorter list, so extra headers or values are ignored.
    while ((headers.hasMoreElements()) && (values.hasMoreElements()))
    {
      String display_value = (String)headers.nextElement();
      String option_value = (String)values.nextElement();

      table.nextRow();

      table.addRowHeader(render.getPreOption(option_value));

      table.addData(render.getOption(display_value) + render.getPostOption());
    }

    Enumeration rows = vdb_in.getElements();

    while (rows.hasMoreElements())
    {
      Element e = (Element)rows.nextElement();
      String a_value = null;
      String display_value = null;

      // Both enumerations are re-read for each element because the previous element consumed them.
      widths = wo.paramValues("WIDTH");

      attrs = wo.paramValues("ATTRIBUTE");

      // Without ATTRIBUTE, this element's own attribute names are used, so the columns can differ
      // from element to element.
      if (!attrs.hasMoreElements())
      {
        Enumeration as = e.getAtts();
        Att a1 = null;
        Vector cols = new Vector();

        while (as.hasMoreElements())
        {
          cols.addElement(((Att)as.nextElement()).getName());
        }

        attrs = cols.elements();
      }

      while (attrs.hasMoreElements())
      {
        String a_name = (String)attrs.nextElement();

        Att a1 = e.getAtt(a_name);

        String value = null;

        // A missing attribute puts its localized error into the option text. It also appends the
        // rendered error to select_list, which later replaces the whole table output.
        if (a1 == null)
        {
          String err = IEMessage.getLocalizedMessage("com.lorvitec.util.IEResource", "16", new Object[] { a_name });

          select_list.append(DisplayWebject.renderError(err, render));
          value = err;
        }
        else
        {
          value = a1.getValue().toString();
        }

        // By default the option value is the first column's value, taken before any leader or
        // padding is added.
        if (a_value == null) {
          a_value = value;
        }
        if (fill_width)
        {
          // The leader joins columns but is not added after the last one.
          if (attrs.hasMoreElements())
          {
            value = value + delimiter;
          }

        }
        else if (use_width)
        {
          // For example, value "ab" with width 5 and leader "_" gives "ab___". A value already at
          // or past its width is left as is.
          int width = default_width;

          if (widths.hasMoreElements())
          {
            String w0 = (String)widths.nextElement();

            width = Integer.parseInt(w0);
          }

          // pad the value with the leader up to the column width
          for (int pad = value.length(); pad < width; pad++)
            value = value + delimiter;
        }
        if (display_value == null) {
          display_value = value;
        }
        else
        {
          display_value = display_value + value;
        }
      }

      // ATTRIBUTE_VALUE overrides the option value and must exist on every element, or an error
      // naming the group and the attribute is raised.
      if ((option_att != null) && (option_att.length() > 0))
      {
        Att a1 = e.getAtt(option_att);

        if (a1 == null)
        {
          throw new DisplayWebjectException("com.lorvitec.util.IEResource", "175", new Object[] { vdb_in.getName(), option_att });
        }

        a_value = a1.getValue().toString();
      }

      if (a_value == null)
        a_value = "";
      if (display_value == null) {
        display_value = "";
      }

      table.nextRow();

      table.addRowHeader(render.getPreOption(a_value));

      table.addData(render.getOption(display_value) + render.getPostOption());
    }

    try
    {
      if (select_list.length() == 0)
      {
        w.print(table.render());
      }
      else
      {
        w.print(select_list.toString());
      }

      w.flush();
    }
    catch (IOException e) {
      if (LogWriter.log.verboseError)
      {
        LogWriter.log.println("error", e);
      }
    }
    return null;
  }
}
