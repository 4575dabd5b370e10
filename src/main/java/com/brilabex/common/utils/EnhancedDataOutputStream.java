package com.brilabex.common.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Data output stream that also writes length-prefixed UTF-8 strings of any size.
 */
public class EnhancedDataOutputStream extends DataOutputStream {

	public EnhancedDataOutputStream(OutputStream out) {
		super(out);
	}

	/**
	 * Writes an int byte count, then the UTF-8 bytes of the string.
	 */
	public void writeUTF8(String value) throws IOException {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		// The count is in bytes, not chars: "é" is one char but two UTF-8 bytes, and the reader
		// reads exactly bytes.length.
		writeInt(bytes.length);
		write(bytes);
	}
}
