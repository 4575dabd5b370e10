/*
 * Turns a @UIListTableSpec annotation into resolved accessors for a whole table and for each of
 * its columns, then applies them to a live table. The two static get methods walk generic
 * supertypes to find the row type and the table field. They hand off to getSpecInfo, which
 * resolves the table-level accessors from the annotation strings, builds one column info per
 * declared column and attaches the columns with setColumns. Later, initialize installs a model, a
 * cell editor provider, renderers, a sorter and a row selector on the table of a given UI object.
 * The column array must be attached before initialize, print or any column getter runs.
 */
package com.sm.javax.swingx.annotation;

import com.sm.javax.langx.Strings;
import com.sm.javax.langx.reflect.MethodVariants;
import com.sm.javax.langx.reflect.ReflectionException;
import com.sm.javax.swingx.UIListTable;
import com.sm.javax.swingx.UIListTableViewPanel;
import com.sm.javax.swingx.UIListTableViewPanelSimple;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Adds to the inherited table-level accessors the table field, the holder and row classes, the
 * margins and two flags that decide which optional pieces initialize installs.
 */
class UIListTableSpecInfo extends UIListTableAccessInfo
{
	/**
	 * Null when the annotated type is itself a table, in which case initialize casts the UI object
	 * to the table.
	 */
	private final Field field;
	private final Class<?> holderClass;
	private final Class<?> rowClass;
	private final UIItemValueAccessor<Void> onSelect;
	private final int rowMargin;
	private final int columnMargin;
	/**
	 * Becomes true as soon as any one column is sortable; initialize then creates and installs a
	 * row sorter.
	 */
	private boolean sortable = false;
	/**
	 * True when the table has onSelect or onDoubleClick, or any column has a double-click handler;
	 * initialize then installs a row selector.
	 */
	private boolean selectable = false;
	
	// Should be set after creation
	private UIListTableColumnSpecInfo[] columns;
	
	private UIListTableSpecInfo(Field field, Class<?> holderClass, Class<?> rowClass, 
			UIItemValueAccessor<Color> foreground, UIItemValueAccessor<Color> background,
			UIItemValueAccessor<Object> cellValue, UIItemValueAccessor<Object> displayValue,
			UIItemValueAccessor<TableCellEditor> cellEditor, UIItemValueAccessor<Boolean> isEditable, UIItemValueAccessor<Void> setCellValue, String format,
			UIItemValueAccessor<Icon> icon, UIItemValueAccessor<String> toolTip,
			UIItemValueAccessor<Void> onSelect, 
			UIItemValueAccessor<Void> onDoubleClick, 
			int rowMargin, int columnMargin) 
	{
		super(foreground, background, cellValue, displayValue, cellEditor, isEditable, setCellValue, format, icon, toolTip, onDoubleClick);
		this.holderClass = holderClass;
		this.rowClass = rowClass; 
		this.field = field;
		this.onSelect = onSelect;
		this.rowMargin = rowMargin;
		this.columnMargin = columnMargin;
		
		// Lets initialize read and write the field even when it is not public, such as the panel's
		// viewTable field.
		if (field != null)
			field.setAccessible(true);
		
		// Only a starting value: setColumns can turn this on but never off.
		selectable = onSelect != null || onDoubleClick != null; 
	}
	
	/**
	 * Meant to be called once, after the constructor and before use. It sets each column's parent
	 * back-reference and ORs the column flags into the table flags, so one sortable column makes
	 * the whole table sortable.
	 */
	private void setColumns(UIListTableColumnSpecInfo[] columns)
	{
		this.columns = columns;
		for(UIListTableColumnSpecInfo column : columns)
		{
			column.setParent(this);
			sortable = sortable || column.isSortable();
			selectable = selectable || column.hasDoubleClick();
		}
	}
	
	/**
	 * Depends on no class, so it is built once and shared by every table; its candidate parameters
	 * are two Integers.
	 */
	private final static MethodVariants<Object> rowValueSignatures = newRowSignatures(Object.class); 

