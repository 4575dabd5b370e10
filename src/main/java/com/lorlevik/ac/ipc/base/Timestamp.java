/*
 * Converts between nullable Date values and long millisecond timestamps, with NULL (-1)
 * representing a missing date in both directions.
 */
package com.lorlevik.ac.ipc.base;

import java.util.Date;

public class Timestamp {

	public static final long NULL = -1l;

	public static Date toDate(long timestamp) {
		return timestamp == NULL ? null : new Date(timestamp);
	}


	public static long getTime(Date timestamp) {
		return timestamp == null ? NULL : timestamp.getTime();
	}
}
