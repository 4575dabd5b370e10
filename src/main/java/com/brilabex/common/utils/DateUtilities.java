/*
 * Prints and parses ISO 8601 date-times with Joda-Time; printing uses the value's own zone, and
 * parsing keeps the offset written in the text.
 */
package com.brilabex.common.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Formatting and parsing of date-times in ISO 8601 form.
 */
public final class DateUtilities {

	private static final DateTimeFormatter ISO_FORMAT = ISODateTimeFormat.dateTime();

	private DateUtilities() {
	}

	public static String formatDateTime(DateTime value) {
		return value == null ? null : ISO_FORMAT.print(value);
	}

	public static DateTime parseDateTime(String value) {
		// Surrounding whitespace is trimmed first; null input throws.
		return ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(value.trim());
	}
}
