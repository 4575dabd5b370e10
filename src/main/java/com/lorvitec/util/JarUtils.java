package com.lorvitec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

/**
 * Utility class used to jar and unjar combinations of files and folders.
 */
public class JarUtils {
	/**
	 * Holds JarListener instances with no duplicates and no nulls; addJarListener enforces both.
	 */
	private Vector jarListeners;

	/**
	 * Creates a new instance of JarUtils.
	 */
	public JarUtils() {
		jarListeners = new Vector(1);
	}

	/**
	 * Adds a JarListener instance and notifies all JarListeners of all Jar/Unjar events.
	 * @param listener
	 */
	public void addJarListener(JarListener listener) {
		// Adding the same listener twice does nothing, so each event reaches a listener exactly
		// once.
		if (listener != null && !jarListeners.contains(listener)) {
			jarListeners.addElement(listener);
		}
	}

	/**
	 * Removes an an already added JarListener instance.
	 * @param listener
	 */
	public void removeJarListener(JarListener listener) {
		if (listener != null) {
			jarListeners.removeElement(listener);
		}
	}

	/**
	 * Extracts files to their entry paths relative to the current directory.
	 * 
	 * @param  jarFile - The Jar file to read entries from.
	 * @exception FileNotFoundException
	 * @exception IOException - If unexpected IO error occurs.
	 * @see #unjar(File,File)
	 */
	public void unjar(File jarFile) throws IOException {
		// Passes deleteOnExit false and no output directory, so entries land relative to the
		// current directory.
		unjar(jarFile, null, false);
	}

	/**
	 * Extracts all files and folders (relative paths including their absolute drive references) 
	 * into a newly created temporary folder.  The newly created folder is set to be automatically 
	 * deleted when the JVM exits.
	 * @param  jarFile - The Jar file to read entries from.
	 * @return File The newly created temp folder
	 * @exception FileNotFoundException
	 * @exception IOException - if unexpected IO error occurs.
	 */
	public File tempUnjar(File jarFile) throws IOException {
		File tempDir = null;
		int attempts = 0;

		while (true) {
			try {
				// createTempFile is used only to get a unique name. The file it creates is
				// replaced by a directory just below.
				tempDir = File.createTempFile("IxE", null);
				break;
			} catch (IOException ioe) {
				// Up to 11 attempts in total before the last IOException is rethrown.
				if (attempts++ < 10) {
					continue;
				} else {
					throw ioe;
				}
			}
		}
		// The placeholder file must be deleted before mkdir can create a directory of the same
		// name.
		if (tempDir.exists()) {
			tempDir.delete();
		}
		tempDir.mkdir();
		// deleteOnExit removes only an empty directory. Extracted entries are therefore also
		// marked with deleteOnExit true, and because they are registered after the directory, they
		// are deleted first.
		tempDir.deleteOnExit();

		unjar(jarFile, tempDir, true);
		return tempDir;
	}

	/**
	 * Extracts all files(relative paths ignore their absolute drive references) into the outDir
	 * directory.
	 * @param  jarFile - The Jar file to read entries from.
	 * @param  outDir - The directory to write entries to.  If null, files are written relative to
	 * the current directory.
	 * @exception FileNotFoundException
	 * @exception IOException - if unexpected IO error occurs.
	 */
	public void unjar(File jarFile, File outDir) throws IOException {
		unjar(jarFile, outDir, false, true);
	}

	/**
	 * Extracts all files(relative paths ignore their absolute drive references) into the outDir
	 * directory. Jarred entries are marked for deletion on exit if deleteOnExit is true.
	 * @param  jarFile - The Jar file to read entries from.
	 * @param  outDir - The directory to write entries to.  If null, files are written relative to
	 * the current directory.
	 * @param deleteOnExit  - Whether the files indicated by the entries should be set for deletion
	 * on exit of the JVM.
	 * @exception FileNotFoundException
	 * @exception IOException - if IO error occurs.
	 */
	public void unjar(File jarFile, File outDir, boolean deleteOnExit) throws IOException {
		unjar(jarFile, outDir, deleteOnExit, true);
	}

