/*
 * Dialog that unpacks an archive into a destination folder on a background task while showing two
 * progress bars. The first bar counts archive entries and the second tracks the entry currently
 * being copied. doInBackground sets up both bars, then walks the archive's entry tree depth-first.
 * Directories are created and recursed into, and files are streamed out through the archive.
 * Cancellation is checked before and after each entry. Every output path is checked against the
 * canonical destination folder before it is written.
 */
package com.sm.javax.swingx.dialogs;

import com.sm.javax.iox.IOArchive;
import com.sm.javax.iox.IOArchiveEntry;
import com.sm.javax.iox.IOArchiveFile;
import com.sm.javax.progress.ProgressIndicator;
import com.sm.javax.swingx.UIUtilities;
import com.sm.javax.swingx.progress.UIProgressBarDialog;
import com.sm.javax.utilx.DirEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JFrame;

public class UIUnpackDialog extends UIProgressBarDialog<Void, IOArchiveEntry> {

	private final File targetDirectory;
	private final IOArchive archive;
	private int counter = 0;
	private ProgressIndicator copyProgress;
	
	public UIUnpackDialog(JFrame parent, IOArchive archive, File targetDirectory) {
		// The trailing 2 asks for two progress bars; index 1 becomes the per-entry copy bar in
		// doInBackground.
		super(parent, "Unpacking " + archive.getName() + "...", "Destination folder: " + targetDirectory, 2);
		allowCancel("Stop");
		setWidth(UIUtilities.getStringWidth(this, this.getTitle()) + 70);
		this.archive = archive;
		this.targetDirectory = targetDirectory;
	}
	
	/**
	 * Checks for cancellation after each sibling as well, so a stop requested inside a deep
	 * subtree also ends the outer loops.
	 */
	private void unpack(File targetDirectory, Iterator<DirEntry<IOArchiveEntry>> iterator) throws IOException {
		while (iterator.hasNext()) {
			unpack(targetDirectory, iterator.next());
			if (isCancelled())
				return;
		}
	}
	
	/**
	 * Requires copyProgress to be set, so it only works once doInBackground has started. Entries
	 * without archive data are treated as directories stamped with the current time.
	 */
	private void unpack(File targetDirectory, DirEntry<IOArchiveEntry> entry) throws IOException {
		if (isCancelled())
			return;
		showProgress(counter++, entry.getName());
		copyProgress.setValue(0);
		IOArchiveEntry edata = entry.getEntryData();
		boolean isdir = true;
		long time = 0;
		File entryFile = resolveEntryFile(targetDirectory, entry.getName());
		if (edata == null) {
			time = new Date().getTime();
		} else {
			time = edata.getTime();
			isdir = edata.isDirectory();
		}
		// A directory's copy bar is set to run from 0 to 10 and is filled at once, since there is
		// no data to copy. Its subentries are then resolved against the new folder.
		if (isdir) {
			copyProgress.setBounds(0, 10);
			entryFile.mkdir();
			copyProgress.setValue(10);
			unpack(entryFile, entry.getSubentries());
		} else {
			FileOutputStream fileStream = new FileOutputStream(entryFile);
			try {
				archive.unpack(fileStream, entry.getEntryData(), copyProgress);
			} finally {
				fileStream.close();
			}
		}
		// Runs after the subentries are written, so creating children does not overwrite the
		// directory's timestamp.
		entryFile.setLastModified(time);
	}
	
	/**
	 * Compares canonical paths against the top destination folder, not the current subfolder. For
	 * example, with target /out, the name "../x" resolves to /x, which is outside /out, so the
	 * unpack stops with an IOException.
	 */
	private File resolveEntryFile(File directory, String name) throws IOException {
		File entryFile = new File(directory, name);
		File base = this.targetDirectory.getCanonicalFile();
		if (!entryFile.getCanonicalFile().toPath().startsWith(base.toPath()))
			throw new IOException("Archive entry is outside of the destination folder: " + name);
		return entryFile;
	}
	
	@Override
	protected Void doInBackground() throws Exception {
		this.copyProgress = getProgressBar(1);
		// The main bar's range is the total entry count, matched by the counter that unpack(File,
		// DirEntry) advances once per entry.
		setBounds(0, archive.getEntriesCount());
		counter = 0;
		unpack(this.targetDirectory, archive.getTopEntries());
		return null;
	}
	
    public static void main( String[] args )
    {
    		try {
    			// Expects args[0] to be the destination folder and args[1] the archive path.
    			UIUnpackDialog unpack = new UIUnpackDialog(null, IOArchiveFile.getArchive(args[1]), new File(args[0]));
    			unpack.executeNoException();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    }

}
