package com.sm.javax.swingx;

import com.sm.javax.iox.ProgressControllableContent;
import com.sm.javax.langx.ValueParseException;
import com.sm.javax.swingx.annotation.UIAnnotations;
import com.sm.javax.swingx.annotation.UICommandHandler;
import com.sm.javax.utilx.Log;
import com.sm.javax.utilx.LogFactory;
import com.sm.javax.utilx.Tuple2;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Collection;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellRenderer;

/**
 * A table view as a {@link UITableBase}. This view can load almost any format
 * of data using data stream loaders {@link UIDataStreamLoader} and a table
 * model {@link javax.swing.table.TableModel}
 */
abstract class UITableBaseViewPanel<TableType extends UITableBase,ContentId,ContentType extends ProgressControllableContent> extends UIInputDataViewPanel<ContentId,ContentType> {
	private static final Log logger = LogFactory.getLog(UITableBaseViewPanel.class.getName());
    
	protected final TableType viewTable;
    private int[] columnWidths = null ;
    private boolean saveColumnWidths = false;
    private int[] defaultColumnWidths = null;

    /**
     * The command is enabled only while isSaveToCSVEnabled returns true, that is, while the table
     * has rows.
     */
    @UICommandHandler(action = "saveToCSV", enabled = "isSaveToCSVEnabled")
	protected UIButtonCommand saveToCSVCommand;
    
	
    /**
	 * Create a new GUI instance for {@link UITableBaseViewPanel} showing the
	 * given table
	 * 
     * @param table   The table instance to be shown in this view
	 */
	public UITableBaseViewPanel(TableType table)
	{
	    this.viewTable = table;
	    this.setViewportView(viewTable);
        getPopupMenu().setToComponent(viewTable);
	}
	
	protected void setTableName(String name)
	{
	    viewTable.setName(name);
	}
	protected void setTableName()
	{
	    viewTable.setName(getName() + ".table");
	}
	
	/**
     * Select the given row in table
     * 
     * @param row The row index in table to be selected
     */
    public void selectRow(int row)
    {
        viewTable.selectRow(row);
    }

    protected void saveColumnWidths(boolean on) {
        saveColumnWidths = on;
        // Turning saving off also drops the loaded default widths, so backups fall back to null
        // and no restore happens.
        if (!saveColumnWidths) defaultColumnWidths = null;
    }

    /**
     * Set save to CSV (Comma Separated Value) command
     * The save command is called from the default UI
     */
    public void setSaveToCSVCommand(UIButtonCommand command) {
    	saveToCSVCommand = command;
    	// Annotations are bound only after the command field is set, since the handler attaches to
    	// that instance.
    	UIAnnotations.initialize(this, UITableBaseViewPanel.class);

    }

    /**
     * Validation function to enable/disable save to CSV (Comma Separated Value).
     * Save command handlers check by calling this method during user gesture
     * 
     * @return Returns true if save to CSV should be enabled 
     */
    public boolean isSaveToCSVEnabled() 
    {
        if (viewTable.getRowCount() > 0) return true;
        return false;
    }

    /**
     * Opens {@link JFileChooser} to allow user to select a Comma Separated
     * Value file name. If the user selects a file name, it saves content of 
	 * this viewer to a CSV file that is selected
     * 
     */
    public void saveToCSV()
    {
        try
        {
			JFileChooser chooser = new JFileChooser();
			chooser.addChoosableFileFilter(new FileFilter()
			{
				@Override
				public boolean accept(File file)
				{
					boolean ifDirectory = file.isDirectory();
					String filename = file.getName();
					if (ifDirectory || filename.endsWith(".csv")) return true;
					return false;
				}
				@Override
				public String getDescription()
				{
					return "*.csv (Comma Separated Value)";
				}
			});
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setDialogTitle("Export to Comma Separated Value file");
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
			File file = chooser.getSelectedFile();
			// Existing directories or other non-regular files are silently skipped; an existing
			// regular file is overwritten.
			if (file != null && (!file.exists() || file.isFile())) {
				PrintStream csvFile = new PrintStream(file);
				saveAsCSV(csvFile);
				csvFile.close();
			}
		}
		catch (FileNotFoundException ex)
		{
			logger.error("Exception Occured", ex);
        }
    }
    