	/**
	 * Extracts all files(relative paths ignore their absolute drive references) into the outDir
	 * directory. Jarred entries are marked for deletion on exit if deleteOnExit is true.
	 * @param  jarFile - The Jar file to read entries from.
	 * @param  outDir - The directory to write entries to.  If null, files are written relative to
	 * the current directory.
	 * @param deleteOnExit  - Whether the files indicated by the entries should be set for deletion
	 * on exit of the JVM.
	 * @param notify - not used; listeners are notified of every directory and file unjarred.
	 * @exception FileNotFoundException
	 * @exception IOException - if IO error occurs.
	 */
	public void unjar(File jarFile, File outDir, boolean deleteOnExit, boolean notify)
		throws IOException {
		// A null jar is rejected before any file is touched, and a missing jar is reported with
		// its path.
		if (jarFile == null) {
			throw new IllegalArgumentException();
		} else if (!jarFile.exists()) {
			throw new FileNotFoundException(jarFile.getPath());
		}

		String outPath = null;
		if (outDir != null) {
			// The separator is appended so entry names are concatenated under outDir rather than
			// onto its last name.
			outPath = outDir.getPath() + File.separatorChar;
		}
		// Canonical base used by checkInside. With no outDir, entries must resolve inside the
		// current directory.
		String basePath = (outDir != null ? outDir : new File(".")).getCanonicalPath();

		JarFile jar = null;
		try {
			jar = new JarFile(jarFile);
			for (Enumeration entryEnum = jar.entries(); entryEnum != null && entryEnum.hasMoreElements();) {
				JarEntry entry = (JarEntry) entryEnum.nextElement();
				File unjarFile = null;
				if (outPath != null) {
					unjarFile = new File(outPath + entry.getName());
				} else {
					unjarFile = new File(entry.getName());
				}
				// Rejects names such as "../x" or absolute paths that resolve outside basePath.
				// This happens before anything is created or written, and it aborts the whole
				// extraction with an IOException.
				checkInside(unjarFile, basePath, entry.getName());
				if (entry.isDirectory()) {
					// Existing directories are left alone and produce no event.
					if (!unjarFile.exists()) {
						makePath(unjarFile, deleteOnExit);
						unjarFile.setLastModified(entry.getTime());
						fireUnjarEvent(unjarFile, false);
					}
				} else {
					boolean overwritten = unjarFile.exists();

					// Parent directories are created only when the file is new. An existing file
					// implies its parent exists.
					if (!overwritten) {
						File parentDir = unjarFile.getParentFile();
						if (parentDir != null && !parentDir.exists()) {
							makePath(parentDir, deleteOnExit);
							fireUnjarEvent(parentDir, false);
						}
					}
					// Streams are closed only on the success path. An IOException during the copy
					// leaves them open until garbage collection.
					FileOutputStream fout = new FileOutputStream(unjarFile);
					InputStream jin = jar.getInputStream(entry);
					byte[] buffer = new byte[4048];
					int read = 0;
					while ((read = jin.read(buffer)) != -1) {
						fout.write(buffer, 0, read);
					}
					jin.close();
					jin = null;
					fout.close();
					fout = null;
					// Timestamps are set after close, so the final write does not overwrite the
					// stored time.
					unjarFile.setLastModified(entry.getTime());
					if (deleteOnExit) {
						unjarFile.deleteOnExit();
					}
					fireUnjarEvent(unjarFile, overwritten);
				}
			}
		} finally {
			if (jar != null) {
				jar.close();
			}
		}
	}

