/*
 * Checked exception that carries the timestamp of the record being processed, alongside a message
 * or cause; the no-argument constructor leaves the timestamp null.
 */
package com.lorlevik.ap.creo.util;

import java.util.Date;

public class CreoRecordProcessingException extends Exception {

	private Date timestamp;

	public Date getTimestamp() {
		return timestamp;
	}

	public CreoRecordProcessingException() {
	}

	public CreoRecordProcessingException(String message, Date timestamp) {
		super(message);
		this.timestamp = timestamp;
	}

	public CreoRecordProcessingException(Throwable cause, Date timestamp) {
		super(cause);
		this.timestamp = timestamp;
	}
}
