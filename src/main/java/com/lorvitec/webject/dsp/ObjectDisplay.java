/*
 * Renders the elements of the task's input group as a table and writes it to the task's output
 * stream, one row per element within the START/MAX window. Columns come from the ATTRIBUTE params.
 * When none remain after dropping "*" and empty names, every attribute of each element is shown.
 * An ATTRIBUTE holding "$[name]" markers is a template whose markers are replaced by that
 * attribute's values. Whether names and values appear, and the text around names and around the
 * table, come from webject params, with defaults taken from the rendering agent.
 */
package com.lorvitec.webject.dsp;

import com.lorvitec.log.LogWriter;
import com.lorvitec.object.IeMultipartOutputStream;
import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Group;
import com.lorvitec.object.factory.Param;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;
import com.lorvitec.procunit.webject.DisplayWebjectException;
import com.lorvitec.procunit.webject.render.Rendering;
import com.lorvitec.procunit.webject.render.Table;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ObjectDisplay extends DisplayWebject {

    public ObjectDisplay() {
    }

    public Task invoke(Task task) throws DisplayWebjectException {
        Webject webject = task.getWebject();
        if (webject == null) {
            // Each missing prerequisite (webject, input group, default group) raises its own
            // exception code before any output is produced.
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "11", null);
        }
        Group group = task.getVdbIn();
        if (group == null) {
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "4", null);
        }
        // The rendering returned here does all encoding and text formatting below, and
        // defaultGroup must give non-null for the call to go on.
        Rendering rendering = setRenderingAgent(task);
        if (defaultGroup(task, rendering) == null) {
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "6", null);
        }
        IeMultipartOutputStream outputStream = task.getOutputStream();
        // With the defaults a name shows as the format-3 opening markup, the encoded name, the
        // format-3 closing markup, then ": ", and the value follows.
        String preNameText = webject.paramValue("PRE_ATTRIBUTE_NAME_TEXT", rendering.getPreTextFormat(3));
        // Both display flags are compared to "yes" ignoring case, so any other value hides that
        // part.
        String displayName = webject.paramValue("DISPLAY_ATTRIBUTE_NAME", "YES");
        String postNameText = webject.paramValue("POST_ATTRIBUTE_NAME_TEXT", rendering.getPostTextFormat(3) + ": ");
        String displayValue = webject.paramValue("DISPLAY_ATTRIBUTE_VALUE", "YES");
        Enumeration attributes = webject.paramValues("ATTRIBUTE");
        String preTableText = webject.paramValue("PRE_TABLE_TEXT", null);
        String postTableText = webject.paramValue("POST_TABLE_TEXT", null);
        String border = webject.paramValue("BORDER", null);
        String startParam = webject.paramValue("START", null);
        String maxParam = webject.paramValue("MAX", null);
        // The default border is set by adding BORDER=1 to the webject itself before defaultTable
        // builds the table, and the param stays on the webject after this call.
        if (border == null) {
            webject.addParam(new Param("BORDER", Param.TYPES[2], "1"));
        }
        // START and MAX are passed here before getResultSetStart/End are read at the row loop,
        // where they bound the rows shown.
        setResultSet(group, startParam, maxParam);
        Table table = defaultTable(webject, rendering);
        if (preTableText != null) {
            table.preTableText = preTableText;
        }
        if (postTableText != null) {
            table.postTableText = postTableText;
        }
        // attributeNames and hasSubstitutions run in parallel: entry i of hasSubstitutions tells
        // whether name i contains "$[", so the check is made once rather than per row.
        Vector attributeNames = new Vector();
        Vector hasSubstitutions = new Vector();
        StringBuffer buffer = new StringBuffer();
        while (attributes.hasMoreElements()) {
            String attributeName = (String) attributes.nextElement();
            // "*" and empty names are skipped; if nothing is left, each row falls back to showing
            // all of the element's attributes.
            if (attributeName.equalsIgnoreCase("*")) {
                continue;
            }
            if (attributeName.equals("")) {
                continue;
            }
            attributeNames.addElement(attributeName);
            hasSubstitutions.addElement(new Boolean(attributeName.indexOf("$[") != -1));
        }
        int first = getResultSetStart(group);
        int last = getResultSetEnd(group);
        // last is exclusive, so first=0 and last=3 render elements 0, 1 and 2.
        for (int row = first; row < last; row++) {
            Element element = group.getElementAt(row);
            table.nextRow();
            buffer.setLength(0);
            int pos;
            // In all-attributes mode each attribute gets one column, and each of its values is
            // added as separate data with its own name prefix when names are shown.
            if (attributeNames.size() == 0) {
                Enumeration atts = element.getAtts();
                while (atts.hasMoreElements()) {
                    Att att = (Att) atts.nextElement();
                    table.nextCol();
                    Enumeration values = att.getValues();
                    while (values.hasMoreElements()) {
                        buffer.setLength(0);
                        if (displayName.equalsIgnoreCase("yes")) {
                            buffer.append(preNameText);
                            buffer.append(rendering.encode(att.getName()));
                            buffer.append(postNameText);
                        }
                        Object value = values.nextElement();
                        if (displayValue.equalsIgnoreCase("yes")) {
                            buffer.append(value == null ? "" : rendering.encode(value.toString()));
                        }
                        table.addData(buffer.toString());
                    }
                }
                continue;
            }
            for (int col = 0; col < attributeNames.size(); col++) {
                table.nextCol();
                String attributeName = (String) attributeNames.elementAt(col);
                // Template path: "$[first] $[last]" with first=Ann and last=Lee gives "Ann Lee".
                // Literal text is copied unencoded, values are encoded and joined by sepValText,
                // and no name prefix is added.
                if (((Boolean) hasSubstitutions.elementAt(col)).booleanValue()) {
                    // Replace each $[name] marker with the values of that attribute
                    pos = 0;
                    int length = attributeName.length();
                    while (pos < length) {
                        int index = attributeName.indexOf("$[", pos);
                        if (index == -1) {
                            buffer.append(attributeName.substring(pos));
                            break;
                        }
                        if (index > pos) {
                            buffer.append(attributeName.substring(pos, index));
                        }
                        int nameStart = index + 2;
                        index = attributeName.indexOf("]", nameStart);
                        // With an unclosed "$[" the scan stops; literal text before it is kept and
                        // the rest is dropped.
                        if (index == -1) {
                            break;
                        }
                        // A marker naming an attribute the element lacks expands to nothing.
                        Att att = element.getAtt(attributeName.substring(nameStart, index));
                        pos = index + 1;
                        if (att != null) {
                            Enumeration values = att.getValues();
                            while (values.hasMoreElements()) {
                                Object value = values.nextElement();
                                if (displayValue.equalsIgnoreCase("yes")) {
                                    buffer.append(value == null ? "" : rendering.encode(value.toString()));
                                }
                                if (values.hasMoreElements()) buffer.append(table.sepValText);
                            }
                        }
                    }
                } else {
                    // Plain path: the values are joined by sepValText, each with its own name
                    // prefix when names are shown, so with names off, values a and b give "a", the
                    // separator, then "b".
                    Att att = element.getAtt((String) attributeNames.elementAt(col));
                    if (att != null) {
                        Enumeration values = att.getValues();
                        String name = att.getName();
                        while (values.hasMoreElements()) {
                            Object value = values.nextElement();
                            if (displayName.equalsIgnoreCase("yes")) {
                                buffer.append(preNameText);
                                buffer.append(rendering.encode(name));
                                buffer.append(postNameText);
                            }
                            if (displayValue.equalsIgnoreCase("yes")) {
                                buffer.append(value == null ? "" : rendering.encode(value.toString()));
                            }
                            if (values.hasMoreElements()) buffer.append(table.sepValText);
                        }
                        table.addData(buffer.toString());
                        // The buffer is cleared after adding, so the check below adds nothing more
                        // for this column.
                        buffer.setLength(0);
                    } else {
                        // When the element lacks the attribute, the requested name itself becomes
                        // the cell text, unencoded.
                        buffer.append((String) attributeNames.elementAt(col));
                    }
                }
                // Adds whatever the column built up (template output or fallback name) as one data
                // entry; an empty result adds no data to the column.
                if (buffer.length() > 0) {
                    table.addData(buffer.toString());
                    buffer.setLength(0);
                }
            }
        }
        // The table is rendered and written once after all rows; an IOException is only logged
        // when verboseError is set, and null is returned either way.
        try {
            outputStream.print(table.render());
            outputStream.flush();
        } catch (IOException e) {
            if (LogWriter.log.verboseError) {
                LogWriter.log.println("error", e);
            }
        }
        return null;
    }
}
