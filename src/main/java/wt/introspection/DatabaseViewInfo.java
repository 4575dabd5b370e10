/*
 * Builds a database view for an owner class by joining its base table with the tables reached
 * through its auto-navigate roles. Each joined table gets a letter alias, its columns are wrapped
 * as AliasDescriptors and join criteria are recorded between table "A" and each target. A target
 * that has its own view is inlined recursively by prefixing that view's aliases, columns and
 * criteria. Classes, aliases, criteria and columns are computed lazily on the first getter call. A
 * static recursion trail, locked for the whole walk, stops a nested view from recursing back into
 * an owner already being expanded.
 */
package wt.introspection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.log4j.Logger;

import wt.log4j.LogR;

/**
 * DatabaseViewInfo is a custom view of the indexed tables, containing columns,
 * column aliases and criteria as instances of their appropriate
 * descriptor classes.
 */
public class DatabaseViewInfo extends TableInfo implements java.io.Serializable {

  // Attributes of class DatabaseViewInfo.
  
  public static final long externalizationVersionUID = 1999050400L;
  
  static final long serialVersionUID = 1L;
  /**
   * An alias is the letter at index classes.size() when a role is reached: the owner is "A" and
   * the first plain target is "B". An inlined view with two classes advances the count by two, so
   * the next role's alias skips a letter.
   */
  private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; // letters used for table aliases
  private static final Logger logger = LogR.getLogger(AliasDescriptor.class.getName());
  private static final String RESOURCE = "wt.introspection.introspectionResource";

  /**
   * These fields are transient and filled lazily, so a deserialized instance recomputes them on
   * first use. The volatile modifier publishes each finished array to other threads.
   */
  private transient volatile String[] classnames;
  private transient volatile String[] atables;
  private transient volatile ClassInfo[] classes;
  private transient volatile CriteriaDescriptor[] criteria;

  private transient TreeMap aliasNameMap;

  //Classes we've already processed in the recursion, so we don't get caught in a loop
  private static ArrayList recursionTrail = new ArrayList();

  public DatabaseViewInfo() {
    super();
  }

  //TableName is view name in this case
  public DatabaseViewInfo(String tableName) {
    super(tableName);
  }

  /**
   * Puts the owner first, then adds each auto-navigate role's target class, or every class of the
   * target's own view when it has one. This yields the same class order that accumulateColumns
   * produces.
   */
  protected void accumulateClasses() throws WTIntrospectionException {
    if (classes == null) {

      RoleDescriptor[] rda = owner.getOtherSideRoles();
      ArrayList myClasses = new ArrayList();
      myClasses.add(owner); //add ourselves
      // The lock is on a static list, so view expansion is serialized across all instances and
      // threads while the trail is in use.
      synchronized (recursionTrail) {
      for (int i = 0; i < rda.length; i++) {
        if (rda[i].isAutoNavigate()) {
          logger.debug("  Accumulating Columns from role: "+rda[i]);
          logger.debug("  "+recursionTrail);
          ClassInfo cor = rda[i].getValidClassInfo();
          // The target is inlined only if it has a view and is not already on the trail. Otherwise
          // it is added as a single class.
          if ( (!recursionTrail.contains(cor)) && ( cor.getDatabaseInfo().getViewInfo() != null ) ) {
            // Adding and removing in try/finally keeps the trail balanced even when the nested
            // expansion throws.
            recursionTrail.add(owner);
            try {
              ClassInfo[] classes = cor.getDatabaseInfo().getViewInfo().getClasses();
              addArrayToVector(myClasses, classes);
            } finally {
              recursionTrail.remove(owner);
            }
          } else {
            myClasses.add(cor);
          }
        }
      }
      }
      ClassInfo[] result = new ClassInfo[myClasses.size()];
      myClasses.toArray(result);
      // Assigns only if still null, so an array already published by another thread is kept.
      if (classes == null) {
        classes = result;
      }
    }
  }

