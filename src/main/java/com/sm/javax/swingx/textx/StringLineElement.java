/*
 * Line element that also holds its text, with its end offset set to the start plus the text
 * length.
 */
package com.sm.javax.swingx.textx;

import javax.swing.text.Element;

public class StringLineElement extends LineElement {
	private String mText = null;
	private int mSize = 0;
	
	public StringLineElement(Element parent, int startOffset, String text) {
		super(parent, startOffset, startOffset + text.length());
		mSize = text.length();
		mText = text;
	}

	public String getText() { return mText; }
	
	public int getSize() {
		return mSize;
	}

}
