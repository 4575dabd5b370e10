/*
 * Recursively collects files under a set of start directories. It keeps entries that pass an
 * optional file filter and descends only into directories that pass an optional directory filter.
 * Each search() replaces the results of the previous one, and results are then read by count and
 * index.
 */
package com.sm.javax.iox.files;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;

public class IOFileSearch {

    /**
     * A HashSet drops duplicate start directories, but it iterates in no fixed order, so results
     * from different roots may come in any order.
     */
    private HashSet<File> startDirs = new HashSet<>();
	private FileFilter fileFilter = null;
	private FileFilter dirFilter  = null;
	
	private ArrayList<File> foundFiles = null;
	
	public IOFileSearch() {
	}

	public IOFileSearch(File ...startDirs) {
        for (File dir: startDirs) {
            addStartDirectory(dir);
        }
    }
    
    public void addStartDirectory(File dir) {
	    startDirs.add(dir);
    }
    
    public void setFileFilter(FileFilter filter) {
		fileFilter = filter;
	}
	
	public void setDirectoryFilter(FileFilter filter) {
		dirFilter = filter;
	}
	
	private void acceptFile(File file) {
		if ((fileFilter==null)||(fileFilter.accept(file)))
			foundFiles.add(file);
	}
	
	private void searchDir(File dir) {
		
		// The directory filter is applied to start directories too, and a rejected directory's
		// whole subtree is skipped.
		if ((!dir.isDirectory())||(dirFilter!=null && (!dirFilter.accept(dir))))
			return;
		
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable directory; that branch is skipped rather than
		// failing the search.
		if (files==null)
			return;
		for(File file:files) {
			
			// Every entry, directories included, is offered to the file filter before any descent.
			// With no filter, subdirectories appear in the results alongside files.
			acceptFile(file);
			
			if (file.isDirectory()) {
				searchDir(file);
			} 
		}
	}
	
	public int search() {
		// The list is reused across searches, so an index obtained from an earlier search points
		// into the new results.
		if (foundFiles==null)
			foundFiles = new ArrayList<File>();
		else
			foundFiles.clear();
		
		for (File dir: startDirs)
		    searchDir(dir);
		
		return getFileCount();
	}
	
	public int search(FileFilter fileFilter) {
		return search(fileFilter, null);
	}
	
	public int search(FileFilter fileFilter, FileFilter dirFilter) {
		setFileFilter(fileFilter);
		setDirectoryFilter(dirFilter);
		return search();
	}
	
	public int getFileCount() {
		return (foundFiles==null)?0:foundFiles.size(); 
	}
	
	/**
	 * Before the first search() the list is null, so this throws NullPointerException, even though
	 * getFileCount() returns 0.
	 */
	public File getFile(int index) {
		return foundFiles.get(index); 
	}
	
}
