package com.sm.javax.swingx.textx;

import java.awt.Color;

/**
 * Colors and font decorations of a piece of text; a null color leaves the color as it is.
 */
public class TextStyle {

	public static final TextStyle EMPTY = new TextStyle((Color) null, (Color) null, false, false, false);
	public static final TextStyle BOLD = new TextStyle((Color) null, (Color) null, true, false, false);

	public final Color foregroundColor;
	public final Color backgroundColor;
	public final boolean bold;
	public final boolean italic;
	public final boolean underline;

	public TextStyle(Color foregroundColor, Color backgroundColor, boolean bold, boolean italic, boolean underline) {
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
		this.bold = bold;
		this.italic = italic;
		this.underline = underline;
	}

	/**
	 * Colors given as HTML codes such as "#F00000"; null for none.
	 */
	public TextStyle(String foregroundColor, String backgroundColor, boolean bold, boolean italic, boolean underline) {
		this(foregroundColor == null ? null : Color.decode(foregroundColor),
				backgroundColor == null ? null : Color.decode(backgroundColor), bold, italic, underline);
	}

}
