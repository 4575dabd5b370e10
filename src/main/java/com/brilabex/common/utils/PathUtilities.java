package com.brilabex.common.utils;

import java.io.File;

/**
 * Joining of file-system path parts.
 */
public final class PathUtilities {

	private PathUtilities() {
	}

	/**
	 * Joins two path parts with one separator between them.
	 */
	public static String concatPaths(String path1, String path2) {
		// If one part is null or empty, the other part is returned unchanged, so no stray
		// separator appears.
		if (StringUtilities.isNullOrEmpty(path1)) {
			return path2;
		}
		if (StringUtilities.isNullOrEmpty(path2)) {
			return path1;
		}
		return new File(path1, path2).getPath();
	}
}