  protected void accumulateColumns() throws WTIntrospectionException {
    // If any one of the four results is missing, all of them are rebuilt together, so they always
    // describe the same alias layout.
    if ( (columns == null) || (classes == null) || (criteria == null) || (atables == null) ) {
      logger.debug("Accumulating Columns for "+getTablename());
      ColumnDescriptor[] myCols = owner.getDatabaseInfo().getBaseTableInfo().getColumnDescriptors();
      RoleDescriptor[] rda = owner.getOtherSideRoles();

      ArrayList aliasedCols = new ArrayList();
      ArrayList classes = new ArrayList();
      ArrayList aliases = new ArrayList();
      ArrayList criterion = new ArrayList();

      classes.add(owner);
      aliases.add("A");

      for (int i = 0; i < myCols.length; i++) {
        // The owner's base-table columns keep their names and are tied to alias "A".
        aliasedCols.add(new AliasDescriptor(myCols[i], "A"));
      }
      synchronized (recursionTrail) {
      for (int i = 0; i < rda.length; i++) {
        if (rda[i].isAutoNavigate()) {
          logger.debug("Accumulating Columns from role: "+rda[i]);
          ClassInfo cor = rda[i].getValidClassInfo();
          DatabaseInfo dbir = cor.getDatabaseInfo();

          String refRole = rda[i].getName();
          int classNumber = classes.size();
          String alias = String.valueOf(ALPHABET.charAt(classNumber));

          // This branch inlines a nested view instead of joining only the target's base table.
          if ( (!recursionTrail.contains(cor)) && ( dbir.getViewInfo() != null) ) {
            recursionTrail.add(owner);
            try {

            ColumnDescriptor[] otherCols = dbir.getViewInfo().getColumnDescriptors();
            ClassInfo[] otherClasses = dbir.getViewInfo().getClasses();
            addArrayToVector(classes, otherClasses);

            String[] otherAliases = dbir.getViewInfo().getTableAliases();
            for (int j = 0; j < otherAliases.length; j++) {
              // The nested view's aliases are prefixed. For example, aliases "A" and "B" reached
              // through alias "C" become "CA" and "CB".
              aliases.add( (alias+otherAliases[j]));
            }
            CriteriaDescriptor[] otherCriterion = dbir.getViewInfo().getCriterion();

            // The join goes to the nested view's own owner table, which is "A" inside that view
            // and therefore alias + "A" here.
            addCriteria(criterion, (alias + "A"), rda[i], dbir);

            for (int j = 0; j < otherCriterion.length; j++) {
              // The nested view's internal joins are kept, with both table names re-prefixed by
              // the current alias.
              criterion.add(new CriteriaDescriptor( (alias+otherCriterion[j].getTableName1()),
                                                    (alias+otherCriterion[j].getTableName2()),
                                                    (otherCriterion[j].getColumnName1()),
                                                    (otherCriterion[j].getColumnName2()),
                                                    (otherCriterion[j].getOperator())));
            }
            for (int j = 0; j < otherCols.length; j++) {
              // Property names become role-qualified. For example, role "master" and column
              // property "name" give "master>name", while the column name and table alias get the
              // current alias prefix.
              aliasedCols.add(new AliasDescriptor(otherCols[j],
                                                  (refRole + ColumnDescriptor.REF_DELIMETER + otherCols[j].getName()), //name
                                                  (alias + otherCols[j].getColumnName()), //column name
                                                  (alias + ( (AliasDescriptor) otherCols[j]).getTableAlias()) // alias
                  ));
            }

            } finally {
              recursionTrail.remove(owner);
            }
          } else {
            // This branch runs when the target has no view or is already being expanded, so only
            // its base table is joined, under a single alias.
            ColumnDescriptor[] otherCols = dbir.getBaseTableInfo().getColumnDescriptors();
            classes.add(dbir.getBaseTableInfo().owner);
            aliases.add(alias);

            addCriteria(criterion, alias, rda[i], dbir);

            for (int j = 0; j < otherCols.length; j++) {
              aliasedCols.add(new AliasDescriptor(otherCols[j],
                                                  (refRole + ColumnDescriptor.REF_DELIMETER + otherCols[j].getName()), //name
                                                  (alias + otherCols[j].getColumnName()), //column name
                                                  (alias)));
            }

          }
        }
      }
      }
      AliasDescriptor[] result = new AliasDescriptor[aliasedCols.size()];
      aliasedCols.toArray(result);
      // Each result is stored only if still null, preserving any value that another thread set
      // first.
      if (columns == null) {
        columns = result;
      }

      ClassInfo[] classResult = new ClassInfo[classes.size()];
      classes.toArray(classResult);
      if (this.classes == null) {
        this.classes = classResult;
      }

      CriteriaDescriptor[] crits = new CriteriaDescriptor[criterion.size()];
      criterion.toArray(crits);
      if (criteria == null) {
        criteria = crits;
      }

      String[] atables = new String[aliases.size()];
      aliases.toArray(atables);
      if (this.atables == null) {
        this.atables = atables;
      }
    }
  }

  private void addArrayToVector(ArrayList al, Object[] arr) {
    for (int i=0; i<arr.length; i++) {
      al.add(arr[i]);
    }
  }

