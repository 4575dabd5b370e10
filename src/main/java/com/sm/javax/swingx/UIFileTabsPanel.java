/*
 * Manages a tabbed panel of file viewers that all show the same file. The panel stores the last
 * stop-loading command, refresh command, progress bar and message listener it was given, and
 * pushes each one to every registered viewer. A viewer added later gets those stored values too.
 * The open command shows a file chooser. The chosen file then goes through setFile, which gives
 * every viewer one shared source for the new file and sets the panel title to the file's absolute
 * path.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.IOFileInputStream;
import com.sm.javax.swingx.progress.UIMultiProgressBar;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

public class UIFileTabsPanel extends UITabbedPanel {

	private final ArrayList<UILoadableContentViewer<File, IOFileInputStream>> fileViewTabs;
	
	public UIFileTabsPanel(int tabPlacement) {
		super(tabPlacement);
		fileViewTabs = new ArrayList<UILoadableContentViewer<File, IOFileInputStream>>();
	}

	/**
	 * A null viewer is ignored. A viewer that is not a Component is still registered and
	 * configured, but it gets no visible tab.
	 */
	public void addFileViewTab(String name, UILoadableContentViewer<File, IOFileInputStream> viewTab) {
		if (viewTab != null) {
			fileViewTabs.add(viewTab);
			if (viewTab instanceof Component) {
				addTab(name, (Component)viewTab);
			}
			// Calling the setters again with the stored values hands them to the new viewer. Every
			// earlier viewer receives them again as well.
			setStopLoadingCommand(stopLoadingCommand);
			setContentRefreshCommand(refreshCommand);
			setProgressBar(progressBar);
			setMessageListener(messageListener);
		}
	}
	
	private UICommand stopLoadingCommand = null;
	
	public void setStopLoadingCommand(UICommand stopLoadingCommand) {
		this.stopLoadingCommand = stopLoadingCommand;
		for (UILoadableContentViewer<File, IOFileInputStream> panel : fileViewTabs)
			panel.setStopLoadingCommand(stopLoadingCommand);
	}
	
	private UICommand refreshCommand = null;
	
	public void setContentRefreshCommand(UICommand refreshCommand) {
		this.refreshCommand = refreshCommand;
		for (UILoadableContentViewer<File, IOFileInputStream> panel : fileViewTabs)
			panel.setRefreshCommand(refreshCommand);
	}
		
	private UIMultiProgressBar progressBar = null;
	
	public void setProgressBar(UIMultiProgressBar progressBar) {
		this.progressBar = progressBar;
		for (UILoadableContentViewer<File, IOFileInputStream> panel : fileViewTabs)
			panel.setRefreshProgressBar(progressBar);
	}
	
	private UIMultiMessageListener messageListener = null;
	
	public void setMessageListener(UIMultiMessageListener messageListener) {
		this.messageListener = messageListener;
		for (UILoadableContentViewer<File, IOFileInputStream> panel : fileViewTabs)
			panel.setMessageListener(messageListener);
	}
		
	private UICommand openCommand = null;
	
	public void setOpenCommand(UICommand openCommand) {
		addCommand(openCommand);
		this.openCommand = openCommand;
	}
	
	private JFileChooser fileChooser = null;
	
	public void setFileChooser(JFileChooser fileChooser) {
		this.fileChooser = fileChooser;
	}
	
	/**
	 * Created lazily and then kept, so each open dialog reuses the same chooser instance, along
	 * with its current directory.
	 */
	protected JFileChooser getFileChooser() {
		if (fileChooser == null)
			fileChooser = new JFileChooser();
		return fileChooser;
	}
	
	@Override
	public UIMultiMessageListener getMessageListener() {
		return messageListener;
	}
	
	private File file = null;

	/**
	 * One source object is shared by all viewers. A null file still builds a source and clears the
	 * panel title.
	 */
	public void setFile(File file) {
		this.file = file;
		UIFileInputStreamSource source = new UIFileInputStreamSource(file);
		for (UILoadableContentViewer<File, IOFileInputStream> panel : fileViewTabs)
			panel.setInputDataSource(source);
		setPanelTitle(file == null ? null : file.getAbsoluteFile().toString());
	}
	
	public File getFile() {
		return file;
	}

	/**
	 * Called only after a non-null file is approved in the chooser. Subclasses can override it to
	 * react before or instead of setFile.
	 */
	protected void onFileOpenCommand(File file) {
		setFile(file);
	}
	
	@Override
	public void commandPerformed(UICommand command, Object selection) {
		// Commands are matched by identity, so only the exact object passed to setOpenCommand
		// triggers the chooser. A cancelled dialog does nothing.
		if (command == openCommand) {
			JFileChooser chooser = getFileChooser();
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				if (file != null)
					onFileOpenCommand(file);
			}
		}
		else
			super.commandPerformed(command, selection);
	}
}