    /**
     * Save content of the table to a comma separate values file.
     * Each character value in comma separated values file is delimited.
     * 
     * @param csvFile  A PrintStream to write Table content as comma separated value(per line)
     */
    public void saveAsCSV(PrintStream csvFile)
    {
        int nrows = viewTable.getRowCount();
        int ncols = viewTable.getColumnCount();
        // Header names are quoted but not escaped, unlike cell values below.
        for (int col = 0; col < ncols; col++) {
            csvFile.print('"');
            csvFile.print(viewTable.getColumnName(col));
            csvFile.print('"');
            if (col < ncols-1) {
                csvFile.print(",");
            }
        }
        csvFile.println();

        for (int row = 0; row < nrows; row++) {
            for (int col = 0; col < ncols; col++) {
                csvFile.print('"');
                Object value = viewTable.getValueAt(row, col);
                // Embedded quotes are doubled per CSV quoting, e.g. a"b is written as "a""b".
                // Values are the rendered text, so they match what the user sees.
                String displayValue = renderCellValue(row, col, value).replace("\"", "\"\"");
                csvFile.print(displayValue);
                csvFile.print('"');
                if (col < ncols-1) {
                    csvFile.print(",");
                }
            }
            csvFile.println();
        }
        
    }
    
    /**
     * Opens a {@link JFileChooser} dialog for user to select file name
     * If user selects a file name, it writes content of this viewer to that file
     * as HTML.
     * 
     */
    public File saveToHTML()
    {
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(new FileFilter()
		{
			@Override
			public boolean accept(File file)
			{
				boolean ifDirectory = file.isDirectory();
				String filename = file.getName();
				if (ifDirectory || filename.endsWith(".html") || filename.endsWith(".htm")) return true;
				return false;
			}
			@Override
			public String getDescription()
			{
				return "*.html (HTML pages)";
			}
		});
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		chooser.setDialogTitle("Export to HTML file");
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return null;
		File file = chooser.getSelectedFile();
		if (saveToHTML(file)) return file;
        return null;
    }
    
    /**
     * Writes content of this viewer to given file as HTML
     * 
     * @param file A {@link File} instance to write HTML data.
     * If the file exists, it is overwritten 
     * @return boolean Returns true of HTML was written with success
     */
    public boolean saveToHTML(File file)
    {
    	boolean success = false;
    	try
    	{
	    	if (file != null && (!file.exists() || file.isFile())) {
	    		PrintStream htmlFile = null;
	    		try
	    		{
	    			htmlFile = new PrintStream(file);
	    			htmlFile.println("<html><body>");
	    			saveAsHTML(htmlFile);
	    			htmlFile.println("</body></html>");
	    			success = true;
	    		}
	    		finally
	    		{
	    			if (htmlFile != null) htmlFile.close();
	    		}
	    	}
		}
		catch (FileNotFoundException ex)
		{
			logger.error("Exception Occured", ex);
        }
    	return success;
    }

    /**
     * Saves contents of this viewer to a {@link PrintStream} as HTML
     * 
     * @param htmlFile A PrintStream to write HTML content
     */
    public void saveAsHTML(PrintStream htmlFile)
    {
        int nrows = viewTable.getRowCount();
        int ncols = viewTable.getColumnCount();

        htmlFile.println("<table><tr>");
        for (int col = 0; col < ncols; col++) {
            htmlFile.print("<td style={font-weight:bold;align:center}>");
            htmlFile.print(viewTable.getColumnName(col));
            htmlFile.print("</td>");
        }
        htmlFile.println("</tr>");
        for (int row = 0; row < nrows; row++) {
            // Indexes are converted to model space here and back to view space in
            // renderHtmlCellValue, so subclasses overriding it receive model coordinates.
            int modelRow = viewTable.convertRowIndexToModel(row);
            htmlFile.print("<tr>");
            for (int col = 0; col < ncols; col++) {
                int modelColumn = viewTable.convertColumnIndexToModel(col);
                htmlFile.print("<td style={padding-left:5px;padding-right:5px>");
                Object value = viewTable.getValueAt(row, col);
                String displayValue = (value == null)?"":renderHtmlCellValue(modelRow, modelColumn, value);
                htmlFile.print((displayValue==null)?"":displayValue);
                htmlFile.print("</td>");
            }
            htmlFile.println("</tr>");            
        }
        htmlFile.print("</table>");
    }

