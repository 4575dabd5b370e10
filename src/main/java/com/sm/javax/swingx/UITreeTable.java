/*
 * Shows a tree as the first column of a table by using one JTree as both the renderer and the
 * editor of every cell whose column class is UITreeTableModel, while the other columns use a
 * per-node renderer. The tree and the table share one ListSelectionModel, so table row N is tree
 * row N, and modelAdapter turns a row into its node. For colours, tooltips, selection and
 * double-click callbacks, each node gets its own node-type selector: the most recently added one
 * that accepts it, or else the default. The tree is null until setModel runs, so the tree-based
 * methods need a model to be set first.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.treetable.UIAbstractCellEditor;
import com.sm.javax.swingx.treetable.UITreeTableModel;
import com.sm.javax.swingx.treetable.UITreeTableModelAdapter;
import com.sm.javax.utilx.Tuple2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class UITreeTable extends UITableBase
{
	private UITreeTableModel treeTableModel = null;
	/**
	 * Kept newest first and created on the first add; while it is null, every node gets
	 * defaultSelector.
	 */
	private ArrayList<UIObjectTypeSelector> nodeTypeSelectors = null;
	/**
	 * Fallback for a null node or for a node that no listed selector accepts.
	 */
	private UIObjectTypeSelector defaultSelector = null;
	/**
	 * One JTree that paints and "edits" column 0; it is replaced each time setModel runs.
	 */
	private TreeTableCellRenderer tree = null;
	private UITreeTableModelAdapter modelAdapter;
	/**
	 * Kept here so that each tree built by a later setModel gets the same setting.
	 */
	private boolean rootVisible = true;

	public static class SelectionListener
	{
		public void onSelect(Object node) {}
		public void onDoubleClick(Object obj) {}
	}

	public UITreeTable(final UITreeTableModel treeTableModel)
	{
		this();

		setModel(treeTableModel);
	}

	public UITreeTable()
	{
		super();
		// Returning the tree as the editor of column 0 lets clicks reach the JTree, for example
		// its expand handles.
		setDefaultEditor(UITreeTableModel.class, new TreeTableCellEditor());
		setDefaultNodeTypeSelector(new UIObjectClassSelectorAdaptor(Object.class));
		setColumnModel(new DefaultTableColumnModel()
		{
			@Override
			public void moveColumn(int columnIndex, int newIndex) {
				// Keeps the tree column at index 0; the renderer loop in setModel (from 1) and
				// releaseTreeCellEditing (column 0) both depend on this.
				if ((columnIndex == 0) || (newIndex == 0)) return;
				super.moveColumn(columnIndex, newIndex);
			}
		});
		setShowGrid(false);
		// With no grid and no spacing, table rows line up with the tree's rows, which the paint
		// offset in TreeTableCellRenderer relies on.
		setIntercellSpacing(new Dimension(0, 0));

		addMouseListener(new MouseAdapter()
		{
			private void setSelectionInterval(final MouseEvent e)
			{
				final Point p = e.getPoint();
				final int rowNumber = rowAtPoint(p);

				final ListSelectionModel model = getSelectionModel();
				// A right click selects the row under the pointer, so context actions act on that
				// row.
				model.setSelectionInterval(rowNumber, rowNumber);
			}

			private void releaseTreeCellEditing()
			{
				// Removes the tree from the cell once editing is done, so it does not stay
				// installed as an editor after a click.
				if (isEditing() && (editingColumn == 0)) removeEditor();
			}

			@Override
			public void mousePressed(final MouseEvent e)
			{
				releaseTreeCellEditing();

				if (SwingUtilities.isRightMouseButton(e)) setSelectionInterval(e);
			}

			@Override
			public void mouseClicked(final MouseEvent e)
			{
				releaseTreeCellEditing();

				if (SwingUtilities.isRightMouseButton(e)) setSelectionInterval(e);
				else if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() > 1))
				{
					final Object node = getSelectedNode();
					// Only a left multi-click triggers this, and it uses the node from the shared
					// selection.
					if (node != null) onDoubleClicked(node, getNodeTypeSelector(node));
				}
			}

			@Override
			public void mouseReleased(final MouseEvent e)
			{
			}
		});
		// Each settled selection change is reported to the chosen selector.
		addListSelectionListener(new TreeSelectionListener());
	}

