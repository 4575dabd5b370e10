/*
 * A bounded message log panel that appends lines, each optionally prefixed by an icon and tinted
 * by a color, to an appending text pane. Each printed line's end offset goes into a ring buffer
 * through registerLine. Once the buffer wraps, the oldest line's text is cut from the top of the
 * pane and every stored offset shifts down. Typed messages map ERROR, INFO and WARNING to the
 * icons and colors given to the constructor. Optional clear and export commands sit in the popup
 * menu and are enabled only while the pane holds text.
 */
package com.sm.javax.swingx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.io.PrintStream;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class UIMessagePanel extends UIPanel implements UIMessageListener, IMessagePanel {
	private Icon warningIcon = null;
	private Icon errorIcon = null;
	private Icon infoIcon = null;
	private Color warningColor = null;
	private Color errorColor = null;
	private Color infoColor = null;
	private UICommand clearCommand = null;
	private UICommand exportCommand = null;
	/**
	 * Ring buffer of end offsets of the retained lines; firstLine and lastLine index the oldest
	 * and newest slots, and both are -1 when no line is held.
	 */
	private int[] lineEnds = null;
	private int firstLine = -1;
	private int lastLine = -1;
	private UIAppendingTextPane messagePane = null;

	private Icon getIcon(UIMessageType type) {
		switch (type) {
			case ERROR:
				return errorIcon;
			case INFO:
				return infoIcon;
			case WARNING:
				return warningIcon;
			default:
				return null;
		}
	}

	private Color getColor(UIMessageType type) {
		switch (type) {
			case ERROR:
				return errorColor;
			case INFO:
				return infoColor;
			case WARNING:
				return warningColor;
			default:
				return null;
		}
	}

	public UIMessagePanel() {
		this(100);
	}

	public UIMessagePanel(int maxMessages) {
		// Info and warning lines get no color here, while error lines are drawn in red.
		this(maxMessages, UIIcons.getInfoIcon(), null, UIIcons.getWarningIcon(), null, UIIcons.getErrorIcon(), Color.RED);
	}

	public UIMessagePanel(int maxMessages, Icon infoIcon, Color infoColor, Icon warningIcon, Color warningColor, Icon errorIcon, Color errorColor) {
		super(new BorderLayout());
		this.messagePane = new UIAppendingTextPane();
		this.add(new UIScrollPane(this.messagePane), BorderLayout.CENTER);
		this.infoColor = infoColor;
		this.infoIcon = infoIcon;
		this.warningColor = warningColor;
		this.warningIcon = warningIcon;
		this.errorColor = errorColor;
		this.errorIcon = errorIcon;
		// Capacity is clamped to at least five lines, so a request for 3 still keeps 5.
		if (maxMessages < 5) {
			maxMessages = 5;
		}
		this.lineEnds = new int[maxMessages];
	}

	// Records line end offsets in a ring buffer; when full, the oldest line is removed from the pane.
	@Override
	public void registerLine(int lineEnd) {
		int removed = 0;
		if (this.firstLine == -1) {
			this.firstLine = 0;
			this.lastLine = 0;
		} else {
			if (++this.lastLine == this.lineEnds.length) {
				this.lastLine = 0;
			}
			// When the advanced newest slot meets the oldest one, the buffer is full, and the
			// oldest line, which spans from offset 0 to its recorded end, is deleted.
			if (this.lastLine == this.firstLine) {
				this.messagePane.select(0, removed = this.lineEnds[this.firstLine]);
				this.messagePane.replaceSelection("");
				if (++this.firstLine == this.lineEnds.length) {
					this.firstLine = 0;
				}
			}
		}
		// The new end is stored before the shift because it was measured before the deletion. For
		// example, with capacity 5, ends 10..50 in slots 0..4 and a new end of 60: slot 0 is freed
		// by removing 10 characters, takes 60, and after the shift the slots read 50,10,20,30,40.
		this.lineEnds[this.lastLine] = lineEnd;
		if (removed > 0) {
			for (int i = 0; i < this.lineEnds.length; i++) {
				this.lineEnds[i] -= removed;
			}
		}
	}

	@Override
	public void printLine(Object text, Icon icon, Color color) {
		// The pane is opened for editing only while the icon and text are inserted, and is closed
		// again afterward.
		this.messagePane.setEditable(true);
		String line = UIUtilities.getMessage(text);
		if (icon != null) {
			this.messagePane.insertIcon(icon);
			// The leading space separates the inserted icon from the text.
			line = " " + line;
		}
		// appendText returns the end offset of the appended line, which becomes its ring-buffer
		// entry.
		this.registerLine(this.messagePane.appendText(color, false, line + "\n"));
		this.messagePane.setEditable(false);
		if (this.clearCommand != null) {
			// Refreshing the clear command lets its enabled state follow the now non-empty pane.
			this.clearCommand.refresh();
		}
	}

	@Override
	public void printLine(Object text) {
		this.printLine(text, null, null);
	}

	@Override
	public void clear() {
		this.messagePane.clear();
		// Resetting both indices restarts the ring; stale slots are overwritten before any removal
		// can read them.
		this.lastLine = -1;
		this.firstLine = -1;
	}

	public void exportMessages() {
		try {
			JFileChooser chooser = new JFileChooser();
			chooser.addChoosableFileFilter(new FileFilter() {
				@Override
				public boolean accept(File file) {
					boolean ifDirectory = file.isDirectory();
					String filename = file.getName();
					// Directories are accepted so the user can navigate; only .log and .txt names
					// are listed as files.
					if (ifDirectory || filename.endsWith(".log") || filename.endsWith(".txt")) {
						return true;
					}
					return false;
				}

				@Override
				public String getDescription() {
					return "*.log (log file)";
				}

			});
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setDialogTitle("Export messages to a log file");
			int result = chooser.showSaveDialog(this);
			File file = (result == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
			// Export writes only to a new file or an existing regular file; a selected directory
			// is silently skipped. A file is used only when the dialog was approved.
			if ((file != null) && (!file.exists() || file.isFile())) {
				PrintStream outFile = new PrintStream(file);
				String text = this.messagePane.getText();
				if (text != null) {
					outFile.write(text.getBytes());
				}
				outFile.close();
			}
		} catch (Exception ex) {
			// Any failure while choosing or writing the file is shown as an error line in this
			// same panel.
			this.processErrorMessage("FileNotFoundException Exception Occured", ex);
		}
	}

	@Override
	protected UIPopupMenu onCreatePopupMenu(UIPopupMenu popupMenu) {
		this.messagePane.setComponentPopupMenu(popupMenu);
		return popupMenu;
	}

	@Override
	public void setClearCommand(UICommand clearCommand) {
		// Only the first command given is attached; later calls are ignored, so it is never added
		// to the menu twice.
		if (this.clearCommand == null) {
			this.clearCommand = clearCommand;
			this.addCommand(clearCommand);
			UIPopupMenu popupMenu = this.getPopupMenu();
			popupMenu.addMenuItem(clearCommand);
		}
	}

	@Override
	public void setExportCommand(UICommand exportCommand) {
		if (this.exportCommand == null) {
			this.exportCommand = exportCommand;
			this.addCommand(exportCommand);
			UIPopupMenu popupMenu = this.getPopupMenu();
			popupMenu.addMenuItem(exportCommand);
		}
	}

	@Override
	public void commandPerformed(UICommand command, Object selection) {
		// Commands are matched by identity against the attached ones, and any other command falls
		// through to the superclass.
		if (command == this.clearCommand) {
			this.clear();
		} else if (command == this.exportCommand) {
			this.exportMessages();
		} else {
			super.commandPerformed(command, selection);
		}
	}

	@Override
	public boolean isCommandEnabled(UICommand command, Object selection) {
		if (command == this.clearCommand || command == this.exportCommand) {
			return !this.messagePane.getText().isEmpty();
		} else {
			return super.isCommandEnabled(command, selection);
		}
	}

	@Override
	public void processMessage(Object message, UIMessageType type) {
		this.printLine(message, this.getIcon(type), this.getColor(type));
	}

	@Override
	public void processMessage(Object message, Icon icon, Color color) {
		this.printLine(message, icon, color);
	}

	@Override
	public void processErrorMessage(Object message, Throwable ex) {
		this.processMessage(message, UIMessageType.ERROR);
	}

	@Override
	public void processErrorMessage(Object message) {
		this.processErrorMessage(message, null);
	}

	@Override
	public void processWarningMessage(Object message) {
		this.processMessage(message, UIMessageType.WARNING);
	}

	@Override
	public void processException(Throwable exception) {
		// The exception object itself becomes the message and is converted to text by printLine.
		this.processMessage(exception, UIMessageType.ERROR);
	}

}