	private static UIListTableSpecInfo getSpecInfo(Field tableField, Class<?> holderClass, Class<?> rowClass, UIListTableSpec spec) 
			throws UIPublicAnnotationException
	{
		
		// Built per call because its first candidate parameter is the row class.
		final MethodVariants<Object> holderValueSignatures = newHolderSignatures(Object.class, rowClass);
		
		System.out.println(new StringBuilder("Building UIListTableSpecInfo (")
			.append(holderClass).append(", ").append(rowClass)
			.append(")").toString())
		;
		
		try 
		{
			// The table-level cell value is resolved first because its type becomes the value
			// parameter type of every other signature set below; Object is used when no cell value
			// is given.
			UIItemValueAccessor<Object> cellValue = getAccessor(holderClass, holderValueSignatures, rowClass, rowValueSignatures, spec.cellValue(), "value"); 
			
			Class<?> cellClass = cellValue != null ? cellValue.getType() : Object.class;
			
			MethodVariants<Color> rowColorSignatures = newRowValueSignatures(Color.class, cellClass); 
			MethodVariants<Icon> rowIconSignatures = newRowValueSignatures(Icon.class, cellClass); 
			MethodVariants<String> rowStringSignatures = newRowValueSignatures(String.class, cellClass); 
			MethodVariants<Object> rowObjectSignatures = newRowValueSignatures(Object.class, cellClass); 
			MethodVariants<TableCellEditor> rowTableCellEditorSignatures = newRowValueSignatures(TableCellEditor.class, cellClass); 
			MethodVariants<Boolean> rowBooleanSignatures = newRowValueSignatures(Boolean.class, cellClass); 
			MethodVariants<Void> rowVoidSignatures = newRowValueSignatures(Void.class, cellClass); 
			
			// Setter lookups take the new value as Object whatever the cell class is.
			MethodVariants<Void> rowSetObjectSignatures = newRowSetSignatures(Void.class, Object.class); 
			
			MethodVariants<Color> holderColorSignatures = newHolderValueSignatures(Color.class, rowClass, cellClass); 
			MethodVariants<Icon> holderIconSignatures = newHolderValueSignatures(Icon.class, rowClass, cellClass); 
			MethodVariants<String> holderStringSignatures = newHolderValueSignatures(String.class, rowClass, cellClass); 
			MethodVariants<Object> holderObjectSignatures = newHolderValueSignatures(Object.class, rowClass, cellClass); 
			MethodVariants<TableCellEditor> holderTableCellEditorSignatures = newHolderValueSignatures(TableCellEditor.class, rowClass, cellClass);
			MethodVariants<Boolean> holderBooleanSignatures = newHolderValueSignatures(Boolean.class, rowClass, cellClass); 
			MethodVariants<Void> holderVoidSignatures = newHolderValueSignatures(Void.class, rowClass, cellClass); 
			MethodVariants<Void> holderSetObjectSignatures = newHolderSetSignatures(Void.class, rowClass, Object.class);

			UIItemValueAccessor<Color> foreground = 
					getAccessor(holderClass, holderColorSignatures, rowClass, rowColorSignatures, spec.foreground(), "foreground");
			UIItemValueAccessor<Color> background = 
					getAccessor(holderClass, holderColorSignatures, rowClass, rowColorSignatures, spec.background(), "background");
			UIItemValueAccessor<Object> displayValue = 
					getAccessor(holderClass, holderObjectSignatures, rowClass, rowObjectSignatures, spec.displayValue(), "displayValue");
			UIItemValueAccessor<TableCellEditor> cellEditor = 
					getAccessor(holderClass, holderTableCellEditorSignatures, rowClass, rowTableCellEditorSignatures, spec.cellEditor(), "cellEditor");
			UIItemValueAccessor<Boolean> isEditable = 
					getAccessor(holderClass, holderBooleanSignatures, rowClass, rowBooleanSignatures, spec.isEditable(), "isEditable");
			UIItemValueAccessor<Void> setCellValue = 
					getAccessor(holderClass, holderSetObjectSignatures, rowClass, rowSetObjectSignatures, spec.setCellValue(), "setCellValue");
			
			String format = spec.format();
			
			// The omitted marker is mapped to null so later code only has to check for null.
			if (UIAnnotations.isOmitted(format))
				format = null;
			
			UIItemValueAccessor<Icon> icon = 
					getAccessor(holderClass, holderIconSignatures, rowClass, rowIconSignatures, spec.icon(), "icon");
			UIItemValueAccessor<String> toolTip = 
					getAccessor(holderClass, holderStringSignatures, rowClass, rowStringSignatures, spec.toolTip(), "toolTip");
			UIItemValueAccessor<Void> onSelect = 
					getAccessor(holderClass, holderVoidSignatures, rowClass, rowVoidSignatures, spec.onSelect(), "onSelect");
			UIItemValueAccessor<Void> onDoubleClick = 
					getAccessor(holderClass, holderVoidSignatures, rowClass, rowVoidSignatures, spec.onDoubleClick(), "onDoubleClick");

			// Created before the columns so that each column can get it as parent and can fall
			// back to its cell value type.
			UIListTableSpecInfo tableSpecInfo = new UIListTableSpecInfo(tableField, holderClass, rowClass, 
					foreground, background, cellValue, displayValue, cellEditor, isEditable, setCellValue, format, icon, toolTip, onSelect, onDoubleClick,
					spec.rowMargin(), spec.columnMargin())
			;
			
			final int columnsCount = spec.columns().length;
			final UIListTableColumnSpecInfo[] columns = new UIListTableColumnSpecInfo[columnsCount];

			for(int i = 0; i < columnsCount; i++)
			{
				final UIListTableColumnSpec column = spec.columns()[i];
				
				String id = column.id();
				// Ids must be non-empty; the error names the zero-based column position.
				if (Strings.isEmpty(id)) 
				{
					throw new UIPublicAnnotationException("Column id cannot be empty for column #" + i);
				}

				String title = column.title();
				// Here the omitted check is a literal string comparison rather than
				// UIAnnotations.isOmitted, and it maps the title to null.
				if (title.equals("$OMITTED$"))
				{
					title = null;
				}
				
				try 
				{
					// The same local variables are reused for each column; the table-level values
					// were already passed to the constructor, so overwriting them here does not
					// change the table.
					cellValue = getAccessor(holderClass, holderValueSignatures, rowClass, rowValueSignatures, column.cellValue(), "value"); 
					
					// For example, a column with no cellValue in a table whose cellValue returns
					// String infers String, and an explicit columnClass still overrides that.
					Class<?> inferredColumnClass = cellValue != null ? cellValue.getType() : tableSpecInfo.getCellValueType();
					Class<?> columnClass = column.columnClass();
					
					if (UIAnnotations.isOmitted(columnClass))
					{
						columnClass = inferredColumnClass;
					}
					
					// Signatures are rebuilt for each column so that the column class is the value
					// parameter type in its lookups.
					rowColorSignatures = newRowValueSignatures(Color.class, columnClass); 
					rowIconSignatures = newRowValueSignatures(Icon.class, columnClass); 
					rowStringSignatures = newRowValueSignatures(String.class, columnClass); 
					rowObjectSignatures = newRowValueSignatures(Object.class, columnClass); 
					rowTableCellEditorSignatures = newRowValueSignatures(TableCellEditor.class, columnClass);
					rowBooleanSignatures = newRowValueSignatures(Boolean.class, columnClass); 
					rowVoidSignatures = newRowValueSignatures(Void.class, columnClass); 
					
					holderColorSignatures = newHolderValueSignatures(Color.class, rowClass, columnClass); 
					holderIconSignatures = newHolderValueSignatures(Icon.class, rowClass, columnClass); 
					holderStringSignatures = newHolderValueSignatures(String.class, rowClass, columnClass); 
					holderObjectSignatures = newHolderValueSignatures(Object.class, rowClass, columnClass); 
					holderTableCellEditorSignatures = newHolderValueSignatures(TableCellEditor.class, rowClass, columnClass);
					holderBooleanSignatures = newHolderValueSignatures(Boolean.class, rowClass, columnClass); 
					holderVoidSignatures = newHolderValueSignatures(Void.class, rowClass, columnClass);

					foreground = getAccessor(holderClass, holderColorSignatures, rowClass, rowColorSignatures, column.foreground(), "foreground");
					background = getAccessor(holderClass, holderColorSignatures, rowClass, rowColorSignatures, column.background(), "background");
					displayValue = getAccessor(holderClass, holderObjectSignatures, rowClass, rowObjectSignatures, column.displayValue(), "displayValue");
					cellEditor = getAccessor(holderClass, holderTableCellEditorSignatures, rowClass, rowTableCellEditorSignatures, column.cellEditor(), "cellEditor");
					isEditable = getAccessor(holderClass, holderBooleanSignatures, rowClass, rowBooleanSignatures, column.isEditable(), "isEditable");
					setCellValue = getAccessor(holderClass, holderSetObjectSignatures, rowClass, rowSetObjectSignatures, column.setCellValue(), "setCellValue");

					format = column.format();
					
					if (UIAnnotations.isOmitted(format))
						format = null;

					icon = getAccessor(holderClass, holderIconSignatures, rowClass, rowIconSignatures, column.icon(), "icon");
					toolTip = getAccessor(holderClass, holderStringSignatures, rowClass, rowStringSignatures, column.toolTip(), "toolTip");
					onDoubleClick = getAccessor(holderClass, holderVoidSignatures, rowClass, rowVoidSignatures, column.onDoubleClick(), "onDoubleClick");
					

					boolean isSortable = column.sortable();
					boolean isResizable = column.resizable();
					int width = column.width();
					
					// The same compare signature serves both the holder lookup and the row lookup;
					// both candidate parameters are of the column class.
					MethodVariants<Integer> compareSignature = getCompareSignature(columnClass);
					UIItemValueAccessor<Integer> compare = getAccessor(holderClass, compareSignature, rowClass, compareSignature, column.compare(), "compare");
					UIListTableColumnSpecInfo columnSpecInfo = new UIListTableColumnSpecInfo(tableSpecInfo,
							id, title, foreground, background, cellValue, displayValue, cellEditor, isEditable, setCellValue, format, icon, toolTip,
							onDoubleClick, column.align(), isSortable, isResizable, width, columnClass, compare);
					
					columns[i] = columnSpecInfo;
				}
				catch(ReflectionException exc)
				{
					// The message is rewrapped with the column id, so the failing column can be
					// found among many.
					throw new UIPublicAnnotationException(exc.getMessage() + " for column with id=" + id, exc);
				}
			}
			
			// Only at this point is the spec complete; the print call just below walks the columns
			// and needs them set.
			tableSpecInfo.setColumns(columns);
			tableSpecInfo.print(System.out);
			return tableSpecInfo;
		} 
		catch (ReflectionException exc) 
		{
			// A null table field means the annotated class is itself a table, so the message names
			// the class; otherwise it names the field, which for panel subclasses is viewTable.
			if (tableField == null)
			{
				throw new UIPublicAnnotationException("@UIListTableSpec processing error for class ", holderClass,
						": " + exc.getMessage())
				;
			}
			throw new UIPublicAnnotationException("@UIListTableSpec processing error for ", tableField,
					": " + exc.getMessage())
			;
		}
	}
	
