package com.lorvitec.administration.packaging;

import com.lorvitec.util.JarUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Compares two package files by extracting them to temporary directories and checking that every
 * extracted file matches byte for byte.
 */
public class PackageComparator {
	
	private static final int MEM_MAP_SIZE = 4096;
	
	/**
	 * existing package
	 */
	File existingPackage;
	
	/**
	 * new package
	 */
	File newPackage;
	
	/**
	 * utilities used during comparison
	 */
	JarUtils utils;

	public PackageComparator(File existingPackage, File newPackage) {
		
		super();
		
		this.existingPackage = null;
		this.newPackage = null;
		this.utils = null;

		/*
		 * check to see it the two files are valid
		 */
		if (existingPackage == null || newPackage == null ||
				!existingPackage.exists() || !newPackage.exists() ||
				existingPackage.isDirectory() || newPackage.isDirectory() ||
				(!existingPackage.getName().endsWith(".ptctar") &&
					!existingPackage.getName().endsWith(".ptcdar"))) {
			// Only the existing package's name is checked for a .ptctar or .ptcdar suffix, and
			// that suffix alone picks the comparison path in compare().
			throw new IllegalArgumentException();
		}
		
		/**
		 * save packages for comparison
		 */
		this.existingPackage = existingPackage;
		this.newPackage = newPackage;
		
		/**
		 * utilities needed for extration and compare
		 */
		this.utils = new JarUtils();
		
	}
	
	/**
	 * For package comparison to succeed, all files in both packages must have
	 * exactly the same content
	 * 
	 * @return true if every entry in the existing package exists in the new
	 * 	package and is exactly the same; false otherwise
	 * 
	 * @throws IOException if an I/O exception occurs during compare operation
	 */
	public boolean compare() throws IOException {
		
		File existingTmpDir = null;
		File newTmpDir = null;
		
		/**
		 * This is a tar file, just compare its extracted contents
		 */
		if (existingPackage.getName().endsWith(".ptctar")) {
			// A .ptctar is compared as a single archive. No temporary directories are made on this
			// path, so the finally block below is never reached.
			return compareJars(existingPackage, newPackage);
		}
		
		/**
		 * This is package file, more work to do
		 */
		try {
		
			/*
			 * get a temp directory for this package
			 */
			existingTmpDir = utils.tempUnjar(existingPackage);
			// Both temp directories are assigned before any comparison, so the finally block
			// deletes whatever was created even if a later step throws.
			newTmpDir = utils.tempUnjar(newPackage);

			/*
			 * first compare the META-INF directory, which should be identical
			 */
			if (!compareDirectories(new File(existingTmpDir, "META-INF"), new File(newTmpDir, "META-INF"))) {
				// compareDirectories throws IllegalArgumentException, not false, when META-INF is
				// absent from either package.
				return false;
			}
			
			/**
			 * look for tasks.jar
			 * 
			 * if the tasks.jar file exists in either package, then it must exist
			 * in both packages and they must be the same
			 */
			File existingTasks = new File(existingTmpDir, "tasks.jar");
			File newTasks = new File(newTmpDir, "tasks.jar");
			
			// If neither package has tasks.jar, the tasks check is skipped and only
			// configspecs.jar decides the result.
			if (existingTasks.exists() || newTasks.exists()) {
				if ((existingTasks.exists() && !newTasks.exists()) ||
						(newTasks.exists() && !existingTasks.exists())) {
					return false;
				}
				if (!compareJars(existingTasks, newTasks)) {
					return false;
				}
			}
			
			/*
			 * compare the contents of the configspecs.jar files
			 */
			return compareJars(
					new File(existingTmpDir, "configspecs.jar"),
					new File(newTmpDir, "configspecs.jar"));
		}
		finally {
			
			// delTree ignores null, so cleanup is harmless when tempUnjar failed before returning
			// a directory.
			delTree(existingTmpDir);
			delTree(newTmpDir);
			
		}
			
	}
	
	private boolean compareJars(File existing, File replacement) throws IOException {
		
		File tmpExisting = null;
		File tmpReplacement = null;
		
		try {
			tmpExisting = utils.tempUnjar(existing);
			tmpReplacement = utils.tempUnjar(replacement);
		
			return compareDirectories(tmpExisting, tmpReplacement);
		}
		finally {
			delTree(tmpExisting);
			delTree(tmpReplacement);
		}
	}
	
