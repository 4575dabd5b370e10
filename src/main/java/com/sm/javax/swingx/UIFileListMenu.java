/*
 * Menu list of File items, each labelled by FileUtils.toString with maxWidth as the width limit,
 * 1000 by default.
 */
package com.sm.javax.swingx;

import com.sm.javax.utilx.FileUtils;

import java.io.File;

public class UIFileListMenu extends UIObjectActionListMenu<File> {
	private int maxWidth = 1000;
	private boolean checkExistsOnAdd = false;
	
	public UIFileListMenu(String name, boolean lifo, int maxSize) {
		super(name, lifo, maxSize);
	}
	
	public UIFileListMenu(String name, int maxSize) {
		super(name, maxSize);
	}
	
	public UIFileListMenu(String name) {
		super(name);
	}
	
	public void setMaxLabelWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}
	
	public void setCheckExistsOnAdd(boolean check) {
		checkExistsOnAdd = check;
	}
	
	@Override
	public void addItem(File f) {
		// Null files are skipped, and when checkExistsOnAdd is set, files missing on disk are
		// skipped too.
		if (f != null) {
			if (!checkExistsOnAdd || f.exists()) {
				addItem(FileUtils.toString(f, maxWidth), f);
			}
		}
	}
	
	/**
	 * Reads the stored items under the given name as File values.
	 */
	public void loadFromProperties(UIProperties props, String name) {
		super.loadFromProperties(props, name, File.class);
	}

}
