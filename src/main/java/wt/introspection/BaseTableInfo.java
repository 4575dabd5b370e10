package wt.introspection;

import java.beans.PropertyDescriptor;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.UserMessage;
import wt.util.WTStringUtilities;

/**
 * Almost every class uses this object to describe the basic table information for this particular class.
 *<BR><BR>
 * This object contains the following table & column information:
 *<BR>
 * - tablename - tablespace - table size - index tablespace -
 * composite indices - composite uniques - columns.
 *<BR>
 **/

public class BaseTableInfo extends TableInfo implements Externalizable {

  /** Used for implementing Externalizable by keeping track of the version.
    **/
  public static final long externalizationVersionUID = 1999050400l;
  static final long serialVersionUID=1l;

  private String absoluteDir = null;

  private static final Logger logger = LogR.getLogger(BaseTableInfo.class.getName());

  /** The name of the resource file for error messages.
		Used in IntrospectionException to find exception resource bundle.
		@see wt.introspection.WTIntrospectionException
  **/
  private static final String RESOURCE =
    "wt.introspection.introspectionResource";

  /** The tablespace name of the table.
    **/
  private String tableSpaceName;

  /** The table size.
    **/
	private String tableSize;

  /** The index tablespace name.
    **/
  private String indexTableSpaceName;

  /** The raw string for Composite indices, before comma checking has been performed.
    **/
  private String[] compositeIndexString;

  /** The raw string for Composite Uniques, before comma checking has been performed.
    **/
  private String[] compositeUniqueString;

  /** The accumulated column names of each Composite Index.
    **/
  private transient String[][] compositeIndices;

  /** The accumulated column names of each Composite Unique.
    **/
  private transient String[][] compositeUniques;

  /** Used to keep track of the ancestor Composite Indices that have been replaced by this class's Composite Index.
    **/
  private transient String[][] replacedCompositeIndices;

  /** Used to keep track of the ancestor Composite Uniques that have been replaced by this class's Composite Unique.
    **/
  private transient String[][] replacedCompositeUniques;

  /** The accumulated columns, keyed by attribute name.
    **/
  private transient TreeMap columnTable;

  /** The columns for this class.
    **/
  protected ColumnDescriptor[] myColumns;

  /** A list of columns that are Composite Attributes.  These will comprise the Columns.
    **/
  private Map<String,List<ColumnDescriptor>> myComposites;

  public BaseTableInfo(){
  }

  /**
   * Create a BaseTableInfo instance.
   * @param tablename the tablename associated with the entity.
   * @param tableSpaceName the tablespace in which the tablename belongs.
   * @param tableSize the size value assigned to tablespace underlying the tablename.
   * @param indexTableSpaceName the index tablespace name.
   * @param compositeIndexString the index definitions as a string.
   * @param compositeUniqueString the unique index definitions as a string.
   * @param myColumns the column definitions.
   * @param myComposites the composite attributes for the entity.
   *
   */
	public BaseTableInfo( String tablename,
												String tableSpaceName,
												String tableSize,
												String indexTableSpaceName,
												String[] compositeIndexString,
												String[] compositeUniqueString,
												ColumnDescriptor[] myColumns,
												Map<String,List<ColumnDescriptor>> myComposites){

    super( tablename );

		//empty names are stored as null
    this.indexTableSpaceName = (indexTableSpaceName != null &&
																indexTableSpaceName.length() != 0) ?
																indexTableSpaceName : null;

		//empty names are stored as null
    this.tableSpaceName = (tableSpaceName != null &&
														tableSpaceName.length() != 0) ? tableSpaceName : null;

    this.tableSize = tableSize;

    this.compositeIndexString = compositeIndexString;

    this.compositeUniqueString = compositeUniqueString;

    this.myColumns = myColumns;

    this.myComposites = myComposites;
  }