  //Adds the join criterion between the main table "A" and the role's target table
  private void addCriteria(ArrayList criterion,
                           String alias,
                           RoleDescriptor rd,
                           DatabaseInfo dbir) throws WTIntrospectionException {

    // Picks the owner-side and target-side properties to join on, then resolves them to base-table
    // column names.
    logger.debug("  Getting property descriptor from: "+owner.getClassname());
    logger.debug("    target: "+dbir.getBaseTableInfo().getTablename());
    logger.debug("    role: "+rd);
    logger.debug("    otherRole: "+rd.getOtherRole());
    String owningRole = null;
    String otherRole = null;
    // For a single-valued role, the owner holds the reference. Role "master" joins
    // "masterReference.key.id" on the owner to "thePersistInfo.theObjectIdentifier.id" on the
    // target, and a multiple role swaps the sides.
    if (!rd.isMultiple()) {
      owningRole = getRefId(rd);
      otherRole = getId(rd.getOtherRole());
    } else {
      owningRole = getId(rd);
      otherRole = getRefId(rd.getOtherRole());
    }
    String t1col1 = owner.getDatabaseInfo().getBaseTableInfo().getColumnDescriptor(owningRole).getColumnName();
    String t2col1 = dbir.getBaseTableInfo().getColumnDescriptor(otherRole).getColumnName();
    // The join's left side is always the owner's table "A".
    criterion.add(new CriteriaDescriptor( ("A"), (alias), (t1col1), (t2col1)));
  }

  private static String getRefId(RoleDescriptor rd) throws WTIntrospectionException {
    String id1 = "key.id";  //assume standard link
    // For roles whose link's parent class is wt.vc.VersionForeignKeyLink, the join uses the branch
    // identifier instead of the object id.
    if ("wt.vc.VersionForeignKeyLink".equals(rd.getLinkInfo().getParentClassInfo().getClassname())) {
      id1 = "key.branchId";  //iteration link
    }
    return rd.getName() + "Reference" + '.' + id1;
  }

  private static String getId(RoleDescriptor rd) throws WTIntrospectionException {
    String id1 = "thePersistInfo.theObjectIdentifier.id";  //assume standard link
    // This mirrors getRefId on the target side, so both ends of a version link use branch
    // identifiers.
    if ("wt.vc.VersionForeignKeyLink".equals(rd.getLinkInfo().getParentClassInfo().getClassname())) {
      id1 = "iterationInfo.branchId";  //iteration link
    }
    return id1;
  }

  //Locates the ColumnDescriptor for a specified aliased property path within an array of ColumnDescriptors
  private static ColumnDescriptor getAliasDescriptor(String propertyPath, ColumnDescriptor[] cols)
      throws WTIntrospectionException {
    // Returns the first column whose full aliased name matches exactly. It returns null for a null
    // array or when nothing matches.
    if (cols != null) {
      for (int i = 0; i < cols.length; i++) {
        if (cols[i].getName().equals(propertyPath)) {
          return cols[i];
        }
      }
    }
    return null;
  }

  public ClassInfo[] getClasses() throws WTIntrospectionException {
    
      if (classes==null) {
          long startTime = System.currentTimeMillis();
          accumulateClasses();
          long endTime = System.currentTimeMillis();
          // Integer division reports 0 seconds for any run under one second.
          long seconds = (endTime - startTime) / 1000L;
          logger.debug("Accumulate Classes Execution Time = " + seconds + " Seconds");
      }
    
    return classes;
  }

  /**
   * Returns the ColumnDescriptor for a property specified by its aliased property path.
   * Throws a WTIntrospectionException if the property is not mapped to a column of this view.
   * @param pd Name identifying the property
   */
  public ColumnDescriptor getColumnDescriptor(String pd)
      throws WTIntrospectionException {
    if (columns == null) {
      // Accumulation also fills classes, criteria and aliases as a side effect.
      accumulateColumns();
    }
    ColumnDescriptor cd = getAliasDescriptor(pd, columns);
    if (cd != null) {
      return cd;
    }

    Object[] args = { pd, getTablename() };
    // Only the view's aliased names, such as "master>name", are searched; a bare base-table
    // property name from a role target will not match.
    throw new WTIntrospectionException(RESOURCE, "2", args);
  }

  /**
   * Returns all CriteriaDescriptors for the view
   */
  public CriteriaDescriptor[] getCriterion() throws WTIntrospectionException {
    // Criteria come from the same accumulation pass as the columns.
    if (criteria == null) {
        long startTime = System.currentTimeMillis();
        accumulateColumns();
        long endTime = System.currentTimeMillis();
        long seconds = (endTime - startTime) / 1000L;
        logger.debug("Accumulate Criterion Execution Time = " + seconds + " Seconds");
    }
    return criteria;
  }

  public String[] getTableAliases() throws WTIntrospectionException {
      // Aliases are index-aligned with getClasses(), with the owner at "A".
      if (atables==null) {
          long startTime = System.currentTimeMillis();
          accumulateColumns();
          long endTime = System.currentTimeMillis();
          long seconds = (endTime - startTime) / 1000L;
          logger.debug("Accumulate Table Aliases Execution Time = " + seconds + " Seconds");
      }
    
    return atables;
  }



} // end DatabaseViewInfo
