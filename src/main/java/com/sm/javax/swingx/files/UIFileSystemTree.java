/*
 * File-system tree view built on UITree. Its model is a lightweight TreeModel that lists
 * directories lazily from disk, puts folders before files, sorts each group by name ignoring case,
 * and caches each sorted listing. Setting a new root or calling refresh replaces the whole model,
 * and with it the cache. Selection and double-click events reach the UIObjectTypeSelector passed
 * in with them, and FileNodeSelector can add size and date tooltips. FileNode children cache their
 * size and modification time after the first query.
 */
package com.sm.javax.swingx.files;

import com.sm.javax.iox.files.IODirectoryFileFilter;
import com.sm.javax.swingx.UIFileFilter;
import com.sm.javax.swingx.UIObjectTypeSelector;
import com.sm.javax.swingx.UITree;
import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;

import java.awt.Color;
import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class UIFileSystemTree extends UITree {
	private File rootDirectory = null;
	private boolean SortFiles;
	private Color chosenColor = Color.BLUE;
	private boolean useFileInfoToolTip = false;
	private static final Log logger = LogFactory.getLog(UIFileSystemTree.class);
	
	public UIFileSystemTree(File rootDirectory, boolean SortFiles) {
		super();
		// must be set before the root directory builds the model
		this.SortFiles = SortFiles;
		this.setRootDirectory(rootDirectory);
		// Registers two default selectors from IODirectoryFileFilter, one for directories and one
		// for files.
		this.addFileFilter(IODirectoryFileFilter.directories);
		this.addFileFilter(IODirectoryFileFilter.files);
	}

	public UIFileSystemTree(File rootDirectory) {
		this(rootDirectory, true);
	}

	public UIFileSystemTree() {
		this(null, true);
	}

	public UIFileSystemTree(boolean SortFiles) {
		this(null, SortFiles);
	}
	
	public void useFileInfoToolTip(boolean use) {
		this.useFileInfoToolTip = use;
	}

	public void addFileFilter(UIFileFilter filter) {
		super.addNodeTypeSelector(filter);
	}

	/**
	 * Wraps a plain FileFilter in a FileNodeSelector, so it gets the tree's tooltip behaviour. The
	 * selector is returned after registration.
	 */
	public FileNodeSelector addFileFilter(FileFilter filter, Color color, Icon icon) {
		FileNodeSelector selector = new FileNodeSelector(color, icon) {
			@Override
			public boolean accept(File f) {
				return filter.accept(f);
			}
		};
		addFileFilter(selector);
		return selector;
	}

	public FileNodeSelector addFileFilter(FileFilter filter) {
		return addFileFilter(filter, chosenColor, null);
	}

	/**
	 * Same as the FileFilter form, but acceptance is decided by the chooser's own accept method,
	 * including its current filter settings.
	 */
	public FileNodeSelector addFileChooser(final JFileChooser fileChooser, Color color, Icon icon) {
		FileNodeSelector selector = new FileNodeSelector(color, icon) {
			@Override
			public boolean accept(File f) {
				return fileChooser.accept(f);
			}
		};
		addFileFilter(selector);
		return selector;
	}

	public FileNodeSelector addFileChooser(JFileChooser fileChooser, Icon icon) {
		return addFileChooser(fileChooser, chosenColor, icon);
	}

	public FileNodeSelector addFileChooser(JFileChooser fileChooser) {
		return addFileChooser(fileChooser, chosenColor, null);
	}

	public void setDefaultChosenColor(Color color) {
		this.chosenColor = color;
	}
	
	/**
	 * Null and unchanged roots are ignored, so reloading the same root needs refresh() instead.
	 */
	public void setRootDirectory(File rootDirectory) {
		if ((rootDirectory != null) && !rootDirectory.equals(this.rootDirectory)) {
			this.rootDirectory = rootDirectory;
			refresh();
		}
	}

	/**
	 * Builds a new model rather than clearing the old one, because each model keeps its own
	 * listing cache for its whole life.
	 */
	public void refresh() {
		if (rootDirectory != null)
			setModel(new FileSystemModel(rootDirectory, SortFiles));
	}

	/**
	 * Nodes are File objects: the root is the File passed in, and every child is a FileNode made
	 * from its parent and a name taken from the cached listing.
	 */
	private static class FileSystemModel implements TreeModel {
		private File root;
		private boolean SortFiles;
		private Vector<TreeModelListener> listeners = new Vector<TreeModelListener>();

		public FileSystemModel(File rootDirectory, boolean SortFiles) {
			root = rootDirectory;
			this.SortFiles = SortFiles;
		}

		public Object getRoot() {
			return root;
		}

		private static final String[] EmptyDirList = new String[0];

		private static final Comparator<File> FileComparator = new Comparator<File>() {
			public int compare(File fileA, File fileB) {
				if (fileA.isDirectory() && !fileB.isDirectory()) { return -1; }
				if (!fileA.isDirectory() && fileB.isDirectory()) { return 1; }
				String nameA = fileA.getName();
				String nameB = fileB.getName();
				return nameA.compareToIgnoreCase(nameB);
			}
		};
		
		/**
		 * Case-insensitive name order. Folders come first because they are listed and sorted
		 * separately, not because of this comparator.
		 */
		private static final Comparator<File> FileNameComparator = new Comparator<File>() {
			public int compare(File fileA, File fileB) {
				String nameA = fileA.getName();
				String nameB = fileB.getName();
				return nameA.compareToIgnoreCase(nameB);
			}
		};
		
		private static final FileFilter DirectoryOnlyFilter = new FileFilter() {
			public boolean accept(File entry) {
				return entry.isDirectory();
			}
		};
		
		private static final FileFilter FileOnlyFilter = new FileFilter() {
			public boolean accept(File entry) {
				return entry.isFile();
			}
		};

		/**
		 * Per-directory cache of sorted child names. It is filled only when sorting is on, and is
		 * never invalidated within one model.
		 */
		private HashMap<File, String[]> mDirectoryListMap = new HashMap<File, String[]>();
		
		/**
		 * With sorting on, the result is the sorted folder names followed by the sorted file
		 * names. For example, folders "b" and "A" and files "c.txt" and "B.txt" give ["A", "b",
		 * "B.txt", "c.txt"]. With sorting off, the raw listing is read again on every call.
		 */
		private String[] getSortedDirList(File directory) {
			if (directory == null) {
				return EmptyDirList;
			} else if (mDirectoryListMap.containsKey(directory)){
				return mDirectoryListMap.get(directory);
			} 
			if (!SortFiles) {
				return directory.list();
			}
			File [] dirList = directory.listFiles(DirectoryOnlyFilter);
			File [] fileList = directory.listFiles(FileOnlyFilter);
			Arrays.sort(dirList,	FileNameComparator);
			Arrays.sort(fileList, FileNameComparator);
			int dirLen = dirList.length;
			int fileLen = fileList.length;
			String [] res = new String[dirLen + fileLen];
			for (int i = 0; i < dirLen; i++) 
				res[i] = dirList[i].getName();
			for (int i = 0; i < fileLen; i++)
				res[i+dirLen] = fileList[i].getName();
			mDirectoryListMap.put(directory, res);
			return res;
		}

		public Object getChild(Object parent, int index) {
			File directory = (File) parent;
			String[] children = getSortedDirList(directory);
			// The index must come from the same listing that getChildCount counted.
			return new FileNode(directory, children[index]);
		}

		/**
		 * Counts from the same listing that getChild indexes, so the count agrees with the cache.
		 */
		public int getChildCount(Object parent) {
			File file = (File) parent;
			if (file.isDirectory()) {
				String [] fileList = file.list(); 
				if (fileList != null) {
					return getSortedDirList(file).length;
				}
			}
			return 0;
		}

		/**
		 * Only regular files are leaves; a path that is not a directory yet not a file is a
		 * non-leaf with zero children.
		 */
		public boolean isLeaf(Object node) {
			File file = (File) node;
			return file.isFile();
		}

		/**
		 * Matches children by name alone against the listing, and returns -1 when the name is not
		 * there.
		 */
		public int getIndexOfChild(Object parent, Object child) {
			File directory = (File) parent;
			File file = (File) child;
			String[] children = getSortedDirList(directory);
			for (int i = 0; i < children.length; i++) {
				if (file.getName().equals(children[i])) {
					return i;
				}
			}
			return -1;
		}

		public void valueForPathChanged(TreePath path, Object value) {
			JOptionPane.showMessageDialog(null, "potential rename");
		}

		private void fireTreeNodesChanged(TreePath parentPath, int[] indices, Object[] children) {
			Iterator<TreeModelListener> iterator = null;
			TreeModelEvent event = new TreeModelEvent(this, parentPath, indices, children);
			iterator = listeners.iterator();
			TreeModelListener listener = null;
			while (iterator.hasNext()) {
				listener = iterator.next();
				listener.treeNodesChanged(event);
			}
		}

		public void addTreeModelListener(TreeModelListener listener) {
			listeners.add(listener);
		}

		public void removeTreeModelListener(TreeModelListener listener) {
			listeners.remove(listener);
		}
	}

	@Override
	public void onDoubleClicked(Object node, UIObjectTypeSelector selector) {
		if (node instanceof File) {
			onDoubleClicked((File) node, selector);
		}
	}
	
	@Override
	public void onSelected(Object node,UIObjectTypeSelector selector) {
		if (node instanceof File) {
			onSelected((File) node, selector);
		}
	}
	
	/**
	 * A null selector only logs; otherwise the selector gets the file first.
	 */
	public void onDoubleClicked(File file, UIObjectTypeSelector selector) {
		if (selector != null) {
			selector.onDoubleClick(file);
		}
		logger.debug("double clicked on tree " + file.getAbsoluteFile() + "; selected=" + (selector != null));
	}

	public void onSelected(File file, UIObjectTypeSelector selector) {
		if (selector != null) {
			selector.onSelect(file);
		}
		logger.debug("selected on tree " + file.getAbsoluteFile() + "; selected=" + (selector != null));
	}

	public File getSelectedFile() {
		// The cast assumes every selectable node is a File, which holds because the model yields
		// only File and FileNode objects. It returns null when nothing is selected.
		return (File) getLastSelectedPathComponent();
	}

	/**
	 * File subclass whose toString shows only the name, so tree rows show names rather than full
	 * paths.
	 */
	public static class FileNode extends File {
		private Date lastModified = null;
		private long fileSize = -1;

		public FileNode(File parent, String child) {
			super(parent, child);
		}

		public String toString() {
			return getName();
		}
		
		/**
		 * A fileSize of -1 marks that nothing has been read yet, so the disk is queried once per
		 * node. lastModified stays null when File reports 0.
		 */
		private void initFileInfo() {
			if (fileSize == -1) {
				fileSize = this.length();
				long modified = lastModified();
				if (modified != 0) {
					lastModified = new Date(modified);
				}
			}
		}

		public Date getLastModification() {
			initFileInfo();
			return this.lastModified;
		}
		
		public long getFileSize() {
			initFileInfo();
			return fileSize;
		}
	}

	/**
	 * Returns null for a null or missing file. Sizes use integer division: 3,000,000 bytes is over
	 * 1,048,576, so it shows as "2 MBytes"; 2048 shows as "2 KBytes"; exactly 1024 stays "1024
	 * Bytes". Directories get only the modification part.
	 */
	public static String getFileInfoToolTip(File file) {
		if ((file != null) && file.exists()) {
			Date lastModified = null;
			long fileSize = -1;
			if (file instanceof FileNode) {
				FileNode node = (FileNode) file;
				lastModified = node.getLastModification();
				fileSize = node.getFileSize();
			} else {
				fileSize = file.length();
				long modified = file.lastModified();
				if (modified != 0) {
					lastModified = new Date(modified);
				}
			}
			if (fileSize != -1) {
				String info = "Modified: " + lastModified; 
				if (!file.isDirectory()) {
					String units = " Bytes"; 
					if (fileSize > 1024 * 1024) {
						fileSize /= 1024 * 1024;
						units = " MBytes"; 
					} else if (fileSize > 1024) {
						fileSize /= 1024;
						units = " KBytes"; 
					}
					info += "; Size: " + fileSize + units;
				}
				return info;
			}
		}
		return null;
	}

	/**
	 * Inner class so that getToolTip reads the owning tree's useFileInfoToolTip switch at call
	 * time.
	 */
	public class FileNodeSelector extends UIFileFilter {

		public FileNodeSelector() {
			super();
		}
		
		public FileNodeSelector(Color color, Icon icon) {
			super(color, icon, null);
		}

		@Override
		public String getToolTip(File file) {
			return useFileInfoToolTip ? UIFileSystemTree.getFileInfoToolTip(file) : null;
		}
	}

}
