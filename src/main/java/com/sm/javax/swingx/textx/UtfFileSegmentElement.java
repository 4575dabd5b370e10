/*
 * Exposes a slice of a text file to Swing as a root element of line elements without holding all
 * of its text in memory. Two boundary arrays, one in characters and one in bytes, each hold one
 * more entry than there are lines. The character array answers lookups by document offset, and the
 * byte array tells the inner container where each line lies in the file. The container caches up
 * to 4096 decoded lines and rereads the file from a line's byte boundary whenever a requested line
 * falls outside that window.
 */
package com.sm.javax.swingx.textx;

import com.sm.javax.iox.IOBufferedRandomAccessFile;
import com.sm.javax.iox.IOLineNumberFileReader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class UtfFileSegmentElement implements Element {
	private Document mDocument = null;
	private File mFile = null;
	private Integer[] mElementByteOffsets = null;
	/**
	 * Entry k is the character offset where line k starts; the last entry marks the segment end.
	 */
	private Integer[] mElementCharOffsets = null;
	private int mLength = 0;
	
	private ElementContainer mElementContainer = null;
	
	public UtfFileSegmentElement(File inFile, int startOffset, int endOffset, String charset, Document document) throws IOException {
		mDocument = document;
		mFile = inFile;
		IOLineNumberFileReader lineNumberTextReader = new IOLineNumberFileReader(inFile, charset, startOffset);
		lineNumberTextReader.setSaveOffsets(true);
		mElementContainer = new ElementContainer(this, inFile, charset);
		String line = lineNumberTextReader.readLine();
		int offset = (int) lineNumberTextReader.getLastLineOffset();
		StringLineElement lineElement;
		String nextLine;
		// Reading runs one line ahead, fetching the next line before storing the current one; each
		// stored line starts at the summed length of the lines before it.
		while ((line != null) && (offset < endOffset)) {
			offset = (int) lineNumberTextReader.getLastLineOffset();
			nextLine = lineNumberTextReader.readLine();
			lineElement = new StringLineElement(this, mLength, line);
			// Only the first 4096 lines are kept here; later ones are loaded through the offset
			// arrays on demand.
			mElementContainer.add(lineElement);
			mLength += line.length();
			line = nextLine;
		}
		lineNumberTextReader.close();
		mElementByteOffsets = lineNumberTextReader.getByteOffsetsRange(startOffset, endOffset);
		mElementCharOffsets = lineNumberTextReader.getCharOffsetsRange(startOffset, endOffset);
		mElementContainer.setFinalOffset(mElementByteOffsets[mElementByteOffsets.length - 1]);
	}

	public UtfFileSegmentElement(File inFile, Integer[] charOffsets, Integer[] byteOffsets, String charset, Document document) throws IOException {
		mDocument = document;
		mFile = inFile;
		mElementByteOffsets = byteOffsets;
		mElementCharOffsets = charOffsets;
		// No scan of the file: the container loads its first window at once, and the length is the
		// last character boundary.
		mElementContainer = new ElementContainer(this, inFile, charset, mElementByteOffsets[mElementByteOffsets.length - 1]);
		mLength = mElementCharOffsets[mElementCharOffsets.length - 1];
	}
	
	public int getLength() { return mLength; }

	public String getElementText(int offset, int length) {
		int index = getElementIndex(offset);	// index of element we need;
		StringLineElement element;
		String text, res = "";
		int i, start, startInd, endIndex;
		int curLength = 0;
		do {
			i = length - curLength;				// number of characters to be taken from each element;
			element = (StringLineElement) getElement(index);
			text = element.getText();
			// Negative for each line after the first, so startInd clamps to 0.
			start = offset - element.getStartOffset();
			startInd = Math.max(start, 0);
			endIndex = Math.min(startInd + i, element.getSize());
			res += text.substring(startInd, endIndex);
			index++;
			curLength = res.length();
		} while (curLength < length && index < getElementCount());
		return res;
	}
	
	@Override
	public AttributeSet getAttributes() {
		return null;
	}

	@Override
	public Document getDocument() {
		return mDocument;
	}

	@Override
	public Element getElement(int index) {
		try {
			return mElementContainer.get(index);
		} catch (java.lang.IndexOutOfBoundsException e) {
		}
		return new StringLineElement(this, 0, "");
	}

	@Override
	public int getElementCount() {
		return mElementCharOffsets.length - 1;
	}

	@Override
	public int getElementIndex(int offset) {
		// Offsets at or before 0 map to the first line and offsets at or past the end map to the
		// last, never to -1.
		if (offset <= getStartOffset())
			return 0;
		if (getEndOffset() <= offset)
			return Math.max(mElementCharOffsets.length - 2, 0);
		return binarySearchClosest(offset);
	}

	@Override
	public int getEndOffset() {
		return mLength;
	}

	@Override
	public String getName() {
		return mFile.getName();
	}

	@Override
	public Element getParentElement() {
		return null;
	}

	@Override
	public int getStartOffset() {
		return 0;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	/**
	 * Finds the line whose boundary is at or below val while the next boundary is above it. With
	 * 0, 3, 5, 9 and val 6, index 1 holds 3 but boundary 5 is not above 6, so the search moves to
	 * index 2, where 5 ≤ 6 < 9.
	 */
	private int binarySearchClosest(int val) {
		int startInd = 0, endInd = mElementCharOffsets.length - 1, curInd = 0;
		while (startInd < endInd) {
			curInd = (startInd + endInd) / 2;
			if (mElementCharOffsets[curInd] == val)
				return curInd;
			if (mElementCharOffsets[curInd] > val) {
				curInd--;
				endInd = curInd;
			} else if (mElementCharOffsets[curInd + 1] > val)
				return curInd;
			else {
				curInd++;
				startInd = curInd;
			}
		}
		return curInd;
	}
	
	/**
	 * mElements[k] holds line mStartIndex + k for k below mCount.
	 */
	private class ElementContainer {
		private static final int DefaultContainerSize = 4096;
		private static final int DefaultBufferSize = 4096;
		
		private int mStartIndex = 0;
		private int mSize = DefaultContainerSize;
		private StringLineElement[] mElements = null;
		private int mCount = 0;
		private RandomAccessFile mInput = null;
		private String mCharSet = "UTF-8";
		private byte[] mBuffer = new byte[DefaultBufferSize];
		
		private UtfFileSegmentElement mParent;
		private int mFinalOffset;
		
		public void setFinalOffset(int offset) {
			mFinalOffset = offset;
		}
		
		public ElementContainer(UtfFileSegmentElement parent, File file, String charset, int finalOffset) throws IOException {
			this(parent, file, charset);
			mFinalOffset = finalOffset;
			readElements(0);
		}
		
		public ElementContainer(UtfFileSegmentElement parent, File file, String charset) throws IOException {
			mElements = new StringLineElement[mSize];
			mCharSet = charset;
			mParent = parent;
		}
		
		public void add(StringLineElement element) {
			if (mCount >= mSize)
				return;
			mElements[mCount++] = element;
		}
		
		public StringLineElement get(int index) {
			// A miss reloads the window so that it starts at the requested index.
			if (index < mStartIndex || (mStartIndex + mCount) <= index)
				try {
					readElements(index);
				} catch (IOException e){
					e.printStackTrace();
				}
			return mElements[index - mStartIndex];
		}
		
		/**
		 * Seeks to the line's byte boundary and decodes lines until the window is full or the
		 * final byte offset is reached.
		 */
		private void readElements(int startIndex) throws IOException {
			int offset = mElementByteOffsets[startIndex];
			int nextOffset = 0;
			if (mInput == null)
				mInput = new IOBufferedRandomAccessFile(mFile, "r");
			mInput.seek(offset);
			mCount = 0;
			int len, totalBytesRead;
			int bytesRead;
			String str;
			while (mCount < mSize && offset < mFinalOffset){
				// A line with a following boundary is read exactly, e.g. boundaries 100 and 112
				// give 12 bytes; the buffer grows for longer lines.
				if ((startIndex + mCount + 1) < mElementByteOffsets.length) {
					nextOffset = mElementByteOffsets[startIndex + mCount + 1];
					len = nextOffset - offset;
					if (len > mBuffer.length)
						mBuffer = new byte[len];
					totalBytesRead = 0;
					while (true){
						// Reads repeat until the line is complete; end of file sets len to -1,
						// which ends the window without storing the line.
						bytesRead = mInput.read(mBuffer, totalBytesRead, len - totalBytesRead);
						if (bytesRead == -1) {
							len = bytesRead;
							break;
						}
						if ((totalBytesRead += bytesRead) >= len) {
							// len becomes the total bytes collected for this line.
							len = totalBytesRead;
							break;
						}
					}
				} else
					len = mInput.read(mBuffer);
				if (len == -1) break;
				// The start offset comes from the character boundaries, not from the decoded
				// length.
				str = new String(mBuffer, 0, len, mCharSet);
				mElements[mCount] = new StringLineElement(mParent, mElementCharOffsets[startIndex + mCount], str);
				offset = nextOffset;
				mStartIndex = startIndex;
				mCount++;
			}
		}
	}
}
