/*
 * Leaf Swing text element covering a fixed offset range inside a parent element; it carries no
 * attributes, reports itself as its own single child, and takes its document from the parent.
 */
package com.sm.javax.swingx.textx;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class LineElement implements Element {
	private Element mParent = null;
	private int mStartOffset = 0;
	private int mEndOffset = 0;
	
	public LineElement(Element parent, int startOffset, int endOffset) {
		mParent = parent;mStartOffset = startOffset;mEndOffset = endOffset;
	}
	
	@Override
	public AttributeSet getAttributes() {
		return null;
	}

	@Override
	public Document getDocument() {
		if (mParent == null) return null;
		return mParent.getDocument();
	}

	@Override
	public Element getElement(int index) {
		// Any index, even one out of range, yields this element, which matches the count of one
		// below.
		return this;
	}

	@Override
	public int getElementCount() {
		return 1;
	}

	@Override
	public int getElementIndex(int offset) {
		// Both bounds are inclusive, so the end offset itself maps to 0; any offset outside the
		// range gives -1.
		if (mStartOffset <= offset && offset <= mEndOffset)
			return 0;
		return -1;
	}

	@Override
	public int getEndOffset() {
		return mEndOffset;
	}

	@Override
	public String getName() {
		return new StringBuilder("Line [").append(mStartOffset).append(", ").append(mEndOffset).append("]").toString();
	}

	@Override
	public Element getParentElement() {
		return mParent;
	}

	@Override
	public int getStartOffset() {
		return mStartOffset;
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

}
