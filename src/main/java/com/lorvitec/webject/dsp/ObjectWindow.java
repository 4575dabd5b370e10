/*
 * Renders the input group's elements as a selection list inside preformatted text, one option per
 * element. Each option's text is the element's attribute values, each padded to a fixed width with
 * a leader character. An optional title option is built from HEADER params, or from ATTRIBUTE
 * names when there are no headers. Widths come from WIDTH params in order and default to 11. A
 * found-count message follows the list unless FOUND_MSG_OMITTED turns it off, and the rendered
 * table is written to the task's output stream.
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

public class ObjectWindow extends DisplayWebject {

    public ObjectWindow() {
    }

    public Task invoke(Task task) throws DisplayWebjectException {
        Webject webject = task.getWebject();
        if (webject == null) {
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "11", null);
        }
        Group group = task.getVdbIn();
        if (group == null) {
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "4", null);
        }
        Rendering rendering = setRenderingAgent(task);
        if (defaultGroup(task, rendering) == null) {
            throw new DisplayWebjectException("com.lorvitec.util.IEResource", "6", null);
        }
        StringBuffer output = new StringBuffer();
        IeMultipartOutputStream outputStream = task.getOutputStream();
        Enumeration attributes = webject.paramValues("ATTRIBUTE");
        String footer = webject.paramValue("FOOTER");
        Enumeration headers = webject.paramValues("HEADER");
        // Row padding uses LEADER only when it is exactly one character, else '_'; title padding
        // appends the LEADER string as given.
        String leader = webject.paramValue("LEADER", "_");
        String multiple = webject.paramValue("MULTIPLE", "false");
        String name = webject.paramValue("NAME");
        String size = webject.paramValue("SIZE");
        String headersOmitted = webject.paramValue("HEADERS_OMITTED", null);
        String foundMsgOmitted = webject.paramValue("FOUND_MSG_OMITTED", "false");
        Enumeration widths = webject.paramValues("WIDTH");
        char leaderChar = '_';
        int defaultWidth = 11;
        int hasTitleColumns = 0;
        int useHeaders = 0;
        String formatTypeParam = null;
        int formatType = 0;
        Table table = defaultTextTable(webject, rendering);
        table.footer = footer;
        if ((leader != null) && (leader.length() == 1)) leaderChar = leader.charAt(0);
        // Any HEADERS_OMITTED value, even "false", suppresses the title, because only its absence
        // is tested.
        if (headersOmitted == null) {
            table.preTitleText = (rendering.getPrePreformat() + rendering.getPreTextFormat(3) + rendering.getPreSelect("", "1", true));
            table.postTitleText = (rendering.getPostSelect() + rendering.getPostTextFormat(3));
        }
        // Title columns come from HEADER, or from ATTRIBUTE when no headers are given
        if (headers.hasMoreElements()) { hasTitleColumns = 1; useHeaders = 1;
        } else if (attributes.hasMoreElements()) { hasTitleColumns = 1; useHeaders = 0; }
        StringBuffer buffer = new StringBuffer();
        // Each title column is its text followed by the leader up to the width, so "Name" with
        // width 6 and leader "_" gives "Name__". Longer text is neither padded nor cut.
        if (hasTitleColumns != 0) {
            while ((useHeaders != 0 ? headers : attributes).hasMoreElements()) {
                String column = (String) (useHeaders != 0 ? headers : attributes).nextElement();
                if (column.length() > 0) buffer.append(column);
                int width = defaultWidth;
                // A non-numeric WIDTH makes parseInt throw NumberFormatException out of invoke.
                if (widths.hasMoreElements()) width = Integer.parseInt((String) widths.nextElement());
                for (int pad = column.length(); pad < width; pad++) buffer.append(leader);
            }
        }
        if (headersOmitted == null) {
            table.title = (rendering.getPreOption("") + rendering.getOption(buffer.toString()));
        }
        Vector attributeNames = new Vector();
        // ATTRIBUTE is fetched again because the title pass may have used up the first
        // enumeration.
        attributes = webject.paramValues("ATTRIBUTE");
        while (attributes.hasMoreElements()) {
            String attributeName = (String) attributes.nextElement();
            if (attributeName.equalsIgnoreCase("*")) {
                continue;
            }
            attributeNames.addElement(attributeName);
        }
        // The select is opened with NAME and SIZE. It is multiple only when MULTIPLE equals "true"
        // ignoring case, and each row is wrapped as an option.
        table.preTableText = (rendering.getNewLine() + rendering.getPreSelect(name, size, (multiple != null) && (multiple.equalsIgnoreCase("true"))));
        table.preRowText = rendering.getPreOption("");
        table.postRowText = rendering.getPostOption();
        int count = 0;
        // Every element of the group is listed with no START/MAX window, and count tallies them
        // for the found message.
        Enumeration elements = group.getElements();
        while (elements.hasMoreElements()) {
            Element element = (Element) elements.nextElement();
            table.nextRow();
            buffer.setLength(0);
            Enumeration atts = null;
            int col;
            int pad;
            if (attributeNames.size() > 0) {
                // WIDTH is fetched again for each row, so each row's columns start over from the
                // first width.
                widths = webject.paramValues("WIDTH");
                for (col = 0; col < attributeNames.size(); col++) {
                    buffer.setLength(0);
                    // Only the attribute's single getValue result is shown. It is encoded before
                    // padding, so padding counts raw characters: "ab" with width 4 and leader '.'
                    // gives "ab..".
                    String value = element.getAtt((String) attributeNames.elementAt(col)).getValue().toString();
                    buffer.append(rendering.encode(value));
                    int width = defaultWidth;
                    if (widths.hasMoreElements()) width = Integer.parseInt((String) widths.nextElement());
                    for (pad = value.length(); pad < width; pad++) buffer.append(leaderChar);
                    table.nextCol();
                    table.addData(buffer.toString());
                }
            } else {
                atts = element.getAtts();
                while (atts.hasMoreElements()) {
                    buffer.setLength(0);
                    // In the all-attributes path the value is padded first and the whole padded
                    // string is encoded.
                    String value = ((Att) atts.nextElement()).getValue().toString();
                    buffer.append(value);
                    int width = defaultWidth;
                    if (widths.hasMoreElements()) width = Integer.parseInt((String) widths.nextElement());
                    for (pad = value.length(); pad < width; pad++) buffer.append(leaderChar);
                    table.nextCol();
                    table.addData(rendering.encode(buffer.toString()));
                }
            }
            count++;
        }
        String foundMessage;
        // The message appears only for false, f, no or n, ignoring case; the default is "false",
        // so it shows unless set otherwise.
        if ((foundMsgOmitted.equalsIgnoreCase("false")) || (foundMsgOmitted.equalsIgnoreCase("f")) || (foundMsgOmitted.equalsIgnoreCase("no")) || (foundMsgOmitted.equalsIgnoreCase("n"))) {
            // The format type defaults to 3. A numeric FOUND_MSG_FORMAT_TYPE is used as is,
            // recognised names map to 0 through 12, and unknown names fall back to 3.
            formatType = 3;
            formatTypeParam = webject.paramValue("FOUND_MSG_FORMAT_TYPE", null);
            String preFoundMsg = webject.paramValue("PRE_FOUND_MSG", "");
            String postFoundMsg = webject.paramValue("POST_FOUND_MSG", " Objects Found");
            if (formatTypeParam != null) {
                try {
                    formatType = Integer.parseInt(formatTypeParam);
                } catch (NumberFormatException e) {
                    if (formatTypeParam.equalsIgnoreCase("EMPHASIS")) formatType = 0;
                    else if (formatTypeParam.equalsIgnoreCase("STONG")) formatType = 1;
                    else if (formatTypeParam.equalsIgnoreCase("ITALIC")) formatType = 2;
                    else if (formatTypeParam.equalsIgnoreCase("BOLD")) formatType = 3;
                    else if (formatTypeParam.equalsIgnoreCase("UNDERLINE")) formatType = 4;
                    else if (formatTypeParam.equalsIgnoreCase("LARGE_FONT")) formatType = 5;
                    else if (formatTypeParam.equalsIgnoreCase("SMALL_FONT")) formatType = 6;
                    else if (formatTypeParam.equalsIgnoreCase("FONT")) formatType = 7;
                    else if (formatTypeParam.equalsIgnoreCase("BASE_FONT")) formatType = 8;
                    else if (formatTypeParam.equalsIgnoreCase("STRIKE")) formatType = 9;
                    else if (formatTypeParam.equalsIgnoreCase("SUBSCRIPT")) formatType = 10;
                    else if (formatTypeParam.equalsIgnoreCase("SUPERSCRIPT")) formatType = 11;
                    else if (formatTypeParam.equalsIgnoreCase("FIXED_WIDTH")) formatType = 12; else
                        formatType = 3;
                }
            }
            // With the defaults and 5 elements this is the format-3 markup around "5 Objects
            // Found".
            foundMessage = rendering.getPreTextFormat(formatType) + preFoundMsg + String.valueOf(count) + postFoundMsg + rendering.getPostTextFormat(formatType);
        } else {
            foundMessage = "";
        }
        // The order closes the select, adds a newline and the message, then closes the preformat
        // opened in the title or table prefix.
        table.postTableText = (rendering.getPostSelect() + rendering.getNewLine() + foundMessage + rendering.getPostPreformat());
        try {
            // The rendered table is printed unless output holds content, and an IOException is
            // only logged when verboseError is set.
            if (output.length() == 0) outputStream.print(table.render()); else
                outputStream.print(output.toString());
            outputStream.flush();
        } catch (IOException e) {
            if (LogWriter.log.verboseError) {
                LogWriter.log.println("error", e);
            }
        }
        return null;
    }
}
