/*
 * Chooser helpers. appendFilters turns extension and description pairs into regex filters, the
 * constructors allow both files and directories, and chooseFileByFilter runs a one-off
 * JFileChooser and returns the approved file or null.
 */
package com.sm.javax.swingx;

import com.sm.javax.langx.Strings;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class UIFileChooser extends JFileChooser {
	
	public static final String OPEN = "Open";
	public static final String SAVE = "Save";
	
	public static void appendFilters(JFileChooser fileChooser, String... extDescPairs) {
		// Arguments come as extension and description pairs, and an odd trailing argument is
		// ignored: five arguments give two filters.
		int numPairs = extDescPairs.length / 2;
		for (int i = 0; i < numPairs * 2; i += 2) {
			String ext = extDescPairs[i];
			String desc = extDescPairs[i + 1];
			// An empty extension gives a match-all filter that keeps the given description.
			if (Strings.isEmpty(ext)) {
				// Allow All:
				desc = Strings.noNull(desc);
				ext = ".*";
			} else {
				// Example: ("txt", "Text") gives the regex ".*\\.txt" and the description "Text
				// (*.txt)", while ("txt", "") gives "*.txt".
				if (Strings.isEmpty(desc)) {
					desc = "*." + ext;
				} else {
					desc = desc + " (*." + ext + ")";
				}
				ext = ".*\\." + ext;
			}
			fileChooser.addChoosableFileFilter(new UIFileAndDirectoryFilter(ext, desc));
		}
		
	}

	public void appendFilters(String... extDescPairs) {
		appendFilters(this, extDescPairs);
	}
	
	public UIFileChooser() {
		super();
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	}
	
	public UIFileChooser(String currentDirectoryPath, String... extDescPairs) {
		super(currentDirectoryPath);
		appendFilters(extDescPairs);
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	}
	
	public UIFileChooser(File currentDirectory, String... extDescPairs) {
		super(currentDirectory);
		appendFilters(extDescPairs);
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	}

	public static File chooseFileByFilter(Component parent, File startDirectory, String title, String approveButtonText, FileFilter filter) {
		return chooseFileByFilter(parent, startDirectory, title, approveButtonText, JFileChooser.FILES_AND_DIRECTORIES, filter);
	}
	public static File chooseFileByFilter(Component parent, File startDirectory, String title, String approveButtonText, int fileSelectionMode, FileFilter filter) {
		
		File selectedFile = null;
		// A start path that is not a directory, including one that does not exist, is split: its
		// name is preselected and its parent becomes the start directory.
		if (startDirectory != null && !startDirectory.isDirectory()) {
			selectedFile = new File(startDirectory.getName());
			startDirectory = startDirectory.getParentFile();
		}
		
		JFileChooser chooser = new JFileChooser(startDirectory);
		chooser.setFileSelectionMode(fileSelectionMode);
		chooser.setDialogTitle(title);
		chooser.setFileFilter(filter);
		if (selectedFile != null) {
			chooser.setSelectedFile(selectedFile);
		}
		
		// OPEN and SAVE choose the standard dialogs by exact string match; any other text becomes
		// a custom approve button.
		int returnVal = OPEN.equals(approveButtonText) ? chooser.showOpenDialog(parent) :
			SAVE.equals(approveButtonText) ? chooser.showSaveDialog(parent) : 
				chooser.showDialog(parent, approveButtonText);
		// Cancel or an error returns null.
		if(returnVal == JFileChooser.APPROVE_OPTION) {
		    return chooser.getSelectedFile();
		}
		return null;
	}
	
	/**
	 * Matches files by extension through FileNameExtensionFilter instead of the regex filters.
	 */
	public static File chooseFileByExtensions(Component parent, File startDirectory, String title, String approveButtonText, String description, String ... extentions) {
		return chooseFileByFilter(parent, startDirectory, title, approveButtonText, new FileNameExtensionFilter(description, extentions));
	}
	
}
