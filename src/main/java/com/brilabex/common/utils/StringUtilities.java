package com.brilabex.common.utils;

/**
 * Null-safe string tests and lenient parsing of attribute text.
 */
public final class StringUtilities {

	private StringUtilities() {
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNonEmpty(String value) {
		return !isNullOrEmpty(value);
	}

	/**
	 * Empty or unparsable text gives false.
	 */
	public static boolean parseBoolean(String value) {
		// Only "true", in any case and after trimming, gives true.
		return isNonEmpty(value) && Boolean.parseBoolean(value.trim());
	}

	/**
	 * Empty or unparsable text gives 0; text such as "2.0" is read as a number and truncated.
	 */
	public static int parseInt(String value) {
		if (isNullOrEmpty(value)) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			try {
				// Fallback for decimal text: "2.7" gives 2 and "-2.7" gives -2. Values beyond the
				// int range clamp to its limits.
				return (int) Double.parseDouble(value.trim());
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}
}
