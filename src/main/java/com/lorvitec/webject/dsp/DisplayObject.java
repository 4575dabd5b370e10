/*
 * Renders the elements of the task's input group as a table and writes it to the task output
 * stream. invoke checks the webject and input group, sets up the rendering agent, and applies the
 * START/MAX window to the group. It builds a Table from the webject's parameters through
 * initializeTable. It then walks each element in the window and fills either the listed ATTRIBUTE
 * entries, which may be plain names or templates with $[name] placeholders, or every attribute of
 * the element. Each cell's text is assembled in one shared StringBuffer and handed to the table,
 * whose rendered text is printed and flushed at the end.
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

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class DisplayObject extends DisplayWebject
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

    IeMultipartOutputStream w = task.getOutputStream();

    String dsp_attr_name = wo.paramValue("DISPLAY_ATTRIBUTE_NAME", "FALSE");
    // DISPLAY_ATTRIBUTE_NAME defaults to FALSE and DISPLAY_ATTRIBUTE_VALUE to TRUE. Both accept
    // TRUE or YES in any case, and any other value turns them off.
    boolean dsp_name = (dsp_attr_name.equalsIgnoreCase("TRUE")) || (dsp_attr_name.equalsIgnoreCase("YES"));

    String dsp_attr_value = wo.paramValue("DISPLAY_ATTRIBUTE_VALUE", "TRUE");
    boolean dsp_value = (dsp_attr_value.equalsIgnoreCase("TRUE")) || (dsp_attr_value.equalsIgnoreCase("YES"));

    Enumeration attrs = wo.paramValues("ATTRIBUTE");

    String start = wo.paramValue("START", null);
    String max = wo.paramValue("MAX", null);

    // The element loop below walks getResultSetStart to getResultSetEnd as a half-open index
    // range, so the window must be set on vdb_in first.
    setResultSet(vdb_in, start, max);

    Table table = initializeTable(wo, render);

    String pre_att_name = "";
    String post_att_name = "";

    // Name prefix and suffix are taken from the rendering agent only when table.border is
    // non-null, and they are empty otherwise. With a border and no POST_ATTRIBUTE_NAME_TEXT, the
    // suffix is the agent's post-format text plus ": ".
    if (table.border != null)
    {
      pre_att_name = wo.paramValue("PRE_ATTRIBUTE_NAME_TEXT", render.getPreTextFormat(3));
      post_att_name = wo.paramValue("POST_ATTRIBUTE_NAME_TEXT", render.getPostTextFormat(3) + ": ");
    }

    Vector attributes = new Vector();
    Vector template = new Vector();
    StringBuffer sbuffer = new StringBuffer();

    // The wildcard * and empty entries are dropped, so a list holding only * behaves like no
    // ATTRIBUTE list and shows every attribute. attributes and template stay index-aligned:
    // template[k] flags whether attributes[k] holds a placeholder.
    while (attrs.hasMoreElements())
    {
      String a = (String)attrs.nextElement();

      if (!a.equalsIgnoreCase("*")) if (!a.equals("")) {
        attributes.addElement(a);
        // true when the attribute spec contains $[name] placeholders
        template.addElement(new Boolean(a.indexOf("$[") != -1));
      }
    }

    int s = getResultSetStart(vdb_in);
    int f = getResultSetEnd(vdb_in);

    for (int j = s; j < f; j++)
    {
      Element element = vdb_in.getElementAt(j);

      table.nextRow();
      // The buffer is shared across rows and columns, so it is cleared at the start of every row.
      sbuffer.setLength(0);

      if (attributes.size() != 0)
      {
        for (int k = 0; k < attributes.size(); k++)
        {
          table.nextCol();
          String s1 = (String)attributes.elementAt(k);

          // Template entry: literal text is copied and each $[name] is replaced by that
          // attribute's values, while names are never printed here. For example, "Id: $[num]
          // ($[state])" with num=7, no state attribute and UNDEFINED=- gives "Id: 7 (-)".
          if (((Boolean)template.elementAt(k)).booleanValue())
          {
            int offset = 0;
            int len = s1.length();

            while (offset < len)
            {
              int i = s1.indexOf("$[", offset);

              if (i == -1)
              {
                sbuffer.append(s1.substring(offset));
                break;
              }

              if (i > offset)
              {
                sbuffer.append(s1.substring(offset, i));
              }

              offset = i + 2;
              i = s1.indexOf("]", offset);

              // An unterminated "$[" ends the expansion, and the text after it is not copied.
              if (i == -1)
              {
                break;
              }
              String name = s1.substring(offset, i);
              offset = i + 1;
              Att att = element.getAtt(name);

              if (att != null)
              {
                Enumeration values = att.getValues();

                while (values.hasMoreElements())
                {
                  Object val = values.nextElement();

                  if (dsp_value)
                  {
                    // A null value prints the UNDEFINED text, or nothing when UNDEFINED is unset.
                    sbuffer.append(val == null ? table.nullVal == null ? "" : table.nullVal : val);
                  }

                  // The value separator goes between values only, never after the last one.
                  if (values.hasMoreElements())
                  {
                    sbuffer.append(table.sepValText);
                  }
                }

              }
              else if (dsp_value) {
                sbuffer.append(table.nullVal == null ? "" : table.nullVal);
              }
            }
          }
          else
          {
            Att a = element.getAtt(s1);

            if (a != null)
            {
              Enumeration values = a.getValues();
              String a_name = a.getName();

              while (values.hasMoreElements())
              {
                Object val = values.nextElement();

                // With names shown, the prefix, name and suffix are repeated before every value,
                // not once per cell.
                if (dsp_name)
                {
                  sbuffer.append(pre_att_name);
                  sbuffer.append(a_name);
                  sbuffer.append(post_att_name);
                }

                if (dsp_value)
                {
                  sbuffer.append(val == null ? table.nullVal == null ? "" : table.nullVal : val);
                }

                if (values.hasMoreElements())
                {
                  sbuffer.append(table.sepValText);
                }
              }

              // A found attribute adds its cell here, even an empty one, and clears the buffer so
              // the check after the branch adds nothing more. A missing attribute leaves its name
              // or UNDEFINED text for that check to add.
              table.addData(sbuffer.toString());
              sbuffer.setLength(0);
            }
            else
            {
              if (dsp_name)
              {
                sbuffer.append(pre_att_name);
                sbuffer.append(s1);
                sbuffer.append(post_att_name);
              }

              if (dsp_value)
              {
                sbuffer.append(table.nullVal == null ? "" : table.nullVal);
              }
            }
          }

          // A column whose text came out empty adds no data. An example is a template with no
          // literal text whose attributes are all missing while UNDEFINED is unset.
          if (sbuffer.length() <= 0)
            continue;
          table.addData(sbuffer.toString());
          sbuffer.setLength(0);
        }

      }
      else
      {
        // No attribute list: every attribute gets a column, but each value becomes its own data
        // entry instead of being joined with the value separator.
        Enumeration atts = element.getAtts();

        while (atts.hasMoreElements())
        {
          Att a = (Att)atts.nextElement();

          table.nextCol();
          Enumeration values = a.getValues();

          while (values.hasMoreElements())
          {
            sbuffer.setLength(0);

            if (dsp_name)
            {
              sbuffer.append(pre_att_name);
              sbuffer.append(a.getName());
              sbuffer.append(post_att_name);
            }

            Object val = values.nextElement();

            if (dsp_value)
            {
              sbuffer.append(val == null ? table.nullVal == null ? "" : table.nullVal : val);
            }

            table.addData(sbuffer.toString());
          }
        }
      }
    }

    // A write failure is only logged when verbose error logging is on, and invoke still returns
    // normally.
    try
    {
      w.print(table.render());

      w.flush();
    }
    catch (IOException e)
    {
      if (LogWriter.log.verboseError)
      {
        LogWriter.log.println("error", e);
      }
    }
    return null;
  }

  /**
   * Builds the Table from webject parameters. A non-empty BORDER hands the whole setup to
   * defaultTable. Otherwise each field is copied from its parameter, with UNDEFINED and
   * HEADER_SEPARATOR read with an explicit null default.
   */
  protected static Table initializeTable(Webject wo, Rendering render)
  {
    Table table = new Table();

    table.border = wo.paramValue("BORDER", null);

    // An empty BORDER does not switch to defaultTable but leaves "" in table.border, which invoke
    // counts as set when it picks the name prefix and suffix.
    if ((table.border != null) && (!table.border.equals("")))
      return defaultTable(wo, render);
    table.nullVal = wo.paramValue("UNDEFINED", null);

    table.preTableText = wo.paramValue("PRE_TABLE_TEXT");
    table.postTableText = wo.paramValue("POST_TABLE_TEXT");
    table.sepRowText = wo.paramValue("OBJECT_SEPARATOR");

    table.sepColText = wo.paramValue("ATTRIBUTE_SEPARATOR");
    table.sepValText = wo.paramValue("VALUE_SEPARATOR");
    table.preTitleText = wo.paramValue("PRE_TITLE_TEXT");
    table.title = wo.paramValue("TITLE");
    table.postTitleText = wo.paramValue("POST_TITLE_TEXT");
    table.preCaptionText = wo.paramValue("PRE_CAPTION_TEXT");
    table.caption = wo.paramValue("CAPTION");
    table.postCaptionText = wo.paramValue("POST_CAPTION_TEXT");
    table.preRowText = wo.paramValue("PRE_OBJECT_TEXT");
    table.postRowText = wo.paramValue("POST_OBJECT_TEXT");
    table.preHdrText = wo.paramValue("PRE_HEADER_TEXT");
    table.sepHdrText = wo.paramValue("HEADER_SEPARATOR", null);

    table.postHdrText = wo.paramValue("POST_HEADER_TEXT");
    table.preColText = wo.paramValue("PRE_ATTRIBUTE_TEXT");
    table.postColText = wo.paramValue("POST_ATTRIBUTE_TEXT");
    table.preValText = wo.paramValue("PRE_VALUE_TEXT");
    table.postValText = wo.paramValue("POST_VALUE_TEXT");
    table.preFtrText = wo.paramValue("PRE_FOOTER_TEXT");
    table.footer = wo.paramValue("FOOTER");
    table.postFtrText = wo.paramValue("POST_FOOTER_TEXT");

    table.preCaptionText = wo.paramValue("PRE_CAPTION_TEXT");
    table.postCaptionText = wo.paramValue("POST_CAPTION_TEXT");

    table.preRowText = wo.paramValue("PRE_OBJECT_TEXT");
    table.postRowText = wo.paramValue("POST_OBJECT_TEXT");

    table.preHdrText = wo.paramValue("PRE_HEADER_TEXT");
    table.postHdrText = wo.paramValue("POST_HEADER_TEXT");

    table.preColText = wo.paramValue("PRE_ATTRIBUTE_TEXT");
    table.postColText = wo.paramValue("POST_ATTRIBUTE_TEXT");

    table.sepValText = wo.paramValue("VALUE_SEPARATOR");

    return table;
  }

}