  /**
		Finds columns belonging to this class, its composites, superclasses and interfaces
		@exception wt.introspection.WTIntrospectionException
   **/
  protected synchronized void accumulateColumns() throws WTIntrospectionException {
		boolean tuple = false;
		ColumnDescriptor[] tempColumns = null;
		//columns is the object and tempColumns is the local one.
		//columns is only assigned once tempColumns is fully built,
		//so columns is never a "partial" copy of the true columns.

		if ( columns == null ){
			try {
				logger.debug( "Accumulating " + "Columns" +
									" for " + getTablename() );

					//handle composites
					//flatten the composite columns out into myColumns.
					logger.debug( owner.getClassname() + " has " + this.myComposites.size() + " composites" );
					logger.debug( owner.getClassname() + "'s myColumns has " + this.myColumns.length + " entries." );
					for ( Map.Entry<String,List<ColumnDescriptor>> entry : myComposites.entrySet() ){
						String className = entry.getKey();
						for ( ColumnDescriptor descriptor : entry.getValue() ){
							logger.debug( "Accumulating " + "Columns" + " from composite " + className );
							//Get the real composite class's BaseTableInfo, won't have composite attributes but knows the whole table.
							BaseTableInfo CompINFO = WTIntrospector.getClassInfo(className,
									absoluteDir).getDatabaseInfo().getBaseTableInfo();
							int len = descriptor.getLength();
							String tag = "";
							String tag2 = "";
							// Array-valued composites are expanded once per slot, counting down
							// from the last slot. Each pass prepends the composite's columns, so
							// after the loop the slots sit in ascending order at the front. For a
							// composite "x" with length 2 whose table holds "a" mapped to column
							// "A", this produces "x[0].a" with column "A_0X" and "x[1].a" with
							// column "A_1X", where "X" is the composite's column name.
							for ( int i = len - 1; i >= 0; i-- ){
								if ( len > 1 ){
									tag = "[" + i + ']';
									tag2 = "_" + i;
								}

								//Add the base table attributes in front of myColumns.
								int localBase = myColumns.length;
								this.myColumns = addInfoCols( this.myColumns, CompINFO );
								//tag is for array numbering and tag2 is for underscore numbering.
								//Now rename the added columns in myColumns
								for ( int j = 0; j < (myColumns.length - localBase); j++ ){
									logger.debug("   Column " + myColumns[j].getName() );
									myColumns[j] = (ColumnDescriptor)myColumns[j].clone();
									myColumns[j].setName( (descriptor.getName() + tag + "." + myColumns[j].getName()).intern() );
									myColumns[j].setColumnName( (myColumns[j].getColumnName() + tag2 + descriptor.getColumnName()).intern() );
								} // for ( int j =...

								logger.debug( owner.getClassname() + "'s myColumns has " + this.myColumns.length + " entries." );
							}
						}
					}

				// Copy array into a TreeMap
				columnTable = new TreeMap();
				for (int i = 0; i < this.myColumns.length; i++){
					// Column names longer than 28 characters are cut to their first 28 characters.
					// Two long names that share those 28 characters end up with the same column
					// name.
					if (this.myColumns[i].getColumnName().length() > COLUMN_NAME_MAX_LENGTH){
						logger.debug(myColumns[i].getColumnName() + " exceeds max length, name being truncated to " + COLUMN_NAME_MAX_LENGTH);
						myColumns[i].setColumnName(myColumns[i].getColumnName().substring(0,COLUMN_NAME_MAX_LENGTH));
					}
					// Keyed by attribute name, so an inherited column added later with the same
					// name replaces this entry.
					columnTable.put( this.myColumns[i].getName(), this.myColumns[i] );
				}

				//handle inherited columns
				if ( owner.haveParentClass() )
				{
					wt.introspection.ClassInfo parentClassInfo =
						WTIntrospector.getClassInfo( owner.getParentClassname(), absoluteDir );
					// Parent columns overwrite entries with the same attribute name. If the
					// existing entry has a default value, the two are merged first so that default
					// is kept.
					columnTable = addInfoCols( columnTable,
						parentClassInfo.getDatabaseInfo().getBaseTableInfo() );
				}

				//handle columns inherited from interfaces
				String[] interfaces = owner.getInterfaces();
				for ( int i = 0; i < interfaces.length; i++ )
				{
					wt.introspection.ClassInfo ifaceInfo =
						WTIntrospector.getClassInfo( interfaces[i], absoluteDir );
					columnTable = addInfoCols( columnTable,
						ifaceInfo.getDatabaseInfo().getBaseTableInfo() );
				}

				//handle object references foreign key linking
				handleForeignKeyLink();

				//rebuild array from columnTable;
				tempColumns = new ColumnDescriptor[columnTable.size()];
				int page = 0;
				Iterator iterator = columnTable.values().iterator();
				while ( iterator.hasNext() ) {
					tempColumns[page++] = (ColumnDescriptor)iterator.next();
				}

				tuple = true;
			}

			finally{
				// Publishes the fully built array only when the try block ran to completion and no
				// other call has already set it. On an exception the field stays null, so the next
				// call rebuilds from scratch and never sees a partial copy.
				if ( tuple && columns == null ) columns = tempColumns;
			}
    }
  }//end accumulateColumns()