	/**
	 * Walks the superclass chain from the annotated class upward. The first parameterized
	 * supertype whose raw type is one of the three table classes decides the result, and plain
	 * supertypes only move the walk on. When the chain runs past Object, getGenericSuperclass
	 * returns null and the method throws.
	 */
	@SuppressWarnings("unchecked")
	public static UIListTableSpecInfo get(Class<?> clazz, UIListTableSpec spec) throws UIPublicAnnotationException
	{
		Class<?> parentClass;
		for(Type parent = clazz.getGenericSuperclass(); parent != null; parent = parentClass.getGenericSuperclass())
		{
			parentClass = null;
			if (parent instanceof ParameterizedType)
			{
				ParameterizedType type = (ParameterizedType) parent;
				parentClass = (Class<?>) type.getRawType(); 
				Field tableField = null; 
				if (parentClass.equals(UIListTableViewPanelSimple.class) 
					|| parentClass.equals(UIListTableViewPanel.class) 
					|| parentClass.equals(UIListTable.class)
				)
				{
					Class<?> rowClass = spec.rowClass();
				
					if (UIAnnotations.isOmitted(rowClass))
					{
						// The first type argument is taken as the row type; a type variable,
						// wildcard or parameterized argument is not a Class, so an explicit
						// rowClass is then required.
						Type rowType = type.getActualTypeArguments()[0];
						if (rowType instanceof Class<?>)
						{
							rowClass = (Class<?>) rowType;
						}
						else
						{
							throw new UIPublicAnnotationException(
									"Cannot infer table row type in @UIListTableSpec for class ",
									clazz,
									". Use rowType parameter to explicitly specify it"
							)
							;
						}
					}
					
					// Panel subclasses keep their table in the viewTable field declared on
					// UIListTableViewPanel. Direct UIListTable subclasses leave tableField null,
					// so the instance itself is the table.
					if (parentClass.equals(UIListTableViewPanel.class) || parentClass.equals(UIListTableViewPanelSimple.class))
					{
						try
						{
							tableField = UIListTableViewPanel.class.getDeclaredField("viewTable");
						}
						catch (SecurityException e)
						{
							throw new UIPublicAnnotationException("This should not happen: " + e.getMessage());
						} 
						catch (NoSuchFieldException e)
						{
							throw new UIPublicAnnotationException("Class ", UIListTableViewPanel.class, " missing viewTable field");
						}
					}
					
					// The annotated class is the holder, so holder accessors are looked up on it.
					return getSpecInfo(
						tableField,
						clazz,
						rowClass,
						spec			
					);
				}
			}
			else
				parentClass = (Class<?>) parent;
			
			System.out.println(parent);
		}
		
		throw new UIPublicAnnotationException("Cannot apply @UIListTableSpec to class ", clazz, ". Class should extend UIListTableViewPanel");
	}
	
