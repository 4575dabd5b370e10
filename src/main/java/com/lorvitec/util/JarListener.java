package com.lorvitec.util;

import java.io.File;

/**
 * A listener used with the JarUtils Utility class.
 */
public interface JarListener {
	/**
	 * Called once per extracted directory or file, and by list once per entry name. overwritten is
	 * true only when a file already existed before it was written.
	 */
	public void unjarred(File file, boolean overwritten);
	/**
	 * Receives the normalized entry name, with forward slashes and a trailing slash for
	 * directories.
	 */
	public void jarred(String jarEntry);
}
