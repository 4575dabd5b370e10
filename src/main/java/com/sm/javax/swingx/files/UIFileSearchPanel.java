/*
 * Tree-table panel that runs a file search and lists its results. The input data source holds a
 * UIFileSearchTask pairing a title with an optional IOFileSearch. startLoadingTree runs the search
 * and builds a model whose root is the search object and whose children are the found files.
 * Without a search, the root is just the title. After loading, onModelLoaded saves column widths
 * and calls the onSearchCompleted hook, but only for real searches.
 */
package com.sm.javax.swingx.files;

import com.sm.javax.iox.files.IOFileSearch;
import com.sm.javax.swingx.UIIcons;
import com.sm.javax.swingx.UIInputDataSource;
import com.sm.javax.swingx.UISimpleDataSource;
import com.sm.javax.swingx.UITreeTableViewPanel;
import com.sm.javax.swingx.treetable.UIAbstractTreeTableModel;
import com.sm.javax.swingx.treetable.UITreeTableModel;
import com.sm.javax.utilx.Formats;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;

public class UIFileSearchPanel extends UITreeTableViewPanel<UIFileSearchTask, UIFileSearchTask> {

    private static final String[] fileListColumns = new String[] {
        "Name", "Size", "Modified"
    };

	private static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);

    /**
     * Two-level model: the root is either an IOFileSearch, whose children are its files by index,
     * or a plain title object with no children.
     */
    private class FileTableModel extends UIAbstractTreeTableModel {

    		private String title = null;
    	
		public FileTableModel(IOFileSearch fileSearch, String title) {
			super(fileSearch);
			this.title = title;
		}

		public FileTableModel(Object model) {
			super(model);
		}

        @Override
        public Object getChild(Object parent, int index) {
            if (parent instanceof IOFileSearch)
            		return ((IOFileSearch) parent).getFile(index);
            return null;
        }

        @Override
        public int getChildCount(Object parent) {
            if (parent instanceof IOFileSearch)
            		return ((IOFileSearch) parent).getFileCount();
            return 0;
        }

		@Override
		public int getColumnCount() {
			return fileListColumns.length;
		}

		@Override
		public String getColumnName(int column) {
			return fileListColumns[column];
		}

		/**
		 * The search root shows the title in the first column and blanks in the others. File rows
		 * show the absolute path, a human-readable size and the modification time. Any other node,
		 * such as a title-only root, shows itself in the first column.
		 */
		@Override
		public Object getValueAt(Object node, int column) {
			if (node instanceof IOFileSearch) {
				return column == 0 ? title : "";
			}
			if (node instanceof File) {
				File file = (File) node;
				switch (column) {
				case 0:
					return file.getAbsoluteFile();
				case 1: 
					return Formats.getHumanFormatForBytes(file.length(), true);
				case 2: return dateFormat.format(new Date(file.lastModified()));
				}
			}
			return column == 0 ? node : "";
		}
        
    }
    
    protected static Icon getIcon(String iconName) {
    		return UIIcons.getIcon(UIFileSearchPanel.class, iconName);
    }

    private final Icon searchIcon = getIcon("query");
    private final Icon logIcon = getIcon("file");

    public UIFileSearchPanel(String startModel, Icon startIcon) {
		super();
        // Starts with a task that has a title but no search, so the first load shows only that
        // title.
        setInputDataSource(new UISimpleDataSource<>(new UIFileSearchTask(startModel, null)));
    }

    public void searchFiles(IOFileSearch fileSearch, String title) {
    	// Replacing the data source with a new task is what starts a new load of the given search.
    	setInputDataSource(new UISimpleDataSource<>(new UIFileSearchTask(title, fileSearch)));
    }

	@Override
	protected String getStartLoadingMessage(UIInputDataSource<UIFileSearchTask, UIFileSearchTask> taskSource) {
		return taskSource.getContentId().getTitle();
	}

	/**
	 * Errors from the hook or from saving widths are printed and swallowed, so a failing subclass
	 * hook does not break loading.
	 */
	@Override
	protected void onModelLoaded(UIInputDataSource<UIFileSearchTask, UIFileSearchTask> searchTask) {
		try {
			IOFileSearch fileSearch = searchTask.getContent().getFileSearch();
			if (fileSearch != null) {
				saveColumnWidths(true);
				onSearchCompleted(fileSearch);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty hook for subclasses, called only after a load whose task carried a search.
	 */
	protected void onSearchCompleted(IOFileSearch fileSearch) {
	}
	
	@Override
	protected UITreeTableModel startLoadingTree(UIFileSearchTask task) throws Exception {
		String title = task.getTitle();
		IOFileSearch search = task.getFileSearch();
		if (search != null) {
			// The search runs to completion inside this call, before the model is built, so the
			// model reads a finished result list.
			search.search();
			return new FileTableModel(search, title);
		} else {
			return new FileTableModel(title);
		}
	}
    	
}