	/**
	 * Same walk as the class variant, but it starts from the field's declared generic type and
	 * only matches UIListTable; the holder is the class that declares the field.
	 */
	@SuppressWarnings("unchecked")
	public static UIListTableSpecInfo get(Field field, UIListTableSpec spec) throws UIPublicAnnotationException
	{
		Class<?> parentClass;
		for(Type parent = field.getGenericType(); parent != null; parent = parentClass.getGenericSuperclass())
		{
			parentClass = null;
			if (parent instanceof ParameterizedType)
			{
				ParameterizedType type = (ParameterizedType) parent;
				parentClass = (Class<?>) type.getRawType(); 
				if (parentClass.equals(UIListTable.class))
				{
					Class<?> rowClass = spec.rowClass();
				
					if (UIAnnotations.isOmitted(rowClass))
					{
						Type rowType = type.getActualTypeArguments()[0];
						if (rowType instanceof Class<?>)
						{
							rowClass = (Class<?>) rowType;
						}
						else
						{
							throw new UIPublicAnnotationException(
									"Cannot infer table row type in @UIListTableSpec for field ",
									field,
									". Use rowType parameter to explicitly specify it")
							;
						}
					}
					
					return getSpecInfo(
						field,
						field.getDeclaringClass(),
						rowClass,
						spec			
					);
				}
			}
			else
				parentClass = (Class<?>) parent;
			
			System.out.println(parent);
		}
		
		throw new UIPublicAnnotationException("Cannot apply @UIListTableSpec to field ", field, ". Field type should extend UIListTable");
	}