	/**
	 * Accepts the base directory itself or anything below it. Appending the separator to the
	 * prefix stops "/base2" from matching "/base".
	 */
	private void checkInside(File file, String basePath, String entryName) throws IOException {
		String target = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!target.equals(basePath) && !target.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target directory: " + entryName);
		}
	}

	/**
	 * Creates parents first, recursively. Each directory it creates is marked deleteOnExit when
	 * asked, so children, registered later, are deleted first.
	 */
	private void makePath(File path, boolean deleteOnExit) {
		if (path == null || path.exists()) {
			return;
		}
		makePath(path.getParentFile(), deleteOnExit);
		path.mkdir();
		if (deleteOnExit) {
			path.deleteOnExit();
		}
	}

	/**
	 * Shows the entry names in the JarFile.
	 */
	private void list(File jar) throws IOException {
		JarFile jf = null;
		try {
			jf = new JarFile(jar);
			for (Enumeration entryEnum = jf.entries(); entryEnum != null && entryEnum.hasMoreElements();) {
				JarEntry entry = (JarEntry) entryEnum.nextElement();
				fireUnjarEvent(new File(entry.getName()), false);
			}
		} finally {
			if (jf != null) {
				jf.close();
			}
		}
	}

	private void fireUnjarEvent(File unjarFile, boolean overwritten) {
		for (int i = 0; i < jarListeners.size(); i++) {
			((JarListener) jarListeners.elementAt(i)).unjarred(unjarFile, overwritten);
		}
	}

	/**
	 * @param jarFile - The new JarFile
	 * @param files - The files to add to the jar
	 * @param basepath - The path the entry names are made relative to
	 * @exception FileNotFoundException
	 * @exception IOException
	 */
	public void jar(File jarFile, File[] files, File basepath) throws IOException {

		// Checks basepath and the argument array, then every file, so missing input fails before
		// the output jar is created or truncated.
		if (basepath != null && !basepath.exists()) {
			throw new FileNotFoundException(basepath.getPath());
		} else if (jarFile == null || files == null || files.length == 0) {
			throw new IllegalArgumentException();
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i] == null || !files[i].exists()) {
				throw new FileNotFoundException(files[i] == null ? "null" : files[i].getPath());
			}
		}

		// Entry names already written, shared across all files so overlapping inputs are written
		// once.
		Vector entriesMade = new Vector(files.length);
		// The stream is not closed when an exception occurs mid-way, which leaves a partial jar.
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile));
		for (int i = 0; i < files.length; i++) {
			jar(out, files[i], basepath, entriesMade);
		}
		out.close();
	}

	/**
	 * @param jarFile - The new JarFile
	 * @param pathsAndFilesMap - Maps each basepath (File) to the files (File[]) to add relative to it
	 * @exception FileNotFoundException
	 * @exception IOException
	 */
	public void jar(File jarFile, Map pathsAndFilesMap) throws IOException {
		if (jarFile == null || pathsAndFilesMap == null) {
			throw new IllegalArgumentException();
		}
		// The map is validated completely before output begins. Each key must be an existing File
		// and each value a File[] of existing files.
		Set basepaths = pathsAndFilesMap.keySet();
		if (basepaths.isEmpty()) {
			throw new IllegalArgumentException();
		}
		int estimatedNumFiles = 0;
		for (Iterator it = basepaths.iterator(); it.hasNext();) {
			Object entry = it.next();
			if (!(entry instanceof File)) {
				throw new IllegalArgumentException();
			} else if (!((File) entry).exists()) {
				throw new FileNotFoundException(((File) entry).getPath());
			}
			entry = pathsAndFilesMap.get(entry);
			if (!(entry instanceof File[])) {
				throw new IllegalArgumentException();
			}
			File[] files = (File[]) entry;
			// The +1 allows roughly one directory entry per basepath. It only sizes the Vector.
			estimatedNumFiles += files.length + 1;
			for (int i = 0; i < files.length; i++) {
				if (files[i] == null || !files[i].exists()) {
					throw new FileNotFoundException(files[i] == null ? "null" : files[i].getPath());
				}
			}
		}
		Vector entriesMade = new Vector(estimatedNumFiles);
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jarFile));
		for (Iterator it = basepaths.iterator(); it.hasNext();) {
			File basepath = (File) it.next();
			File[] files = (File[]) pathsAndFilesMap.get(basepath);
			for (int i = 0; i < files.length; i++) {
				jar(out, files[i], basepath, entriesMade);
			}
		}
		out.close();
	}

	/**
	 * Adds the files specified to the new JarFile.  Entry names are the paths as given.
	 * @param  jar - The new JarFile
	 * @param  files - The files to add to the jar, either absolute or relative drive references.
	 * @exception FileNotFoundException
	 * @exception IOException
	 */
	public void jar(File jar, File[] files) throws IOException {
		jar(jar, files, null);
	}

	/**
	 * Adds the file specified to the new JarOutputStream.
	 * @param  jos - The stream of the new JarFile
	 * @param  file - The file to add to the jar
	 * @param  basepath
	 * @param  entriesMade - The entry names already written
	 * @exception FileNotFoundException
	 * @exception IOException
	 */
	private void jar(JarOutputStream jos, File file, File basepath, Vector entriesMade) throws IOException {
		if (jos == null || file == null || !file.exists()) {
			throw new IllegalArgumentException();
		}

		// Check if entry already exists
		String entryPath = normalizePath(file, basepath);
		// The base itself gets no entry of its own: only what is below it is added.
		if (entryPath.length() == 0) {
			File[] files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				jar(jos, files[i], basepath, entriesMade);
			}
			return;
		}
		// A duplicate entry name would make JarOutputStream throw ZipException, so repeats are
		// skipped silently.
		if (entriesMade.contains(entryPath)) {
			return;
		}

		JarEntry entry = new JarEntry(entryPath);
		entry.setTime(file.lastModified());
		// A directory gets an entry with no data before its children are added, which preserves
		// empty directories.
		jos.putNextEntry(entry);
		entriesMade.addElement(entryPath);
		if (file.isDirectory()) {
			fireJarEvent(entryPath);
			File[] files = file.listFiles();
			// listFiles returns null on an I/O error or for a non-directory; in that case no
			// children are added.
			for (int i = 0; files != null && i < files.length; i++) {
				jar(jos, files[i], basepath, entriesMade);
			}
		} else {
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[4048];
			int read = 0;
			while ((read = fis.read(buffer)) != -1) {
				jos.write(buffer, 0, read);
			}
			fis.close();
			fireJarEvent(entryPath);
		}
	}

	private void fireJarEvent(String jarEntry) {
		for (int i = 0; i < jarListeners.size(); i++) {
			((JarListener) jarListeners.elementAt(i)).jarred(jarEntry);
		}
	}

	private String normalizePath(File file, File basepath) {
		String entryPath = null;
		// Relative files, or a null basepath, keep their path as given.
		if (file.isAbsolute() && basepath != null) {
			String basepathAsString = basepath.getAbsolutePath();
			String filepathAsString = file.getAbsolutePath();
			// The prefix includes the separator. For base "/a" and file "/a/b/c", it yields
			// "b/c". The base itself yields "" (no entry); a sibling such as "/ab" keeps its full path.
			String prefix = basepathAsString.endsWith(File.separator) ? basepathAsString
				: basepathAsString + File.separator;
			if (filepathAsString.startsWith(prefix)) {
				entryPath = filepathAsString.substring(prefix.length());
			} else if (prefix.equals(filepathAsString + File.separator)) {
				return "";
			} else {
				entryPath = filepathAsString;
			}
		} else {
			entryPath = file.getPath();
		}

		// Zip entry names use '/'; Windows separators are converted.
		entryPath = entryPath.replace('\\', '/');
		// The trailing slash is what marks a directory for JarEntry.isDirectory.
		if ((file.isDirectory()) && !entryPath.endsWith("/")) {
			entryPath = entryPath.concat("/");
		}
		return entryPath;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("missing options");
			return;
		}

		// Flags are single letters anywhere in args[0], in the manner of the jar tool: c creates,
		// x extracts, t lists, v is verbose.
		boolean jar = args[0].indexOf('c') != -1;
		boolean unjar = args[0].indexOf('x') != -1;
		boolean list = args[0].indexOf('t') != -1;

		if (!jar && !unjar && !list) {
			System.err.println("missing one of c x or t");
			return;
		}

		// Exactly one of c, x or t is allowed.
		if ((jar && unjar) || (jar && list) || (list && unjar)){
			System.err.println("only one of c x t allowed");
			return;
		}

		JarUtils util = new JarUtils();
		if (args[0].indexOf('v') != -1) {
			// In list mode the verbose listener prints bare entry names.
			if (list) {
				util.addJarListener(new JarListener() {

					@Override
					public void unjarred(File path, boolean exists) {
						System.err.println(path.getPath());
					}

					@Override
					public void jarred(String file) {
					}
				});
			} else {
				util.addJarListener(new JarListener() {

					@Override
					public void unjarred(File path, boolean exists) {
						System.err.println("unjarred: " + path.getPath() + " (overwritten:" + exists + ")");
					}

					@Override
					public void jarred(String file) {
						System.err.println("jarred: " + file);
					}
				});
			}

		}

		if (jar) {
			if (args.length < 3) {
				System.err.println("jar missing required jar file and files");
				return;
			}
			File jarFile = new File(args[1]);
			// Everything after the jar name is an input file. Entry names are the paths as given,
			// since there is no basepath.
			File[] files = new File[args.length - 2];
			for (int i = 2; i < args.length; i++) {
				files[i - 2] = new File(args[i]);
			}
			util.jar(jarFile, files);
		} else if (unjar) {
			if (args.length < 2) {
				System.err.println("unjar missing required jar file");
				return;
			}
			// An optional third argument is the output directory. Otherwise extraction goes to the
			// current directory.
			File outDir = args.length > 2 ? new File(args[2]) : null;
			util.unjar(new File(args[1]), outDir);
		} else if (list) {
			if (args.length < 2) {
				System.err.println("list missing required jar file");
				return;
			}
			util.list(new File(args[1]));
		}
	}
}
