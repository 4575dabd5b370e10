/*
 * Narrows the Object-based selector callbacks to Files. The final Object overrides send File nodes
 * to File methods that subclasses can override. Non-File nodes are rejected by accept, ignored on
 * select and double-click, and left to the superclass for colour, icon and tooltip.
 */
package com.sm.javax.swingx;

import java.awt.Color;
import java.io.File;
import java.io.FileFilter;

import javax.swing.Icon;

public class UIFileFilter extends UIObjectTypeSelectorAdaptor implements FileFilter {
	
	public UIFileFilter() {
		super();
	}

	public UIFileFilter(Color color, Icon icon, String toolTip) {
		super(color, icon, toolTip);
	}
	
	@Override
    public final boolean accept(Object node) {
		// Non-File nodes, including null, are rejected.
		if (node instanceof File && accept((File) node)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean accept(File node) {
		return true;
	}

	@Override
	public final void onDoubleClick(Object node) {
		if (node instanceof File) {
			onDoubleClick((File) node);
		}
	}
	
	public void onDoubleClick(File node) {
	}
	
	@Override
	public final void onSelect(Object node) {
		if (node instanceof File) {
			onSelect((File) node);
		}
	}
	
	public void onSelect(File node) {
	}
	
	/**
	 * Calls the superclass's Object version directly, bypassing the final override here, so the
	 * default does not loop back into this class.
	 */
	public Color getColor(File node) {
		return super.getColor(node);
	}

	public Color getBackground(File node) {
		return super.getBackground(node);
	}

	public Icon getIcon(File node) {
		return super.getIcon(node);
	}
	
	public String getToolTip(File node) {
		return super.getToolTip(node);
	}
	
	@Override
	public final Color getColor(Object node) {
		return node instanceof File ? getColor((File) node) : super.getColor(node);
	}
	
	@Override
	public Color getBackground(Object node) {
		return node instanceof File ? getBackground((File) node) : super.getBackground(node);
	}
	
	@Override
	public final Icon getIcon(Object node) {
		return node instanceof File ? getIcon((File) node) : super.getIcon(node);
	}
	
	@Override
	public final String getToolTip(Object node) {
		return node instanceof File ? getToolTip((File) node) : super.getToolTip(node);
	}
}
