/*
 * Read-only Swing Document over a UtfFileSegmentElement: length and text come from the root
 * element, while insert, remove, listener and property calls do nothing and positions are fixed
 * numbers.
 */
package com.sm.javax.swingx.textx;

import java.io.File;
import java.io.IOException;

import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;

public class UtfSegmentDocument implements Document {
	private UtfFileSegmentElement mRoot = null;
	
	public UtfSegmentDocument(File inFile, int startOffset, int endOffset, String charset) throws IOException {
		mRoot = new UtfFileSegmentElement(inFile, startOffset, endOffset, charset, this);
	}
	
	public UtfSegmentDocument(File inFile, Integer[] charOffsets, Integer[] byteOffsets, String charset) throws IOException {
		mRoot = new UtfFileSegmentElement(inFile, charOffsets, byteOffsets, charset, this);
	}
	
	@Override
	public void addDocumentListener(DocumentListener listener) {
		
	}

	@Override
	public void addUndoableEditListener(UndoableEditListener listener) {
		
	}

	@Override
	public Position createPosition(final int offset) throws BadLocationException {
		return new Position(){
			@Override
			public int getOffset() {
				return offset;
			}
			
		};
	}

	@Override
	public Element getDefaultRootElement() {
		return mRoot;
	}

	@Override
	public Position getEndPosition() {
		// createPosition here never throws, so the null return is not reached in practice.
		try {
			return createPosition(getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getLength() {
		return mRoot.getLength();
	}

	@Override
	public Object getProperty(Object key) {
		return null;
	}

	@Override
	public Element[] getRootElements() {
		return new Element[]{mRoot};
	}

	@Override
	public Position getStartPosition() {
		try {
			return createPosition(0);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getText(int offset, int length) throws BadLocationException {
		return mRoot.getElementText(offset, length);
	}

	@Override
	public void getText(int offset, int length, Segment outSegment) throws BadLocationException {
		// Zero length yields an empty segment without touching the root element.
		if (length == 0) {
			outSegment.count = 0;
			outSegment.offset = 0;
			return;
		}
		String str = mRoot.getElementText(offset, length);
		// Each call fills the segment with a fresh array at offset 0, and count is capped to the
		// text actually returned.
		outSegment.array = str.toCharArray();
		outSegment.count = Math.min(length, str.length());
		outSegment.offset = 0;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		
	}

	@Override
	public void putProperty(Object key, Object value) {
		
	}

	@Override
	public void remove(int offs, int len) throws BadLocationException {
		
	}

	@Override
	public void removeDocumentListener(DocumentListener listener) {
		
	}

	@Override
	public void removeUndoableEditListener(UndoableEditListener listener) {
		
	}

	@Override
	public void render(Runnable r) {
		
	}

}
