/*
 * Scrollable panel that wraps a UIFileSystemTree and offers four commands: open, print, edit and
 * set-root. The commands come from annotated fields and appear in a popup menu on the tree. Each
 * change in the tree selection re-evaluates which commands are enabled. Every command acts on the
 * tree's selected file. The panel keeps its own root directory and passes it to the tree when its
 * content loads.
 */
package com.sm.javax.swingx.files;

import com.sm.javax.desktopx.UIDesktop;
import com.sm.javax.desktopx.UIDesktopException;
import com.sm.javax.swingx.UIButtonCommand;
import com.sm.javax.swingx.UICommand;
import com.sm.javax.swingx.UIContentPanel;
import com.sm.javax.swingx.UIFileFilter;
import com.sm.javax.swingx.UIPopupMenu;
import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UICommandHandler;
import com.sm.javax.swingx.annotation.UICommandSpec;
import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.io.File;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class UIFileSystemTreePanel extends UIContentPanel {
	
	private final UIFileSystemTree fstree = new UIFileSystemTree();
	
	/**
	 * These command fields stay null until UIAnnotations.initialize runs in the constructor. Each
	 * one names this class's commandPerformed, isCommandEnabled and getSelection as its handlers.
	 */
	@UICommandSpec(label="Open", name = "fileopen", toolTip = "Open in associated application")  
	@UICommandHandler(action="commandPerformed", enabled="isCommandEnabled", selection="getSelection")
	private UIButtonCommand openCommand;

	@UICommandSpec(label="Print", name = "fileprint", toolTip = "Print file")  
	@UICommandHandler(action="commandPerformed", enabled="isCommandEnabled", selection="getSelection")
	private UIButtonCommand printCommand;

	@UICommandSpec(label="Edit", name = "fileedit", toolTip = "Edit in associated application")  
	@UICommandHandler(action="commandPerformed", enabled="isCommandEnabled", selection="getSelection")
	private UIButtonCommand editCommand;

	@UICommandSpec(label="Set Root", name = "setroot", toolTip = "Set root directory")
	@UICommandHandler(action="commandPerformed", enabled="isCommandEnabled", selection="getSelection")
	private UIButtonCommand setdirCommand;
	
	private static final Log logger = LogFactory.getLog(UIFileSystemTreePanel.class);
	
	public UIFileSystemTreePanel() {
		super();
		setViewportView(fstree);
		// Must run before the popup group is built, because that call reads the command fields
		// this initialization fills.
		UIAnnotations.initialize(this, UIFileSystemTreePanel.class);
		UIPopupMenu popupMenu = this.getPopupMenu();
		// treeSelListener is declared below the constructor, but field initializers run before the
		// constructor body, so it is already set here.
		fstree.addTreeSelectionListener(treeSelListener);
		fstree.setComponentPopupMenu(popupMenu);
		popupMenu.addMenuGroup("filecommands", this.openCommand, printCommand, editCommand, setdirCommand);
	}

	private TreeSelectionListener treeSelListener = new TreeSelectionListener() {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			refreshCommands();
		}
	};
	
	private File rootDir = null;
	
	/**
	 * Stores the root and calls refresh. The loadContent override is what hands this stored root
	 * to the tree.
	 */
	public void setRootDir(File rootDir) {
		this.rootDir = rootDir;
		refresh();
	}
	
	@Override
	protected boolean loadContent() {
		// The tree ignores a null or unchanged root, so this leaves the tree's current root in
		// place.
		fstree.setRootDirectory(rootDir);
		return false;
	}
	
	public void addFileNodeSelector(UIFileFilter nodeSelector) {
		fstree.addFileFilter(nodeSelector);
	}
	
	/**
	 * Desktop failures are logged and printed, not rethrown. The superclass handler runs after
	 * every command, including a failed one.
	 */
	@Override
	public void commandPerformed(UICommand command, Object selection) {
		File selected = fstree.getSelectedFile();
		try {
			if (command == editCommand)
				UIDesktop.edit(selected);
			else if (command == printCommand)
				UIDesktop.print(selected);
			else if (command == openCommand)
				UIDesktop.open(selected);
			else if (command == setdirCommand) {
				setRootDir(selected);
			}
			
		} catch (UIDesktopException ex) {
			logger.error("Desktop exception " + ex.toString(), ex);
			System.out.println ("Desktop exception " + ex.toString());
		} 
		super.commandPerformed(command, selection);
	}

	@Override
	public boolean isCommandEnabled(UICommand command, Object selection) {
		File selected = fstree.getSelectedFile();
		boolean isDir = (selected != null) && selected.isDirectory();
		if (command == setdirCommand) {
			return isDir;
		}

		if (command == editCommand) {
			if (!isDir && UIDesktop.isEditable(selected))
				return true;
			else
				return false;
		} else if (command == printCommand) {
			if (!isDir && UIDesktop.isPrintable(selected))
				return true;
			else
				return false;
		} else if (command == openCommand) {
			return UIDesktop.isOpenable(selected);
		}
		return super.isCommandEnabled(command, selection);
	}
	
	@Override
	public Object getSelection() {
		return fstree.getSelectedFile();
	}
	
}
