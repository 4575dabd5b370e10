/*
 * Turns a TextStyle into inline styling for text, either as CSS declarations for a span's style
 * attribute or as nested b, i, u and font tags. The format-string methods wrap a content
 * placeholder, "%s" unless another is given, so the result can later be filled with String.format.
 * The styled-text methods fill that placeholder at once with the given text. Each style part is
 * added only when its field is set, in the order foreground color, background color, bold, italic,
 * underline.
 */
package com.sm.javax.htmlx;

import com.sm.javax.swingx.textx.TextStyle;
import com.sm.javax.utilx.ColorUtils;

import static com.sm.javax.langx.Strings.concat;

public class HtmlUtils {
    /**
     * The builder stays null until the first set field, so a style with no colors and no flags
     * yields null rather than an empty string, and getCssStyledTextFormatString relies on that
     * null to skip the span.
     */
    public static String getTextCssStyle(TextStyle textStyle) {
        StringBuilder sb = null;

        if (textStyle.foregroundColor != null) {
            sb = concat(sb, ";", "color:").append(ColorUtils.getHexCode(textStyle.foregroundColor));
        }

        if (textStyle.backgroundColor != null) {
            sb = concat(sb, ";", "background-color:").append(ColorUtils.getHexCode(textStyle.backgroundColor));
        }

        if (textStyle.bold) {
            sb = concat(sb, ";", "font-weight:bold");
        }

        if (textStyle.italic) {
            sb = concat(sb, ";", "font-style:italic");
        }

        if (textStyle.underline) {
            sb = concat(sb, ";", "text-decoration:underline");
        }

        return sb == null ? null : sb.toString();
    }

    public static String getCssStyledText(String text, TextStyle textStyle) {
        // The text goes in as an argument to String.format rather than as part of the format, so
        // percent signs in the text are not read as format codes.
        return String.format(getCssStyledTextFormatString(textStyle, "%s"), text);
    }

    public static String getCssStyledTextFormatString(TextStyle textStyle) {
        return getCssStyledTextFormatString(textStyle, "%s");
    }

    public static String getCssStyledTextFormatString(TextStyle textStyle, String contentFormat) {
        String cssStyle = getTextCssStyle(textStyle);
        // With no style the placeholder comes back bare, so getCssStyledText then returns the text
        // unchanged.
        return cssStyle == null ? contentFormat : String.format("<span style=\"%s\">%s</span>", cssStyle, contentFormat);
    }

    public static String getHtmlStyledText(String text, TextStyle textStyle) {
        return String.format(getHtmlStyledTextFormatString(textStyle, "%s"), text);
    }

    public static String getHtmlStyledTextFormatString(TextStyle textStyle) {
        return getHtmlStyledTextFormatString(textStyle, "%s");
    }

    /**
     * Tags open in bold, italic, underline, font order and postString is prepended each time, so
     * they close in reverse and nest correctly.
     */
    public static String getHtmlStyledTextFormatString(TextStyle textStyle, String contentFormat) {
        String fcolor = null;
        String bcolor = null;
        // Set when either color exists, so both colors share one font tag: foreground as a color
        // attribute and background as a style attribute.
        boolean isfont = false;
        StringBuilder preString = null;
        StringBuilder postString = null;

        if (textStyle.foregroundColor != null) {
            fcolor = ColorUtils.getHexCode(textStyle.foregroundColor);
            isfont = true;
        }
        if (textStyle.backgroundColor != null) {
            bcolor = ColorUtils.getHexCode(textStyle.backgroundColor);
            isfont = true;
        }

        if (textStyle.bold) {
            preString = concat(preString, null, "<b>");
            postString = concat("</b>", null, postString);
        }
        if (textStyle.italic) {
            preString = concat(preString, null, "<i>");
            postString = concat("</i>", null, postString);
        }
        if (textStyle.underline) {
            preString = concat(preString, null, "<u>");
            postString = concat("</u>", null, postString);
        }
        if (isfont) {
            preString = concat(preString, null, "<font");
            if (fcolor != null) {
                preString.append(" color=\"").append(fcolor).append("\"");
            }
            if (bcolor != null) {
                preString.append(" style=\"background-color:").append(bcolor).append("\"");
            }
            preString.append(">");
            postString = concat("</font>", null, postString);
        }


        // Unlike the CSS variant, an unstyled result is still wrapped in a span with no attributes
        // rather than returned bare.
        return preString == null ? new StringBuilder("<span>").append(contentFormat).append("</span>").toString() : concat(preString, contentFormat, postString).toString();
    }
}