	/**
	 * Steps run in this order: find or create the table, name it, set the model, then configure
	 * columns, spacing, sorter and selector. The column loop needs the column model to hold a
	 * column for each spec column once the model is set.
	 */
	public void initialize(Object uiObject) throws UIPublicAnnotationException 
	{
		UIListTable table = null;
		
		if (field != null)
		{
			try
			{
				table =	(UIListTable) field.get(uiObject);
				// An empty field is filled with a new table created through the field type's
				// no-argument constructor; the InstantiationException branch reports a type
				// without one.
				if (table == null)
				{
					Class<?> tableClass = field.getType();
					table = (UIListTable) tableClass.newInstance();
					field.set(uiObject, table);
				}
			}
			catch (IllegalArgumentException e) 
			{
				throw new UIPublicAnnotationException("This should not happen: " + e.getMessage());
			} 
			catch (IllegalAccessException e) 
			{
				throw new UIPublicAnnotationException("This should not happen: " + e.getMessage());
			} 
			catch (InstantiationException e) 
			{
				throw new UIPublicAnnotationException("Failed to initialize table field", field, 
						". Default constructor for " + field.getType().getCanonicalName() + " is not defined or accessible"
				);
			}
		}
		else
		{
			table = (UIListTable) uiObject;
		}
		
		// For example, a UI object named "orders" gives an unnamed table the name "orders.table";
		// a table that already has a name keeps it.
		if (Strings.isEmpty(table.getName()) && uiObject instanceof Component)
		{
			String name = ((Component) uiObject).getName();
			if (!Strings.isEmpty(name))
				table.setName(new StringBuilder(name).append(".table").toString());
		}

		UIListTableModelFromSpec tableModel = new UIListTableModelFromSpec(uiObject, this);
		table.setModel(tableModel);
		table.setCellEditorProvider(new UIListTableCellEditorProviderFromSpec(table, uiObject, this));
		TableColumnModel columnModel = table.getColumnModel();

		TableRowSorter sorter = null;
		
		// The sorter is obtained before the column loop so that each column's sortable flag can be
		// set on it, and it is passed back to the table after the loop.
		if (sortable)
		{
			sorter = table.setRowSorter();
		}
		
		for(int i = 0; i < columns.length; i++)
		{
			UIListTableColumnSpecInfo spec = columns[i];
			TableColumn column = columnModel.getColumn(i);
			column.setIdentifier(spec.getId());
			column.setResizable(spec.isResizable());
			
			int width = spec.getWidth();
			
			// A non-negative width pins both the maximum and the minimum, which fixes the column
			// width; a negative width leaves sizing alone.
			if (width >= 0)
			{
				column.setMaxWidth(width); 
				column.setMinWidth(width);
			}
			
			column.setCellRenderer(new UIListTableColumnFromSpec(table, uiObject, spec));
			
			if (sortable)
			{
				sorter.setSortable(i, spec.isSortable());
			}
		}
		
		// Dimension takes width then height, so columnMargin is the horizontal gap and rowMargin
		// the vertical one; when both are zero the table's default spacing is kept.
		if (rowMargin != 0 || columnMargin != 0)
		{
			table.setIntercellSpacing(new Dimension(columnMargin, rowMargin));
		}

		if (sortable)
		{
			table.setRowSorter(sorter);
		}
		
		if (selectable)
		{
			table.setRowSelector(new UIListTableRowSelectorFromSpec(uiObject, this));
		}
	}
	