  //here the interpretation concerning a CompositeUnique and CompositeIndex is the following:
  //1) If a CompositeUnique or CompositeIndex starts with a '+' then it is ADDED to the existing set.
  //2) If there is no '+' then said CompositeUnique or CompositeIndex REPLACES that from
  //   the superclass
  //ie.  compIndex = [A,B].  If sub class has compIndexString = +[C] then compIndex = [A,B,C], but if
  //     no '+' then compIndex = [C].
  private void accumulateCompositeIndices() throws WTIntrospectionException{

    String[][] tempCompositeIndices;
    String[][] tempReplacedCompositeIndices;

    if ( this.compositeIndices == null )
    {
      tempCompositeIndices = new String[compositeIndexString.length][];
      tempReplacedCompositeIndices = new String[compositeIndexString.length][];

        //get the compositeIndices from the superclasses
        for ( int i = 0; i < this.compositeIndexString.length; i++ )
        {
          ArrayList parentIndices = new ArrayList();
          ArrayList parentReplacedIndices = new ArrayList();
          ArrayList pITR = null;

          // A leading "+" keeps the ancestors' columns for this position and appends to them.
          // Without it, the ancestors' columns are only recorded as replaced. For example, parent
          // [A,B] with "+C" gives [A,B,C], while plain "C" gives [C] and records [A,B] as
          // replaced.
          if ( compositeIndexString[i].startsWith("+") )
            pITR = parentIndices; //keep from superclass
          else
            pITR = parentReplacedIndices; //replaced

          //get the composite indices from the superclass
          if ( owner.haveParentClass() )
          {
            wt.introspection.ClassInfo parentClassInfo =
              WTIntrospector.getClassInfo(
                owner.getParentClassname(), absoluteDir );

            addInfoUniques( pITR,
              parentClassInfo.getDatabaseInfo().getBaseTableInfo().getCompositeIndices(), i );
          }

          //get the composite indices from the interfaces
          String[] interfaces = owner.getInterfaces();
          for ( int j = 0; j < interfaces.length; j++ )
          {
            wt.introspection.ClassInfo ifaceInfo =
              WTIntrospector.getClassInfo( interfaces[j], absoluteDir );

            addInfoUniques( pITR,
              ifaceInfo.getDatabaseInfo().getBaseTableInfo().getCompositeIndices(), i );
          }


          //parse the Composite Index into column names
          parseToUnique( parentIndices , compositeIndexString[i], "+" );

          tempCompositeIndices[i] = new String[parentIndices.size()];
          tempReplacedCompositeIndices[i] = new String[parentReplacedIndices.size()];

          if ( tempCompositeIndices[i].length > 0 ) {
            parentIndices.toArray( tempCompositeIndices[i] );
          }

          if ( tempReplacedCompositeIndices[i].length > 0 ) {
            parentReplacedIndices.toArray( tempReplacedCompositeIndices[i] );
            // The replacement warning is only printed outside runtime mode.
            if ( ClassInfo.RUNTIME_MODE == false )
            {
              UserMessage.send( "Warning: " + owner.getClassname() + " replaced ancestor's CompositeIndex[" + (i+1) + "]" );
              UserMessage.sendWithoutLineBreak( "         " + tempReplacedCompositeIndices[i][0] );
              for ( int j = 1; j < tempReplacedCompositeIndices[i].length; j++ )
                UserMessage.sendWithoutLineBreak( " + " + tempReplacedCompositeIndices[i][j] );
              UserMessage.send( "" );
            }

          }

        }

        // Checked again before assigning so that a value already set stays in place. The arrays
        // are always assigned as a whole, never one slot at a time.
        if ( this.compositeIndices == null ) {
          compositeIndices = tempCompositeIndices;
        }

        if ( this.replacedCompositeIndices == null ) {
          replacedCompositeIndices = tempReplacedCompositeIndices;
        }
    }
  }

