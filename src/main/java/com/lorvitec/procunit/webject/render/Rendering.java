/*
 * Base renderer that a caller binds to a task with setTask and then asks for markup fragments:
 * before and after pieces for selects, options, inputs, text formats, paragraphs, objects,
 * headers, attributes, and the text parts of a table. Most fragment methods here return the
 * NotSupported value set in the constructor, so an output format is added by subclassing and
 * overriding only the pieces it emits. The int constants are the codes passed as the type argument
 * of the input methods and as the argument of the text-format methods. getBorderWidth reads the
 * webject bound by setTask, so it needs setTask to have run first, and urlEncode is a shared
 * helper for subclasses.
 */
package com.lorvitec.procunit.webject.render;

import com.lorvitec.object.factory.Element;
import com.lorvitec.object.factory.Task;
import com.lorvitec.object.factory.Webject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public class Rendering
{

    /**
     * Returned by each fragment method this class does not implement; final, so it is assigned
     * once, in the constructor.
     */
    public final String NotSupported;
    /**
     * Set by setTask from the task's webject; null until then.
     */
    protected Webject webject;
    protected Task task;
    protected String borderWidth;
    /**
     * Starts false; setLast only ever sets it to true, and nothing in this class sets it back.
     */
    protected boolean last;
    /**
     * Type codes for the int type argument of getPreInput and getInput.
     */
    public static final int TEXT = 0;
    public static final int PASSWORD = 1;
    public static final int CHECKBOX = 2;
    public static final int RADIO = 3;
    public static final int HIDDEN = 4;
    public static final int FILE = 5;
    public static final int TEXTAREA = 6;
    public static final int IMAGE = 7;
    /**
     * Format codes for getPreTextFormat and getPostTextFormat; they are numbered from 0 separately
     * from the input codes, so the same int means different things in the two groups, e.g. 2 is
     * both CHECKBOX and ITALIC.
     */
    public static final int EMPHASIS = 0;
    public static final int STONG = 1;
    public static final int ITALIC = 2;
    public static final int BOLD = 3;
    public static final int UNDERLINE = 4;
    public static final int LARGE_FONT = 5;
    public static final int SMALL_FONT = 6;
    public static final int FONT = 7;
    public static final int BASE_FONT = 8;
    public static final int STRIKE = 9;
    public static final int SUBSCRIPT = 10;
    public static final int SUPERSCRIPT = 11;
    public static final int FIXED_WIDTH = 12;

    public Rendering()
    {
        NotSupported = "";
        webject = null;
        task = null;
        borderWidth = null;
        last = false;
    }

    /**
     * Stores the task and caches its webject; the task must not be null, since getWebject is
     * called on it at once.
     */
    public void setTask(Task task)
    {
        this.task = task;
        webject = task.getWebject();
    }

    public void setLast()
    {
        last = true;
    }

    /**
     * Returns the value unchanged; a subclass overrides it to escape text for its own format.
     */
    public String encode(String value)
    {
        return value;
    }

    /**
     * Ignores both arguments and returns a new, empty buffer.
     */
    public StringBuffer getRenderingError(String header, String body)
    {
        return new StringBuffer();
    }

    public String getMimeType()
    {
        return NotSupported;
    }

    public String getHRef(String action, String paramString, String paramNameStr)
    {
        return NotSupported;
    }

    public String getQueryString(String action, String paramString, String paramValueStr, Vector vector, Element element)
    {
        return NotSupported;
    }

    /**
     * Returns null, unlike the other fragment methods, which return NotSupported, so callers must
     * check this one for null.
     */
    public String getMailTo(String template, String value)
    {
        return null;
    }

    public String getPreSelect(String name, String size, boolean multiple)
    {
        return NotSupported;
    }

    public String getPostSelect()
    {
        return NotSupported;
    }

    public String getPreOption(String value)
    {
        return NotSupported;
    }

    public String getOption(String text)
    {
        return NotSupported;
    }

    public String getPostOption()
    {
        return NotSupported;
    }

    public String getPreInput(int type, String name, String value, String size, String maxLength, String rows, String cols, boolean checked)
    {
        return NotSupported;
    }

    public String getInput(int type, String value, String name)
    {
        return NotSupported;
    }

    /**
     * Short form of getPreInput. The four optional strings are passed as null and checked as
     * false, so a subclass needs to override only the long form.
     */
    public String getPreInput(int type, String name, String value)
    {
        return getPreInput(type, name, value, ((String) (null)), ((String) (null)), ((String) (null)), ((String) (null)), false);
    }

    public String getPostInput(int i)
    {
        return NotSupported;
    }

    public String getPreTextFormat(int i)
    {
        return NotSupported;
    }

    public String getPostTextFormat(int i)
    {
        return NotSupported;
    }

    public String getPreParagraph()
    {
        return NotSupported;
    }

    public String getPostParagraph()
    {
        return NotSupported;
    }

    public String getNewLine()
    {
        return NotSupported;
    }

    public String getPrePreformat()
    {
        return NotSupported;
    }

    public String getPostPreformat()
    {
        return NotSupported;
    }

    /**
     * Reads the BORDER parameter of the webject bound by setTask, passing null as the default;
     * calling it before setTask fails because webject is still null.
     */
    public String getBorderWidth()
    {
        return webject.paramValue("BORDER", null);
    }

    public String getValueSeparator()
    {
        return NotSupported;
    }

    public String getObjectSeparator()
    {
        return NotSupported;
    }

    public String getAttributeSeparator()
    {
        return NotSupported;
    }

    public String getTextValueSeparator()
    {
        return NotSupported;
    }

    public String getPreCaption()
    {
        return NotSupported;
    }

    public String getPostCaption()
    {
        return NotSupported;
    }

    public String getPreObject()
    {
        return NotSupported;
    }

    public String getPostObject()
    {
        return NotSupported;
    }

    public String getPreHeader()
    {
        return NotSupported;
    }

    public String getPostHeader()
    {
        return NotSupported;
    }

    public String getPreAttribute()
    {
        return NotSupported;
    }

    public String getPostAttribute()
    {
        return NotSupported;
    }

    public String getValueSeparatorText()
    {
        return NotSupported;
    }

    public String getPreObjectText()
    {
        return NotSupported;
    }

    public String getPostObjectText()
    {
        return NotSupported;
    }

    public String getPreHeaderText()
    {
        return NotSupported;
    }

    public String getHeaderText()
    {
        return NotSupported;
    }

    public String getPostHeaderText()
    {
        return NotSupported;
    }

    public String getPreAttributeText()
    {
        return NotSupported;
    }

    public String getPostAttributeText()
    {
        return NotSupported;
    }

    public String getPreTableText()
    {
        return NotSupported;
    }

    public String getPostTableText()
    {
        return NotSupported;
    }

    public String getPreTitleText()
    {
        return NotSupported;
    }

    public String getTitleText()
    {
        return NotSupported;
    }

    public String getPostTitleText()
    {
        return NotSupported;
    }

    public String getPreCaptionText()
    {
        return NotSupported;
    }

    public String getCaptionText()
    {
        return NotSupported;
    }

    public String getPostCaptionText()
    {
        return NotSupported;
    }

    public String getPreValueText()
    {
        return NotSupported;
    }

    public String getPostValueText()
    {
        return NotSupported;
    }

    public String getPreFooterText()
    {
        return NotSupported;
    }

    public String getFooterText()
    {
        return NotSupported;
    }

    public String getPostFooterText()
    {
        return NotSupported;
    }

    /**
     * Encodes the value as UTF-8 form data, e.g. "a b&c" becomes "a+b%26c"; the catch returns the
     * value unencoded, though every Java platform must support UTF-8.
     */
    protected String urlEncode(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }

}
