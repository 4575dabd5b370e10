package com.lorvitec.procunit.webject.render;

import com.lorvitec.object.factory.Att;
import com.lorvitec.object.factory.Element;
import com.lorvitec.util.Encode;

import java.util.Vector;

/**
 * The HTML form of the display webjects' output: tables, links, selection lists, form inputs
 * and text formats as HTML markup, values escaped for HTML. TITLE, CAPTION and FOOTER of the
 * webject give the table's heading, caption and footer. The row, header, cell and caption tags
 * are the bordered pieces (getPreObject, ...); the text-mode pieces (getPreObjectText, ...) stay
 * plain, as a select list or a value inside a page's own markup needs them.
 */
public class HTMLRendering extends Rendering
{
    /**
     * Looked up by input type number. TEXTAREA is handled before the lookup, and a number outside
     * the array gives "text".
     */
    private static final String[] INPUT_TYPES = { "text", "password", "checkbox", "radio", "hidden", "file", "textarea", "image" };
    /**
     * Looked up by format number. An out-of-range number gives no tag in both getPreTextFormat and
     * getPostTextFormat, so the tags stay paired.
     */
    private static final String[] FORMAT_TAGS = { "em", "strong", "i", "b", "u", "big", "small", "font", "basefont", "strike", "sub", "sup", "tt" };

    public String encode(String value)
    {
        return Encode.html(value);
    }

    public StringBuffer getRenderingError(String header, String body)
    {
        return new StringBuffer("<h3>").append(encode(header)).append("</h3>\n<p>")
            .append(encode(body)).append("</p>\n");
    }

    public String getMimeType()
    {
        return "text/html";
    }

    /**
     * A mailto link when the template is one, else null.
     */
    public String getMailTo(String template, String value)
    {
        // The test ignores case. A bare "mailto:" gets the value appended as the address, e.g.
        // "mailto:" and "x" give "mailto:x". A template that already has an address is returned
        // unchanged.
        if (template != null && template.toLowerCase().startsWith("mailto:"))
            return template.length() > "mailto:".length() ? template : template + value;
        return null;
    }

    /**
     * The path info, then a query of the named attributes with their values in the element.
     */
    public String getQueryString(String template, String value, String pathInfo, Vector attributes, Element element)
    {
        StringBuffer b = new StringBuffer();
        if (pathInfo != null && pathInfo.length() > 0)
            b.append(pathInfo.startsWith("/") ? "" : "/").append(urlEncode(pathInfo));
        // The template is not part of the result; it only chooses the first separator. For
        // example, template "show?x=1" makes the result start with '&'.
        char sep = (template != null && template.indexOf('?') >= 0) ? '&' : '?';
        if (attributes != null && element != null)
            for (int i = 0; i < attributes.size(); i++)
            {
                String name = String.valueOf(attributes.elementAt(i));
                Att att = element.getAtt(name);
                // Attributes the element lacks are skipped. A multivalued attribute gives one pair
                // per value, e.g. n with a and b gives "?n=a&n=b".
                if (att == null)
                    continue;
                for (java.util.Enumeration e = att.getValues(); e.hasMoreElements();)
                {
                    b.append(sep).append(urlEncode(name)).append('=').append(urlEncode(String.valueOf(e.nextElement())));
                    // Every pair after the first is joined with '&'.
                    sep = '&';
                }
            }
        return b.toString();
    }

    public String getHRef(String url, String text, String query)
    {
        // The text goes in unescaped. The URL and query are escaped together, so a '&' in the
        // query becomes "&amp;" in the attribute and reads back as '&'.
        return "<a href=\"" + encode(url + (query == null ? "" : query)) + "\">" + text + "</a>";
    }

    public String getPreSelect(String name, String size, boolean multiple)
    {
        return "<select name=\"" + encode(name) + "\"" + (size != null ? " size=\"" + encode(size) + "\"" : "")
               + (multiple ? " multiple" : "") + ">\n";
    }

    public String getPostSelect()
    {
        return "</select>\n";
    }

    public String getPreOption(String value)
    {
        return "<option value=\"" + encode(value) + "\">";
    }

    public String getOption(String text)
    {
        return encode(text);
    }

    public String getPostOption()
    {
        return "</option>\n";
    }