  /**
		Gets all of the composite unique information
		@exception wt.introspection.WTIntrospectionException
   **/
  private void accumulateCompositeUniques() throws WTIntrospectionException{
    String[][] tempCompositeUniques;
    String[][] tempReplacedCompositeUniques;

    if ( this.compositeUniques == null )
    {
      // Mirrors accumulateCompositeIndices, applying the same "+" add-or-replace rule to uniques.
      tempCompositeUniques = new String[compositeUniqueString.length][];
      tempReplacedCompositeUniques = new String[compositeUniqueString.length][];

        //get the compositeUniques from the superclasses
        for ( int i = 0; i < this.compositeUniqueString.length; i++ )
        {
          ArrayList parentUniques = new ArrayList();
          ArrayList parentReplacedUniques = new ArrayList();
          ArrayList pITR = null;

          if ( compositeUniqueString[i].startsWith("+") )
            pITR = parentUniques; //keep from superclass
          else
            pITR = parentReplacedUniques; //replaced

          //get the composite uniques from the superclass
          if ( owner.haveParentClass() )
          {
            wt.introspection.ClassInfo parentClassInfo =
              WTIntrospector.getClassInfo(
                owner.getParentClassname(), absoluteDir );

            addInfoUniques( pITR,
              parentClassInfo.getDatabaseInfo().getBaseTableInfo().getCompositeUniques(), i );
          }

          //get the composite uniques from the interfaces
          String[] interfaces = owner.getInterfaces();
          for ( int j = 0; j < interfaces.length; j++ )
          {
            wt.introspection.ClassInfo ifaceInfo =
              WTIntrospector.getClassInfo( interfaces[j], absoluteDir );

            addInfoUniques( pITR,
              ifaceInfo.getDatabaseInfo().getBaseTableInfo().getCompositeUniques(), i );
          }


          //parse the Composite Unique into column names

          parseToUnique( parentUniques , compositeUniqueString[i], "+" );

          tempCompositeUniques[i] = new String[parentUniques.size()];
          tempReplacedCompositeUniques[i] = new String[parentReplacedUniques.size()];

          if ( tempCompositeUniques[i].length > 0 ) {
            parentUniques.toArray( tempCompositeUniques[i] );
          }

          if ( tempReplacedCompositeUniques[i].length > 0 ) {
            parentReplacedUniques.toArray( tempReplacedCompositeUniques[i] );
            if ( ClassInfo.RUNTIME_MODE == false )
            {
              UserMessage.send( "Warning: " + owner.getClassname() + " replaced ancestor's CompositeUnique[" + (i+1) + "]" );
              UserMessage.sendWithoutLineBreak( "         " + tempReplacedCompositeUniques[i][0] );
              for ( int j = 1; j < tempReplacedCompositeUniques[i].length; j++ )
                UserMessage.sendWithoutLineBreak( " + " + tempReplacedCompositeUniques[i][j] );
              UserMessage.send( "" );
            }

          }

        }

        if ( this.compositeUniques == null ) {
          compositeUniques = tempCompositeUniques;
        }

        if ( this.replacedCompositeUniques == null ) {
          replacedCompositeUniques = tempReplacedCompositeUniques;
        }
    }
  }