	/**
	 * Two directories match only when they have the same number of entries and every entry matches
	 * by name, recursively. Equal counts plus a name match for each existing entry means neither
	 * side has extras.
	 */
	private boolean compareDirectories(File existingDir, File newDir) throws IOException {
		
		if (!existingDir.exists() || !newDir.exists()) {
			// A missing directory is a caller error and throws, whereas an existing non-directory
			// simply compares as unequal.
			throw new IllegalArgumentException();
		}
		
		if (!existingDir.isDirectory() || !newDir.isDirectory()) {
			return false;
		}
		
		File[] existingEntries = existingDir.listFiles();
		File[] newEntries = newDir.listFiles();
		
		/*
		 * if the arrays are not the same size, the directories aren't compatible
		 */
		if (existingEntries.length != newEntries.length) {
			return false;
		}
		
		/*
		 * iterate through all the entries of one array and find a corresponding
		 * entry in the other array; if one can't be found, there is no way the
		 * two arrays can be the same
		 */
		for (int i = 0; i < existingEntries.length; ++i) {
			File match = findByName(newEntries, existingEntries[i]);
			
			if (match == null) {
				return false;
			}
			
			// The kind of entry is decided by the existing side only. If the match is a file where
			// a directory is expected, the recursive call returns false.
			if (existingEntries[i].isDirectory()) {
				if (!compareDirectories(existingEntries[i], match)) {
					return false;
				}
			}
			else if (!compareFiles(existingEntries[i], match)) {
				return false;
			}
			
		}
		
		return true;
		
	}
	
	private boolean compareFiles(File existing, File replacement) throws IOException {
		
		if ((existing == null) || (replacement == null) ||
				!existing.exists() || !replacement.exists()) {
			throw new IllegalArgumentException();
		}
		
		if (existing.isDirectory() || replacement.isDirectory()) {
			return false;
		}
		
		/*
		 * check the sizes
		 */
		if (existing.length() != replacement.length()) {
			// Files of unequal length differ, so the byte mapping below only runs for files of
			// identical size.
			return false;
		}
		
		long length = existing.length();
		
		FileInputStream existingStrm = null;
		FileInputStream newStrm = null;
		
		try {
			
			existingStrm = new FileInputStream(existing);
			newStrm = new FileInputStream(replacement);
		
			FileChannel existingChannel = existingStrm.getChannel();
			FileChannel newChannel = newStrm.getChannel();
		
			// Offset is an int, so this loop assumes files below 2 GB.
			int offset = 0;
			while (offset < length) {
				
				/*
				 * map and compare the files in chunks of at most MEM_MAP_SIZE bytes
				 */
				int size;
				// For example, a 10000-byte file maps chunks of 4096, 4096 and 1808 bytes.
				if ((offset + MEM_MAP_SIZE) > length) {
					size = (int) (length - offset);
				}
				else {
					size = MEM_MAP_SIZE;
				}
				
				MappedByteBuffer existingByteBuf =
					existingChannel.map(FileChannel.MapMode.READ_ONLY, offset, size);
				MappedByteBuffer newByteBuf =
					newChannel.map(FileChannel.MapMode.READ_ONLY, offset, size);
				
				// compareTo on two buffers of equal length is 0 only when every remaining byte is
				// equal.
				if (existingByteBuf.compareTo(newByteBuf) != 0) {
					return false;
				}

				offset += size;
				
			}
		
			return true;
			
		}
		finally {
			if (existingStrm != null) {
				existingStrm.close();
			}
			if (newStrm != null) {
				newStrm.close();
			}
		}
		
	}
	
	private File findByName(File[] files, File match) {
		
		String toFind = match.getName();
		
		for (int i = 0; i < files.length; ++i) {
			if (toFind.equals(files[i].getName())) {
				return files[i];
			}
		}
		
		return null;
		
	}
	
	private static void delTree(File doomed) {
		
		if (doomed == null || !doomed.exists()) {
			return;
		}
		
		File[] list = doomed.listFiles();
		// listFiles returns null for a non-directory, and the null check stops the loop in that
		// case.
		for (int i = 0; list != null && i < list.length; ++i) {
			if (list[i].isDirectory()) {
				delTree(list[i]);
			}
			// Children are deleted first so the directory delete at the end can succeed on an
			// empty directory.
			list[i].delete();
		}
		doomed.delete();
		
	}

	public static void main(String[] args) throws Exception {
		
		// Prints true or false to standard error. It expects the existing package path, then the
		// new package path.
		System.err.println(new PackageComparator(new File(args[0]), new File(args[1])).compare());
			
	}

}
