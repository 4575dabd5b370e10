/*
 * A single regex-based filter that serves as a Swing chooser filter and as both java.io filters.
 * Directories always pass, and a file name passes when it fully matches any pattern.
 */
package com.sm.javax.swingx;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class UIFileAndDirectoryFilter extends FileFilter implements FilenameFilter, java.io.FileFilter {
	private final String [] patterns;
	private final String description;
	
	public UIFileAndDirectoryFilter(String[] patterns, String description) {
		this.patterns = patterns;
		this.description = description;
	}

	public UIFileAndDirectoryFilter(String pattern, String description) {
		this(new String[] {pattern}, description);
	}

    //Accept all directories and all files whose name matches one of the patterns.
    @Override
    public boolean accept(File f) {
        // Directories skip pattern matching.
        if (f.isDirectory()) {
            return true;
        }
        if (!accept(null, f.getName())) {
        	return false;
        }
        return true;
    }
    
    //The description of this filter
    @Override
    public String getDescription() {
        return description;
    }

	@Override
	public boolean accept(File dir, String name) {
		// String.matches must match the whole name, so ".*\\.txt" accepts "a.txt" but not
		// "a.txt.bak". The dir argument is ignored, and an empty pattern array rejects every name.
		for (String pattern : patterns) {
			if (name.matches(pattern)) {
				return true;
			}
		}
		return false;
	}	
	
}