  //returns the columns of BaseTable followed by dest
  private ColumnDescriptor[] addInfoCols( ColumnDescriptor[] dest,
                                          BaseTableInfo BaseTable )
    throws WTIntrospectionException
  {

           ColumnDescriptor[] srcCols = BaseTable.getColumnDescriptors();

           //copy the superclasses... then the subclasses.
           ColumnDescriptor[] extendedTuples = new ColumnDescriptor[ srcCols.length + dest.length ];
        System.arraycopy(srcCols, 0, extendedTuples, 0, srcCols.length);
        System.arraycopy(dest, 0, extendedTuples, srcCols.length, dest.length);

        return extendedTuples;
  }

  private TreeMap addInfoCols( TreeMap dest,
                               BaseTableInfo BaseTable )
    throws WTIntrospectionException{

    //makes sure the columns of BaseTable are accumulated
    BaseTable.getColumnDescriptors();

    if ( dest == null ){
      // The first table is copied rather than shared, so later puts do not change the other
      // class's map.
      dest = new TreeMap( BaseTable.columnTable );
    }
    else{
      for ( int i = 0; i < BaseTable.columns.length; i++ ){
        ColumnDescriptor column = BaseTable.columns[i];
        ColumnDescriptor prevCol = (ColumnDescriptor)dest.get( column.getName() );

        if ( prevCol != null && prevCol.getDefaultValue() != null ){
          //be sure to copy any default value, differences, etc.
          column = ColumnDescriptor.merge( column, prevCol );
        }
        dest.put( column.getName(), column );
      }
    }

    return dest;
  }

  //adds the column names of the composite entry at pos to dest, skipping duplicates
  private void addInfoUniques( ArrayList dest,
                               String[][] source,
                                        int pos )
          throws WTIntrospectionException{
    String col;
    // An ancestor that declares fewer composites than pos adds nothing for this position. Column
    // names already in dest are skipped, so order of first appearance is kept.
    if ( source.length > pos ){
      col = "";
      for ( int i = 0; i < source[pos].length; i++ ){
        col = source[pos][i];
        if ( !dest.contains( col ) )
          dest.add( col );
      }
    }
  }

  /**
		Returns the ColumnDescriptor identified by the parameter.
		@return ColumnDescriptor
		@exception wt.introspection.WTIntrospectionException
   **/
  public ColumnDescriptor getColumnDescriptorByColumn(String column) throws WTIntrospectionException {
    ColumnDescriptor[] descriptor = this.getColumnDescriptors();
    for(int i = 0; i < descriptor.length; i++) {
      // This is a linear search by database column name, not by attribute name. A null column
      // throws NullPointerException here unless there are no descriptors.
      if( column.equals( descriptor[i].getColumnName() )) {
        return descriptor[i];
      }
    }
        //throw exception if no column descriptor exists for the column name it received.
    Object args[] = {
      column == null ? "null" : column,
      this.owner.getClassname() + " --> " + this.getTablename()
    };
    throw new WTIntrospectionException( RESOURCE, "2", args );
  }

  /**
		Returns the ColumnDescriptor identified by the parameter.
		@return ColumnDescriptor
		@exception wt.introspection.WTIntrospectionException
   **/
  public ColumnDescriptor getColumnDescriptor(String column) throws WTIntrospectionException {
    if ( this.columns == null )
      this.getColumnDescriptors();
    ColumnDescriptor col;
    if ( column != null ) {
      // Looks up by attribute name. Both a null name and an unknown name end in the same
      // exception.
      col = (ColumnDescriptor)columnTable.get( column );
      if ( col != null ) {
        return col;
      }
    }

    //throw exception if no column descriptor exists for the column name it received.
    Object args[] = {
      column == null ? "null" : column,
      this.owner.getClassname() + " --> " + this.getTablename()
    };
    throw new WTIntrospectionException( RESOURCE, "2", args );
  }