	/**
	 * Each variant passes one flag per candidate parameter, in parameter order, to MethodVariants;
	 * the candidates here are two Integers.
	 */
	private final static <T> MethodVariants<T> newRowSignatures(Class<T> returnClass)
	{
		return new MethodVariants<T>(returnClass, new Class<?>[] {Integer.class, Integer.class})
			.variant(false, true)
			.variant(false, false)
		;
	}
	
	/**
	 * Candidates are the value class followed by two Integers, with five variants.
	 */
	private final static <T> MethodVariants<T> newRowValueSignatures(Class<T> returnClass, Class<?> valueClass)
	{
		return new MethodVariants<T>(returnClass, new Class<?>[] {valueClass, Integer.class, Integer.class})
			.variant(true, false, true)
			.variant(true, false, false)
			.variant(false, true, true)
			.variant(false, false, true)
			.variant(false, false, false)
		;
	}
	
	/**
	 * Setter candidates are two Integers followed by the new value.
	 */
	private final static <T> MethodVariants<T> newRowSetSignatures(Class<T> returnClass, Class<?> valueClass)
	{
		return new MethodVariants<T>(returnClass, new Class<?>[] {Integer.class, Integer.class, valueClass})
			.variant(false, true, true)
			.variant(false, false, true)
		;
	}
	
	/**
	 * Candidates are the row class followed by two Integers, with four variants.
	 */
	private final static <T> MethodVariants<T> newHolderSignatures(Class<T> returnClass, Class<?> rowClass)
	{
		return new MethodVariants<T>(returnClass, new Class<?>[] {rowClass, Integer.class, Integer.class})
			.variant(true, false, true)
			.variant(true, false, false)
			.variant(false, true, true)
			.variant(false, false, true)
		;
	}
	
	/**
	 * Holder value lookups have four candidates (row class, value class, two Integers) and eleven
	 * variants.
	 */
	private final static <T> MethodVariants<T> newHolderValueSignatures(Class<T> returnClass, Class<?> rowClass, Class<?> valueClass)
	{
		return new MethodVariants<T>(returnClass, new Class<?>[] {rowClass, valueClass, Integer.class, Integer.class})
			.variant(true, true, false, true)
			.variant(true, true, false, false)
			.variant(false, true, true, true)
			.variant(false, true, false, true)
			.variant(false, true, false, false)
			.variant(true, false, true, true)
			.variant(true, false, false, true)
			.variant(true, false, false, false)
			.variant(false, false, true, true)
			.variant(false, false, false, true)
			.variant(false, false, false, false)
		;
	}
	