    /**
     * The opening of an input of the type (TEXT ... IMAGE) for the name and value; size,
     * maxlength, rows and cols may be null, and the flag checks a checkbox or radio button.
     */
    public String getPreInput(int type, String name, String value, String size, String maxLength,
                              String rows, String cols, boolean checked)
    {
        // A textarea takes no value, size or maxlength attributes; its content comes from
        // getInput.
        if (type == TEXTAREA)
            return "<textarea name=\"" + encode(name) + "\"" + (rows != null ? " rows=\"" + encode(rows) + "\"" : "")
                   + (cols != null ? " cols=\"" + encode(cols) + "\"" : "") + ">";
        String t = (type >= 0 && type < INPUT_TYPES.length) ? INPUT_TYPES[type] : "text";
        return "<input type=\"" + t + "\" name=\"" + encode(name) + "\""
               + (value != null ? " value=\"" + encode(value) + "\"" : "")
               + (size != null ? " size=\"" + encode(size) + "\"" : "")
               + (maxLength != null ? " maxlength=\"" + encode(maxLength) + "\"" : "")
               + (checked ? " checked" : "") + ">";
    }

    /**
     * The visible text of an input: a textarea's content, the label of a checkbox or radio
     * button, nothing for the others.
     */
    public String getInput(int type, String value, String name)
    {
        // Null gives an empty string.
        if (type == TEXTAREA || type == CHECKBOX || type == RADIO)
            return value == null ? "" : encode(value);
        return "";
    }

    public String getPostInput(int type)
    {
        return type == TEXTAREA ? "</textarea>" : "";
    }

    public String getPreTextFormat(int format)
    {
        return (format >= 0 && format < FORMAT_TAGS.length) ? "<" + FORMAT_TAGS[format] + ">" : "";
    }

    public String getPostTextFormat(int format)
    {
        return (format >= 0 && format < FORMAT_TAGS.length) ? "</" + FORMAT_TAGS[format] + ">" : "";
    }

    public String getPreParagraph()
    {
        return "<p>";
    }

    public String getPostParagraph()
    {
        return "</p>\n";
    }

    public String getNewLine()
    {
        return "<br>\n";
    }

    public String getPrePreformat()
    {
        return "<pre>";
    }

    public String getPostPreformat()
    {
        return "</pre>\n";
    }

    public String getValueSeparator()
    {
        return "<br>";
    }

    public String getObjectSeparator()
    {
        return "\n";
    }

    public String getAttributeSeparator()
    {
        return "";
    }

    public String getTextValueSeparator()
    {
        return ", ";
    }

    public String getPreCaption()
    {
        return "<caption>";
    }

    public String getPostCaption()
    {
        return "</caption>\n";
    }

    public String getPreObject()
    {
        return "<tr>";
    }

    public String getPostObject()
    {
        return "</tr>\n";
    }

    public String getPreHeader()
    {
        return "<th>";
    }

    public String getPostHeader()
    {
        return "</th>";
    }

    public String getPreAttribute()
    {
        return "<td>";
    }

    public String getPostAttribute()
    {
        return "</td>";
    }

    public String getValueSeparatorText()
    {
        return ", ";
    }

    public String getPreTableText()
    {
        String border = getBorderWidth();
        // The border attribute is written only for a non-empty width.
        return "<table" + (border != null && border.length() > 0 ? " border=\"" + encode(border) + "\"" : "") + ">\n";
    }

    public String getPostTableText()
    {
        return "</table>\n";
    }

    public String getPreTitleText()
    {
        return "<h3>";
    }

    public String getTitleText()
    {
        // A missing TITLE gives an empty heading.
        return encode(webject.paramValue("TITLE", ""));
    }

    public String getPostTitleText()
    {
        return "</h3>\n";
    }

    public String getCaptionText()
    {
        return encode(webject.paramValue("CAPTION", ""));
    }

    public String getPreValueText()
    {
        return "";
    }

    public String getPostValueText()
    {
        return "";
    }

    public String getPreFooterText()
    {
        return "<p>";
    }

    public String getFooterText()
    {
        return encode(webject.paramValue("FOOTER", ""));
    }

    public String getPostFooterText()
    {
        return "</p>\n";
    }
}
