package com.brilabex.common.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Data input stream that also reads length-prefixed UTF-8 strings of any size.
 */
public class EnhancedDataInputStream extends DataInputStream {

	public EnhancedDataInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Reads a string written by EnhancedDataOutputStream.writeUTF8: an int byte count, then the bytes.
	 */
	public String readUTF8() throws IOException {
		// The count is four bytes, so strings are not held to the 65535-byte limit of readUTF.
		// Fewer bytes than counted throws EOFException.
		int length = readInt();
		byte[] bytes = new byte[length];
		readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
