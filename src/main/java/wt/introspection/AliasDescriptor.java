package wt.introspection;

import java.beans.PropertyDescriptor;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

/** This class is used to represent attribute columns that are simulated
	from "MapTables" and "LinkTables".  This simulation is achieved by aliasing
	those tables so that they appear as columns to the calling SQL query.
**/
public class AliasDescriptor extends ColumnDescriptor {

	/**
	 * Used only for trace logging in the constructor.
	 */
	private static final Logger logger =
		LogR.getLogger(AliasDescriptor.class.getName());

	/** This is the alias name, the name by which this column will
		appear in the query.
	**/
	private String aliasName;

	/** The alias of the table this column belongs to.
	**/
	private String tableAlias;

	/** This is a reference to the real column descriptor.  Note that this
		is a simulated column.  This object will be used to get the rest
		of the information about this column.
	**/
	private ColumnDescriptor wrappedColumn;

	/**
	 * Leaves every field null. Any getter that delegates to the wrapped column throws until one is
	 * set.
	 */
	protected AliasDescriptor(){}

	public AliasDescriptor(ColumnDescriptor column, String tableAlias) {
		// The alias defaults to the real column's name, so the query sees the original column name
		// unless another is given.
		this(column, column.getName(), column.getColumnName(), tableAlias);
	}
	public AliasDescriptor(ColumnDescriptor column, String name,
			String aliasName, String tableAlias) {

		logger.trace(" Enter AliasDescriptor constructor: " + name);

		this.wrappedColumn = column;
		this.name = name;
		this.aliasName = aliasName;
		this.tableAlias = tableAlias;

		logger.trace(" Exit AliasDescriptor constructor");
	}

	/**
		Returns the column name of the base, non-aliased column

		@return The name of the real column that is being simulated.
	**/
	public String getBaseColumnName() {
		 return wrappedColumn.getBaseColumnName();
	}

	/**
		Returns the column name of the simulated column.

		@return The name of the simulated column.
	**/
	public String getColumnName() {
		 // Returns the alias rather than the wrapped column's name, which is how the simulated
		 // table appears as a column. getBaseColumnName still reaches the real name.
		 return aliasName;
	}

	/**
		Gets the Java type of this column.

		@return The Java type of this column.
	**/
	public String getJavaType() {
		 return wrappedColumn.getJavaType();
	}

	/**
		Returns the length of the column.

		@return The length of the column.
	**/
	public int getLength() {
		 return wrappedColumn.getLength();
	}

	/**
		Gets the SQL type of this column.

		@return The SQL type of this column.
	**/
	public int getSQLType() {
		 return wrappedColumn.getSQLType();
	}

	/**
		Gets the alias of the table used to simulate this column.

		@return The table's alias.
	**/
	public String getTableAlias() {
		 return tableAlias;
	}

	/**
		Gets the size of the table.

		@return The size of the table.
	**/
	public String getTableSize() {
		 return wrappedColumn.getTableSize();
	}

	/**
		Gets the tablespace of the table.

		@return The tablespace name.
	**/
	public String getTableSpaceName() {
		 return wrappedColumn.getTableSpaceName();
	}

	ColumnDescriptor getWrappedColumnDescriptor() {
		return wrappedColumn;
	}

	/**
		Indicates whether this column is indexed.

		@return Whether the column is indexed.
	**/
	public boolean isIndexed() {
		 return wrappedColumn.isIndexed();
	}

	/**
		Indicates whether the column is required.

		@return Whether the column is required.
	**/
	public boolean isRequired() {
		 return wrappedColumn.isRequired();
	}

	/**
		Indicates whether the column is used as a unique key.

		@return Whether the column is unique.
	**/
	public boolean isUnique() {
		 return wrappedColumn.isUnique();
	}

	/**
		Can the column be updated?

		@return Can the column be updated?
	**/
	public boolean isUpdatable() {
		 return wrappedColumn.isUpdatable();
	}

	/**
		Returns the PropertyDescriptor of the wrapped column.
	**/
	public PropertyDescriptor getPropertyDescriptor(){
		return wrappedColumn.getPropertyDescriptor();
	}

	void setPropertyDescriptor( PropertyDescriptor pd ){
		// Writes through to the wrapped descriptor, so every alias sharing that column sees the
		// change.
		wrappedColumn.setPropertyDescriptor(pd);
	}
}
