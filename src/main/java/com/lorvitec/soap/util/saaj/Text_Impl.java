/*
 * Holds an element's character data and, on output, writes it once to the message stream as UTF-8,
 * with &, < and > replaced by entity references (for example "a<b & c" becomes "a&lt;b &amp; c").
 */
package com.lorvitec.soap.util.saaj;

import java.io.IOException;

import javax.xml.soap.SOAPException;

/**
 * Character data of a streaming element: written, escaped, when its element moves on or closes.
 */
class Text_Impl implements Writable {

	private SOAPMessage_Impl msg;
	private String text;

	Text_Impl(SOAPMessage_Impl msg, String text) {
		this.msg = msg;
		this.text = text;
	}

	public void output() throws SOAPException {
		// Null means nothing to write, either never set or already written.
		if (text == null) return;
		// Sized a little above the text length to leave room for a few entity expansions.
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				default: sb.append(c);
			}
		}
		try {
			msg.out.write(sb.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			throw new SOAPException(e);
		} finally {
			// written once
			text = null;
		}
	}
}