    /**
     * row and col are view indexes; a renderer whose component is a JLabel gives the displayed
     * text, otherwise the raw value's string form is used. Null values give an empty string.
     */
    private String renderCellValue(int row, int col, Object value)
    {
        if (value != null) {
            TableCellRenderer renderer = viewTable.getCellRenderer(row, col);
            if (renderer != null) {
                Component component = renderer.getTableCellRendererComponent(
                        viewTable, value, false,  false, row, col);
                if (component instanceof JLabel) {
                    return ((JLabel)component).getText();
                }
            }
            return String.valueOf(viewTable.getValueAt(row, col));
        }
        else {
            return "";
        }
    }
    
    protected String renderHtmlCellValue(int modelRow, int modelColumn, Object value)
    {
        return renderCellValue(viewTable.convertRowIndexToView(modelRow),
                viewTable.convertColumnIndexToView(modelColumn), value).replace("<", "&lt;");
    }

    protected int[] getDefaultColumnWidths()
    {
        return this.defaultColumnWidths;
    }
    
    /**
     * With backupDefaults, an existing backup is kept and only a missing one is filled from the
     * loaded defaults; otherwise the current widths are taken when saving is on and the table has
     * columns, else the defaults.
     */
    protected void backupColumnWidths(boolean backupDefaults)
    {
        if (backupDefaults) {
            if (columnWidths == null) columnWidths = getDefaultColumnWidths();
        }
        else {
            boolean hasColumns = viewTable.getColumnCount() > 0;
            columnWidths = saveColumnWidths && hasColumns ? viewTable.getColumnWidths() : getDefaultColumnWidths();
        }
    }

	protected void restoreColumnWidths()
	{
		restoreColumnWidths(columnWidths);
	}
	
	protected void restoreColumnWidths(int[] columnWidths)
	{
	    if (columnWidths != null) viewTable.setColumnWidths(columnWidths);
	}
	
	@Override
	public void saveProperties(UIProperties properties)
	{
	    if (saveColumnWidths) {
	        UIProperties tableProps = properties.getGroup("table");
	        Collection<Tuple2<String,Integer>> columnWidths = viewTable.getIdentifiedColumnWidths();
	        // Identified widths are preferred because they survive column reordering and model
	        // changes; the plain array is used only when no column has a String id.
	        if (columnWidths != null && columnWidths.size() > 0)
	            tableProps.setProperty(PROP_COLUMN_IDS_WIDTHS, columnWidths);
	        else
	            tableProps.setProperty(PROP_COLUMN_WIDTHS, viewTable.getColumnWidths());
	    }
	}

	private static final String PROP_GROUP = "table";
	private static final String PROP_COLUMN_WIDTHS = "column-widths";
	private static final String PROP_COLUMN_IDS_WIDTHS = "column-ids-widths";

	@Override
    public void loadProperties(UIProperties properties)
    {
	    UIProperties tableProps = properties.getGroup(PROP_GROUP);
	    Collection<Tuple2<String,Integer>> columnWidths = null;
	    // A stored value that cannot be parsed is treated like a missing one so older plain width
	    // settings still load.
	    try {
	        columnWidths = tableProps.getProperty(PROP_COLUMN_IDS_WIDTHS, (Collection<Tuple2<String,Integer>>)null);
	    }
	    catch (ValueParseException e) {
	        // fall back to the plain column widths below
	    }
        if (columnWidths != null) {
            viewTable.setColumnWidths(columnWidths);
            // After applying ids and order, the resulting widths become the defaults used for
            // later restores.
            defaultColumnWidths = viewTable.getColumnWidths();
        }
        else
        {
            defaultColumnWidths = tableProps.getProperty(PROP_COLUMN_WIDTHS, defaultColumnWidths);
            restoreColumnWidths(defaultColumnWidths);
        }
    }
}
