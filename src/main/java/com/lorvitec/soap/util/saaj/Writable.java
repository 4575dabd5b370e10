package com.lorvitec.soap.util.saaj;

import javax.xml.soap.SOAPException;

/** An object that can write itself downstream to the message output as bytes.
 */
interface Writable {
	/** Writes an element (start tag or data)
	 */
	public void output() throws SOAPException;
}