  private String getColumnName( String compName ) throws WTIntrospectionException {
    String queryName = compName;
    try {
      return getColumnDescriptor( compName ).getColumnName();
    }
    catch ( WTIntrospectionException wte ) {
      //child attribute....
      try {
        PropertyDescriptor pd = owner.getPropertyDescriptor( compName );
        queryName = (String)pd.getValue("QueryName");
      }
      catch ( WTIntrospectionException notFound ) {
      }
      return getColumnDescriptor( queryName ).getColumnName();
    }
  }

  /**
		Returns an Array of all Composite Indices
   **/
  public String[][] getCompositeIndices() throws WTIntrospectionException{
    if ( compositeIndices == null ){

      long startTime = System.currentTimeMillis();

      accumulateCompositeIndices();

      long stopTime = System.currentTimeMillis();
      // Integer division, so any run shorter than one second is logged as 0.
      long seconds = (stopTime - startTime) / 1000;
      logger.debug("Accumulate Index Columns Execution Time = " + seconds + " Seconds");
    }

    return compositeIndices;

  }

  /**
		Returns an Array of all Composite Uniques (i.e. Unique Identifiers)
   **/
  public String[][] getCompositeUniques() throws WTIntrospectionException{

    if ( compositeUniques == null ){

      long startTime = System.currentTimeMillis();

      accumulateCompositeUniques();

      long stopTime = System.currentTimeMillis();
      long seconds = (stopTime - startTime) / 1000;
      logger.debug("Accumulate Uniqueness Constraint Columns Execution Time = " + seconds + " Seconds");
    }

    return compositeUniques;
  }

  /**
		Returns an array of all the replaced Composite Indices
		@exception wt.introspection.WTIntrospectionException
  **/
  public String[][] getReplacedCompositeIndices() throws WTIntrospectionException{
    if ( replacedCompositeIndices == null ){

      long startTime = System.currentTimeMillis();

      accumulateCompositeIndices();

      long stopTime = System.currentTimeMillis();
      long seconds = (stopTime - startTime) / 1000;
      logger.debug("Accumulate Index Columns Execution Time = " + seconds + " Seconds");
    }

    return replacedCompositeIndices;

  }

  /**
		Returns an array of all the replaced Composite Uniques
		@exception wt.introspection.WTIntrospectionException
   **/
  public String[][] getReplacedCompositeUniques() throws WTIntrospectionException{

    if ( replacedCompositeUniques == null ){

      long startTime = System.currentTimeMillis();

      accumulateCompositeUniques();

      long stopTime = System.currentTimeMillis();
      long seconds = (stopTime - startTime) / 1000;
      logger.debug("Accumulate Uniqueness Constraint Columns Execution Time = " + seconds + " Seconds");
    }

    return replacedCompositeUniques;
  }

  /**
		Returns the name of the index tablespace
		@return String
   **/
  public String getIndexTableSpaceName(){
    return indexTableSpaceName;
  }

  /**
		Returns the table size
		@return String
   **/
  public String getTableSize(){
    return tableSize;
  }

  /**
		Returns the name of the tablespace
		@return String
   **/
  public String getTableSpaceName(){
    return tableSpaceName;
  }

