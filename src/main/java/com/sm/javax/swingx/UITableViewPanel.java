package com.sm.javax.swingx;

import com.sm.javax.iox.ProgressControllableContent;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * A table view as a {@link UITable}. This view can load almost any format
 * of data using data stream loaders {@link UIDataStreamLoader} and a table
 * model {@link TableModel}
 */
public abstract class UITableViewPanel<ContentId,ContentType extends ProgressControllableContent> extends UITableBaseViewPanel<UITable,ContentId,ContentType> {

	private ListSelectionListener tableSelListener =
				new ListSelectionListener()
				{
					@Override
					public void valueChanged(ListSelectionEvent e)
					{
						// Commands are refreshed only once a selection gesture has finished, not
						// on every intermediate event.
						if (e.getValueIsAdjusting()) return;
						refreshCommands();
					}
				};
	private UITableEditEventListener editEventsListener = 
				new UITableEditEventListener()
				{
					@Override
					public void editingCanceled(ChangeEvent e) {
						refreshCommands();
					}
					@Override
					public void editingStopped(ChangeEvent e) {
						// The trail is recorded before refreshing, while the editor component
						// still holds the edited value and the editing row and column are still
						// set.
						dumpEditEventToTrail(e);
						refreshCommands();
					}
					private void dumpEditEventToTrail(ChangeEvent e) {
				        if (e != null) {
				            Object source = e.getSource();
				            if (source instanceof DefaultCellEditor) {
				                DefaultCellEditor cellEditor = (DefaultCellEditor) source;
				                StringBuilder trailMsg = new StringBuilder();
				                UITable table = getTable();
				                trailMsg.append("row="+table.getEditingRow()+","
				                        + "column="+table.getEditingColumn()+",");
				                Component component = cellEditor.getComponent();
				                if (component instanceof JTextField) {
			                        JTextField textField = (JTextField) component;
				                    trailMsg.append("TextField,"+textField.getText());
				                } else if (component instanceof JCheckBox) {
				                    JCheckBox checkbox = (JCheckBox) component;
				                    trailMsg.append("CheckBox,"+(checkbox.isSelected()?"true":"false"));
				                } else if (component instanceof JComboBox) {
				                    JComboBox comboBox = (JComboBox) component;
				                    if (comboBox.getSelectedItem() instanceof Enum) {
				                        Enum<?> enumValue = (Enum<?>)comboBox.getSelectedItem();
				                        trailMsg.append("ComboBox,Enum:"+enumValue.getClass().getTypeName()+":"+comboBox.getSelectedItem());
				                    }
				                    else {
				                        trailMsg.append("ComboBox,"+comboBox.getSelectedItem());
				                    }
				                }
				                UITrail.record("Table.Edit", table, trailMsg);
				            }
				        }
					}
				};
	
	/**
	 * Create a new instance of {@link UITableViewPanel}.
	 * Default table with no data is initialized without any columns.
	 */
	public UITableViewPanel()
	{
	    this(new UITable());
	}
	
	public UITableViewPanel(UITable table)
	{
		super(table);
	    viewTable.addListSelectionListener(tableSelListener);
		viewTable.addEditEventListener(editEventsListener);
	}

    /**
     * @return Gets the selection from this viewer as {@link Integer}
     */
    @Override
    public Object getSelection() 
    {
        int selectedRow = this.viewTable.getSelectedRow();
        // The selection is returned as a model row, so it stays valid under sorting; null means
        // nothing is selected.
        return selectedRow == -1 ?
                null
                : viewTable.convertRowIndexToModel(selectedRow);
    }
	
    @Override
    protected boolean loadViewContent(UIInputDataSource<ContentId,ContentType> inputStreamSource)
    {
        new TableReader<Object>().executeInBackground();
        return true;
    }

	/**
	 * The background worker to read file in a background thread so that a file load
	 * doesn't block event dispatch thread
	 */
    protected class TableReader<T> extends BackgroundContentReader<T>
	{
		
		private TableModel model = null;
		protected TableReader() {
			super();
		}
		
		@Override
		protected void doPreReadStreamContent(ContentType stream)
		        throws Exception
		{
            // Runs before the background read so column setup appears early; a null model leaves
            // the current one in place.
            TableModel model = createModelFromStream(stream);
            if (model != null) viewTable.setModel(model);
		}
		
		@Override
		protected void readStreamContentInBackground(ContentType stream) throws Exception
		{
            // Stored in a field and applied in doPostReadStreamContent, so the table is changed
            // only after the read finishes.
            model = loadTableFromStream(stream);
		}
		
		@Override
		protected void doPostReadStreamContent(ContentType stream) {
			try {
			    boolean modelLoaded = false;
				if (isFailed()) {
					reportError(getSourceName()+": "+UIUtilities.getExceptionMessage(null,getFailure(),false));
				}
				else if (isCancelled()) {
					reportWarning(getSourceName()+": Cancelled by user");
				}
				else {
					if(model != null)
						viewTable.setModel(model);
		            // A null model still counts as loaded, so onModelLoaded runs on every success
		            // that was neither failed nor cancelled.
		            modelLoaded = true;
				}
				if (modelLoaded) onModelLoaded(getInputDataSource());
			}
			finally{
				// Commands are refreshed even if reporting or onModelLoaded throws.
				refreshCommands();
			}
		}
		
	}
	/**
     * @return Returns the viewTable
     */
    public UITable getTable()
    {
        return viewTable;
    }

    /**
     * Before a big file in stream is loaded, the least you could do
     * is to create an empty table for columns setup. That makes your screen
     * responsive for interactive view of the application
     * 
     * @param stream  A {@link ProgressControllableContent} instance
     * @return Returns a table model instance as {@link TableModel}
     */
    protected TableModel createModelFromStream(ContentType stream)
    {
        return null;
    }
    
    /**
     * This function is called to load data a file in the background 
     * (in a sequence 1) invoked from an input source
     * 
     * @param stream    The input stream to load
     * @return Returns a table model instance as {@link TableModel}
     * @throws Exception
     */
    protected abstract TableModel loadTableFromStream(ContentType stream) throws Exception;

    /**
     * Called after the table model has been loaded successfully.
     * 
     * @param dataSource The data source the model was loaded from
     */
    protected void onModelLoaded(UIInputDataSource<ContentId, ContentType> dataSource)
    {
        
    }
}