	/**
	 * Holder setter candidates are the row class, two Integers and the new value, with five
	 * variants.
	 */
	private final static <T> MethodVariants<T> newHolderSetSignatures(Class<T> returnClass, Class<?> rowClass, Class<?> valueClass)
	{
		return new MethodVariants<T>(returnClass, new Class<?>[] {rowClass, Integer.class, Integer.class, valueClass})
			.variant(true, false, true, true)
			.variant(true, false, false, true)
			.variant(false, true, true, true)
			.variant(false, false, true, true)
			.variant(false, false, false, true)
		;
	}
	
	/**
	 * Shared signature for compare methods taking two Objects and returning Integer.
	 */
	private final static MethodVariants<Integer> compareObjectSignature 
		= new MethodVariants<Integer>(Integer.class, false, new Class<?>[] {Object.class, Object.class})
	;
	
	/**
	 * A null or Object column class reuses the shared signature; any other class gets a new one
	 * with two parameters of that class.
	 */
	private final static MethodVariants<Integer> getCompareSignature(Class<?> columnClass)
	{
		if (columnClass == null || columnClass.equals(Object.class))
			return compareObjectSignature;
		return new MethodVariants<Integer>(Integer.class, false, new Class<?>[] {columnClass, columnClass});		
	}

	/**
	 * Rewraps a ReflectionException so the message names the annotation attribute and its string,
	 * for example "Cannot resolve foreground=..." followed by the cause.
	 */
	public static <T> UIItemValueAccessor<T> getAccessor(
		Class<?> holderClass, MethodVariants<T> holderSignatures, 
		Class<?> ItemClass, MethodVariants<T> itemSignatures, 
		String spec, String parameter
	) 
		throws UIPublicAnnotationException
	{
		try
		{
			return UIItemValueAccessor.getAccessor(
				holderClass, holderSignatures, ItemClass, itemSignatures, spec
			);
		}
		catch (ReflectionException exc)
		{
			throw new UIPublicAnnotationException("Cannot resolve " + parameter + "=" + spec + ": " + exc.getMessage(), exc); 
		}
	}
	
	/**
	 * Dumps the field, the classes, the inherited accessors, onSelect and every column; it needs
	 * the columns attached first.
	 */
	public void print(PrintStream stream)
	{
		stream.println("UIListTableSpecInfo {");
		
		if (field != null)
			stream.println(new StringBuilder("field=").append(field.getName()).toString());
		
		stream.println(new StringBuilder("  holderClass=").append(holderClass.getCanonicalName()).toString());
		stream.println(new StringBuilder("  rowClass=").append(rowClass.getCanonicalName()).toString());
		
		super.print(stream, "  ");
		printAccessor(stream, "  ", "onSelect", onSelect);
		
		stream.println("  columns = {");
		for(UIListTableAccessInfo column : columns)
		{
			column.print(stream, "    ");
		}
		stream.println("  }");
		
		stream.println("}");
	}

	/**
	 * The index is not checked, so an out-of-range column throws ArrayIndexOutOfBoundsException.
	 */
	public UIListTableAccessInfo getColumnSpecInfo(int column) 
	{
		return columns[column];
	}
	
	public Class<?> getColumnClass(int column) 
	{
		return columns[column].getColumnClass();
	}

	public String getColumnTitle(int column) 
	{
		return columns[column].getTitle();
	}
	
	public int getColumnCount()
	{
		return columns.length;
	}

	/**
	 * Values come from the column's accessor, with the column index passed through to it.
	 */
	public Object getValueAt(Object holder, Object row, int rowIndex, int columnIndex) 
	{
		return columns[columnIndex].getCellValue(holder, row, rowIndex, columnIndex);
	}

	/**
	 * Does nothing when no onSelect was resolved; the accessor's result is discarded.
	 */
	public void onSelect(Object holder, Object row, Object value, int rowIndex, int columnIndex)
	{
		if (onSelect != null)
			onSelect.getValue(holder, row, value, rowIndex, columnIndex);
	}
}