  /**
		Augments the BaseTable with the foreign key columns representing
		link object references in the object store.
		@exception wt.introspection.WTIntrospectionException
   **/
  private void handleForeignKeyLink() throws WTIntrospectionException{
    // Only applies to link classes that are neither link tables nor derived.
    if ( !(owner instanceof LinkInfo )
         || ((LinkInfo)owner).isLinkTable()
         || ((LinkInfo)owner).isDerived() )
      return; //not LinkClassInfo
    String roleobjectref;
    String nullroleobjectref;
    String refName = ((LinkInfo)owner).getReferenceName();
    String refType = ((LinkInfo)owner).getReferenceType();
    ClassInfo ref;
    // The reference sits on the role opposite the named one. Its columns are copied from the
    // entries of the other role, which would otherwise go unused.
    if ( ((LinkInfo)owner).getRoleA().getName().equals(refName) )
    {
      ref = ((LinkInfo)owner).getRoleB().getValidClassInfo ();
      roleobjectref = "roleBObjectRef";
      nullroleobjectref = "roleAObjectRef";
    }
    else
    {
      ref = ((LinkInfo)owner).getRoleA().getValidClassInfo ();
      roleobjectref = "roleAObjectRef";
      nullroleobjectref = "roleBObjectRef";
    }

    //get the reference type's columns
    ClassInfo refTypeClassInfo = WTIntrospector.getClassInfo( refType );
    BaseTableInfo refBaseTable =
      refTypeClassInfo.getDatabaseInfo().getBaseTableInfo();
    ColumnDescriptor[] refTypeOICols =  refBaseTable.getColumnDescriptors();

    ColumnDescriptor tColumn = null;
    ColumnDescriptor tClone = null;
    ColumnDescriptor refCol = null;
    for ( int i = 0; i < refTypeOICols.length; i++ ){
      //find table field in my class's attributes
      tColumn = (ColumnDescriptor)columnTable.get( nullroleobjectref + '.' + refTypeOICols[i].getName() );
      if ( tColumn != null )
      {
        //clone... I don't want to touch the original, new table.
        tClone = (ColumnDescriptor)tColumn.clone();
        refCol = ref.getDatabaseInfo().getBaseTableInfo().getColumnDescriptor(
          refName + "Reference" + '.' + refTypeOICols[i].getName() );
        tClone.setColumnName( refCol.getColumnName() );
        columnTable.put( tClone.getName(), tClone );
      }
      else break; //won't find one, break out of loop
    }

    //handle the classname
    String refInternalName = roleobjectref + '.' + "key.classname";
    // Assumes the role's "key.classname" entry exists. If it is absent, clone() throws
    // NullPointerException.
    tColumn = (ColumnDescriptor)columnTable.get( refInternalName );
    tClone = (ColumnDescriptor)tColumn.clone();
    refCol = ref.getDatabaseInfo().getBaseTableInfo().getColumnDescriptor(
      "thePersistInfo.theObjectIdentifier.classname" );

    tClone.setColumnName( refCol.getColumnName() );

    //replace in columnTable with an alias
    columnTable.put( tClone.getName(), new AliasDescriptor(
      tClone,
      tClone.getName(),
      "l" + tClone.getColumnName(), //alias column name is prefixed with "l"
      this.getTablename() ) );

    //do the same for the id
    refInternalName = roleobjectref + '.' + "key.id";
    tColumn = (ColumnDescriptor)columnTable.get( refInternalName );
    tClone = (ColumnDescriptor)tColumn.clone();
    refCol = ref.getDatabaseInfo().getBaseTableInfo().getColumnDescriptor(
      "thePersistInfo.theObjectIdentifier.id" );

    tClone.setColumnName( refCol.getColumnName() );

    //replace in columnTable with an alias
    columnTable.put( tClone.getName(), new AliasDescriptor(
      tClone,
      tClone.getName(),
      "l" + tClone.getColumnName(), //alias column name is prefixed with "l"
      this.getTablename() ) );
  }

  boolean isaComposite( String compName ) throws WTIntrospectionException {
    // The trailing '.' makes a match require the composite prefix itself, so "ab" does not match a
    // column named "abc.x".
    compName += '.';
    int len = 0;
    getColumnDescriptors();
    len = columns.length;
    for ( int i = 0; i < len; i++ ){
      logger.debug("   Column " + columns[i].getName() );
      if ( columns[i].getName().startsWith( compName) )
        return true;
    }
    return false;
  }