@Override
	public void setDragEnabled(final boolean enabled)
	{
		super.setDragEnabled(enabled);
		// The tree receives the mouse gestures in column 0, so it must drag the same way the table
		// does.
		copyDragAndDropHandlers();
	}

	@Override
	public void setTransferHandler(final TransferHandler newHandler)
	{
		super.setTransferHandler(newHandler);
		copyDragAndDropHandlers();
	}

	private static final List<Tuple2<String, Integer>> emptyWidths = Collections.emptyList();

	@Override
	public Collection<Tuple2<String, Integer>> getIdentifiedColumnWidths()
	{
		return null;
	}

	public void setDefaultNodeTypeSelector(final UIObjectTypeSelector sel)
	{
		// Removing it from the list first means the same selector is not matched both as a listed
		// selector and as the default.
		removeNodeTypeSelector(sel);
		defaultSelector = new NodeTypeSelectorWrapper(sel);
	}

	public void addNodeTypeSelector(final UIObjectTypeSelector sel)
	{
		// Removing an equal wrapper first prevents duplicates; wrapper equality compares the
		// wrapped selectors.
		if (nodeTypeSelectors == null) nodeTypeSelectors = new ArrayList<UIObjectTypeSelector>();
		else nodeTypeSelectors.remove(new NodeTypeSelectorWrapper(sel));

		// Example: add A, then B. If both accept a node, getNodeTypeSelector returns B.
		nodeTypeSelectors.add(0, new NodeTypeSelectorWrapper(sel)); //-- reverse order of adding
	}

	public void removeNodeTypeSelector(final UIObjectTypeSelector sel)
	{
		if (nodeTypeSelectors != null) nodeTypeSelectors.remove(new NodeTypeSelectorWrapper(sel));
	}

	protected UIObjectTypeSelector getNodeTypeSelector(final Object node)
	{
		if ((node == null) || (nodeTypeSelectors == null)) return defaultSelector;

		for (final UIObjectTypeSelector sel : nodeTypeSelectors)
			if (sel.accept(node)) return sel;

		return defaultSelector;
	}

	public boolean hasSelector(final Object node)
	{
		return getNodeTypeSelector(node) != null;
	}

	public void onDoubleClicked(final Object node, final UIObjectTypeSelector sel)
	{
		if (sel != null) sel.onDoubleClick(node);
	}

	public void onSelected(final Object node, final UIObjectTypeSelector sel)
	{
		if (sel != null) sel.onSelect(node);
	}

	public void setModel(final UITreeTableModel treeTableModel)
	{
		this.treeTableModel = treeTableModel;
		// A new tree per model; drag handlers and root visibility are copied onto it again.
		tree = new TreeTableCellRenderer(treeTableModel);
		copyDragAndDropHandlers();
		tree.setRootVisible(rootVisible);
		tree.addMouseListener(new MouseAdapter()
		{
			private void dispatch(final MouseEvent e)
			{
				// A press that misses every row (for example to the right of a short label) is
				// moved to the centre of the closest row. Example: bounds x=20, w=40, y=32, h=16
				// and a click at (100,40) give a shift of (-60,0), which lands at (40,40). The
				// moved point now hits a row, so the redispatch does not loop.
				final int x = e.getX();
				final int y = e.getY();
				final int row = tree.getRowForLocation(x, y);

				if(row < 0)
				{
					final int closestRow = tree.getClosestRowForLocation(x, y);
					if(closestRow >= 0)
					{
						final Rectangle rowBounds = tree.getRowBounds(closestRow);
						e.translatePoint(rowBounds.x - x + rowBounds.width / 2, rowBounds.y - y + rowBounds.height / 2);
						tree.dispatchEvent(e);
						dispatchEvent(e);
					}
				}
			}

			@Override
			public void mouseClicked(MouseEvent e)
			{
				dispatch(e);
			}
			@Override
			public void mousePressed(MouseEvent e)
			{
				dispatch(e);
			}

		});

		modelAdapter = new UITreeTableModelAdapter(treeTableModel, tree);

		// The column renderers below are set after this, so they apply to the new model's columns.
		super.setModel(modelAdapter);

		tree.setSelectionModel(new DefaultTreeSelectionModel()
		{ //-- Make tree and UITreeTable share the selection model.
			{
				// Runs on the table, replacing its selection model with the tree model's own list
				// model, so one selection serves both.
				setSelectionModel(listSelectionModel);
			}
		});

		// Equal row heights are needed for the row offset used in paint.
		tree.setRowHeight(getRowHeight());

		setDefaultRenderer(UITreeTableModel.class, tree);

		final TableColumnModel columnModel = getColumnModel();
		final int nColumns = columnModel.getColumnCount();
		final CellRenderer otherCellsRenderer = new CellRenderer();
		// Starts at 1 because column 0 is rendered by the class default set above.
		for (int colNo = 1; colNo < nColumns; colNo++)
			columnModel.getColumn(colNo).setCellRenderer(otherCellsRenderer);
	}

	public void fireTreeModelChanged()
	{
		// Structure-changed rebuilds the columns, so setModel's per-column renderers are
		// re-applied here.
		modelAdapter.fireTableStructureChanged();
		modelAdapter.fireTableDataChanged();

		final TableColumnModel columnModel = getColumnModel();
		final CellRenderer otherCellsRenderer = new CellRenderer();
		for (int colNo = 1; colNo < columnModel.getColumnCount(); colNo++)
			columnModel.getColumn(colNo).setCellRenderer(otherCellsRenderer);
	}

	public UITreeTableModel getTreeTableModel()
	{
		return treeTableModel;
	}

	public void setRootVisible(final boolean v)
	{
		rootVisible = v;
		if (tree != null) tree.setRootVisible(v);
	}

	public void scrollPathToVisible(final TreePath path)
	{
		// Scrolling the tree alone does not move the table's viewport, since the tree is only a
		// renderer, so the table row is scrolled too.
		tree.scrollPathToVisible(path);

		int row = tree.getRowForPath(path);
		if (row != -1) scrollRowToVisible(row);
	}

	public TreePath getSelectionPath()
	{
		final int row = getSelectedRow();
		if (row != -1) return tree.getPathForRow(row);

		return null;
	}

	private static final TreePath[] EMPTY_PATHS = new TreePath[0];

	public TreePath[] getSelectionPaths()
	{
		final int[] rows = getSelectedRows();
		final int nPaths = rows.length;

		if(nPaths == 0) return EMPTY_PATHS;

		final TreePath[] paths = new TreePath[nPaths];
		for(int i = 0; i < nPaths; ++i)
			paths[i] = tree.getPathForRow(rows[i]);

		return paths;
	}

	public void selectPath(final TreePath path)
	{
		final int row = tree.getRowForPath(path);
		if(row != -1)
		{
			// Clearing first makes this a single selection.
			clearSelection();
			addRowSelectionInterval(row, row);
		}
	}

	public void expandRow(final int row)
	{
		tree.expandRow(row);
	}

	public void expandPath(final TreePath path)
	{
		final int row = tree.getRowForPath(path);
		if(row != -1) expandRow(row);
	}

	public void collapseRow(final int row)
	{
		tree.collapseRow(row);
	}

	public void collapsePath(final TreePath path)
	{
		final int row = tree.getRowForPath(path);
		if(row != -1) collapseRow(row);
	}

	public void expandAll()
	{
		// getRowCount is read on every pass, so children exposed by an expansion are expanded
		// later in the same loop, which opens the whole tree.
		for(int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
	}

	public void expandLevels(final int levelCount)
	{
		if(levelCount >= 0)
		{
			// Each pass goes bottom-up so expansions don't shift unvisited rows, and each pass
			// opens one more level; levelCount 0 does nothing, and a negative value expands
			// everything.
			for(int level = 0; level < levelCount; level++)
				for(int i = tree.getRowCount() - 1; i >= 0; --i) tree.expandRow(i);
		}
		else expandAll();
	}

	public void collapseAll()
	{
		// Bottom-up, so collapsing a row does not shift rows not yet visited.
		for(int i = tree.getRowCount() - 1; i >= 0; --i) tree.collapseRow(i);
	}

	public Object getSelectedNode()
	{
		final int row = getSelectedRow();

		if (row != -1) return modelAdapter.nodeForRow(row);

		return null;
	}

	public Object[] getSelectedNodes()
	{
		final int[] rows = getSelectedRows();
		final int n = rows.length;

		// An empty array when nothing is selected.
		final Object[] selections = new Object[n];

		for(int i = 0; i < n; ++i) selections[i] = modelAdapter.nodeForRow(rows[i]);

		return selections;
	}

	public Object rowToNode(final int row)
	{
		return modelAdapter.nodeForRow(row);
	}

	@Override
	public int getEditingRow()
	{
		// For the tree column this reports -1, so the table UI treats the cell as not edited and
		// keeps painting it with the tree renderer.
		return (getColumnClass(editingColumn) == UITreeTableModel.class) ? -1 : editingRow;
	}

	private class TreeSelectionListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(final ListSelectionEvent e)
		{
			// Skips the interim events fired while a drag-selection is still changing.
			if (e.getValueIsAdjusting()) return;

			final ListSelectionModel lsm = (ListSelectionModel) e.getSource();

			if (! lsm.isSelectionEmpty())
			{
				// Find out which indexes are selected.
				int selectedRow = lsm.getMinSelectionIndex();
				// Only the lowest selected row is reported, so a multi-row selection gives one
				// callback.
				final Object node = modelAdapter.nodeForRow(selectedRow);
				onSelected(node, getNodeTypeSelector(node));
			}
		}
	}

	/**
	 * Delegates everything to the wrapped selector except getValue, which reads column 0 from the
	 * model. Its equals accepts both wrappers and raw selectors, so remove(new
	 * NodeTypeSelectorWrapper(sel)) finds stored entries.
	 */
	private class NodeTypeSelectorWrapper implements UIObjectTypeSelector
	{
		private final UIObjectTypeSelector selector;

		public NodeTypeSelectorWrapper(final UIObjectTypeSelector sel)
		{
			selector = sel;
		}

		@Override
		public boolean accept(final Object obj)
		{
			return selector.accept(obj);
		}

		@Override
		public boolean isVisible(final Object obj)
		{
			return selector.isVisible(obj);
		}

		@Override
		public Object getValue(final Object obj)
		{
			return treeTableModel.getValueAt(obj, 0);
		}

		@Override
		public Color getColor(final Object obj)
		{
			return selector.getColor(obj);
		}

		@Override
		public Color getBackground(final Object obj)
		{
			return selector.getBackground(obj);
		}

		@Override
		public Icon getIcon(final Object obj)
		{
			return selector.getIcon(obj);
		}

		@Override
		public String getToolTip(final Object obj)
		{
			return selector.getToolTip(obj);
		}

		@Override
		public void onSelect(final Object obj)
		{
			selector.onSelect(obj);
		}

		@Override
		public void onDoubleClick(final Object obj)
		{
			selector.onDoubleClick(obj);
		}

		@Override
		public boolean equals(final Object obj)
		{
			if (obj instanceof NodeTypeSelectorWrapper) return selector.equals(((NodeTypeSelectorWrapper) obj).selector);
			if (obj instanceof UIObjectTypeSelector) return selector.equals(obj);

			return super.equals(obj);
		}

		public int hashCode()
		{
			// Matches equals, which compares only the wrapped selector.
			return selector.hashCode();
		}

		public String toString()
		{
			return selector.toString();
		}
	}

	private class CellRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int col)
		{
			Color foreground = table.getForeground();
			Color background = table.getBackground();

			// The selector's foreground, background and tooltip replace the table defaults when
			// they are not null.
			final Object obj = modelAdapter.nodeForRow(row);
			final UIObjectTypeSelector selector = getNodeTypeSelector(obj);
			final String toolTip;
			if(selector != null)
			{
				final Color color = selector.getColor(obj);
				if (color != null) foreground = color;

				final Color bkg = selector.getBackground(obj);
				if(bkg != null) background = bkg;

				toolTip = selector.getToolTip(obj);
			}
			else toolTip = null;

			// The column class's default renderer does the painting; this renderer paints the cell
			// itself only when there is none.
			final TableCellRenderer defaultRenderer = table.getDefaultRenderer(table.getColumnClass(col));
			if (defaultRenderer == null)
			{
				setForeground(foreground);
				setBackground(background);
				setToolTipText(toolTip);

				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			}

			final Component cellComponent = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

			// Selected cells keep the default renderer's highlight colours.
			if (! isSelected)
			{
				cellComponent.setForeground(foreground);
				cellComponent.setBackground(background);
			}

			return cellComponent ;
		}
	}

	private void copyDragAndDropHandlers()
	{
		if(tree != null)
		{
			tree.setDragEnabled(getDragEnabled());
			tree.setTransferHandler(getTransferHandler());
		}
	}

	/**
	 * A TableCellRenderer that displays a JTree.
	 */
	private class TreeTableCellRenderer extends JTree implements TableCellRenderer
	{
		/** Last table/tree row asked to renderer. */
		protected int visibleRow;

		public TreeTableCellRenderer(final TreeModel model)
		{
			super(model);
			// In the constructor, tree is still null, so this call does nothing. The handlers
			// reach the tree later through setModel, setDragEnabled or setTransferHandler.
			copyDragAndDropHandlers();
			setCellRenderer(new UITree.NodeRenderer(
				new UIObjectTypeSelectorHolder()
				{
					@Override
					public UIObjectTypeSelector getNodeTypeSelector(Object node)
					{
						return UITreeTable.this.getNodeTypeSelector(node);
					}
				})
			);
		}

		@Override
		public void setBounds(final int x, final int y, final int w, final int h)
		{
			// y is forced to 0 and the height to the whole table, so the tree holds every row and
			// paint can shift any one of them into the cell.
			super.setBounds(x, 0, w, UITreeTable.this.getHeight());
		}

		@Override
		public void paint(final Graphics g)
		{
			// Example: rowHeight 16 and visibleRow 3 shift the drawing up by 48, so row 3 falls in
			// the cell.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
		{
			if(isSelected) setBackground(table.getSelectionBackground());
			else
			{
				Color background = table.getBackground();

				final Object obj = modelAdapter.nodeForRow(row);
				final UIObjectTypeSelector selector = getNodeTypeSelector(obj);
				if(selector != null)
				{
					final Color bkg = selector.getBackground(obj);
					if(bkg != null) background = bkg;

					setToolTipText(selector.getToolTip(obj));
				}

				setBackground(background);
			}

			// The same JTree is returned for every row; only this index tells paint which row to
			// show.
			visibleRow = row;
			return this;
		}
	}

	/**
	 * TreeTableCellEditor implementation. Component returned is the JTree.
	 */
	private class TreeTableCellEditor extends UIAbstractCellEditor implements TableCellEditor
	{
		@Override
		public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int r, final int c)
		{
			// The mouse listener removes this tree editor again on the next press.
			return tree;
		}
	}

}
