package com.lorlevik.granitex.io;

import java.io.IOException;
import java.io.InputStream;

/** This class provides input stream that is limited to some size.
 */
public class LimitedSizeInputStream extends InputStream {
	
	public LimitedSizeInputStream(InputStream inputStream, int size) {
		mInput = inputStream;
		mSize = size;
	}

	@Override
	public int available() {
		return Math.max(mSize - mPos, -1);
	}

	@Override
	public int read() throws IOException {
		checkLimit();
		mPos++;
		return mInput.read();
	}
	
	@Override
	public int read(byte buffer[]) {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte buffer[], int off, int len) {
		try {
			checkLimit();
			len = Math.min(len, mSize - mPos);
			int readBytes = mInput.read(buffer, off, len);
			mPos += readBytes;
			return readBytes;
		} catch (IOException e) {
			return -1;
		}
	}

	@Override
	public long skip(long n) {
		try {
			checkLimit();
			n = Math.min(n, mSize - mPos);
			long skippedBytes = mInput.skip(n);
			mPos += skippedBytes;
			return skippedBytes;
		} catch (IOException e) {
			return -1;
		}
	}
	
	@Override
	public boolean markSupported() {
		return false;
	}
	
	private void checkLimit() throws IOException {
		if (mPos >= mSize)
			throw new IOException("LimitedSizeInputStream: position is outside the input stream limit");
	}
	
	protected InputStream mInput = null;
	protected int mSize = 0;
	protected int mPos = 0;

}