  //this is for class attribute function elements
  private String parseElement( String e ){
    StringTokenizer st = new StringTokenizer( e, "(), " );
    int len = st.countTokens();
    String el = "";
    String realColName = "";
    String parsedStr = e;
    // Every token is examined. Each replacement is applied to parsedStr, so all
    // substitutions accumulate in parsedStr.
    for ( int i = 0; i < len; i++ ){
      el = st.nextToken().trim();
      try {
        //check if is a column....
        //Might be a class attribute name
        if ( !WTIntrospector.isDatastoreKeyword( el ) )
          realColName = getColumnName( el );
        else realColName = el;
      }
      catch ( WTIntrospectionException wte ){
        realColName = el;
      }
      if ( !el.equals(realColName) )
        parsedStr = WTStringUtilities.replace( parsedStr, el, realColName );
    }
    return parsedStr;
  }//end parseElement()

  private void parseToUnique( ArrayList dest,
                               String src,
                               String delim ) throws WTIntrospectionException{

    StringTokenizer st = new StringTokenizer( src, delim );
    int len = st.countTokens();
    String el;
    for ( int i = 0; i < len; i++ ){
      el = st.nextToken();
      el = el.trim();
      // Functions and keywords are rewritten inside, and anything else must resolve to a column.
      // An unknown plain name throws and aborts the whole accumulation.
      if ( WTIntrospector.isFunction(el) || WTIntrospector.isDatastoreKeyword( el ) ){
        el = parseElement( el );
      }
      else{
        //might be a column name... check this!
        el = getColumnName( el );
      }

      if ( !dest.contains( el ) ) {
        dest.add( el );
      }
    }
  }

  /** Used for Externalization.
    * @param in ObjectInput
    * @throws IOException Could not read the stream.
    * @throws ClassNotFoundException Could not find a class.
  **/
	public void readExternal(ObjectInput in) throws IOException,
		ClassNotFoundException {
    // The version number is read and discarded without being checked.
    in.readLong();
    tableSpaceName = (String)in.readObject();
    tableSize = (String)in.readObject();
    indexTableSpaceName = (String)in.readObject();
    String[] ci = (String[])in.readObject();
    int len = ci.length;
    compositeIndexString = new String[len];
    for ( int i = 0; i < len; i++ ){
      compositeIndexString[i] = ci[i].intern();
    }
    String[] cu = (String[])in.readObject();
    len = cu.length;
    compositeUniqueString = new String[len];
    for ( int i = 0; i < len; i++ ){
      compositeUniqueString[i] = cu[i].intern();
    }
    myColumns = (ColumnDescriptor[])in.readObject();
    myComposites = (Map<String,List<ColumnDescriptor>>) in.readObject();
    if ( tableSpaceName != null ){ tableSpaceName = tableSpaceName.intern(); }
    if ( tableSize != null ){ tableSize = tableSize.intern(); }
    if ( indexTableSpaceName != null ){ indexTableSpaceName = indexTableSpaceName.intern(); }
    // Field order here must match writeExternal exactly. The superclass fields come last, and
    // owner is set only after they are read.
    super.readExternal(in);
    //handle ownerclassInfo for owned attributes
    for ( int i = 0; i < myColumns.length; i++ ){
      // Done after super.readExternal so that owner is available.
      myColumns[i].setOwnerClassInfo( owner );
    }
  }

	void setAbsoluteDir( String absDir ){
		absoluteDir = absDir;
	}
	public void writeExternal(ObjectOutput out) throws IOException {
    out.writeLong(externalizationVersionUID);
    out.writeObject( tableSpaceName );
    out.writeObject( tableSize );
    out.writeObject(indexTableSpaceName);
    out.writeObject(compositeIndexString);

    out.writeObject(compositeUniqueString);

    out.writeObject( myColumns );
    out.writeObject( myComposites );
    super.writeExternal(out);
  }

}
