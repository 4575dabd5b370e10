package wt.introspection;

import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.ClassPathRepository;
import wt.util.DebugWriter;
import wt.util.MappedRegistry;
import wt.util.WTException;
import wt.util.WTStringUtilities;

/**
 * The WTIntrospector is an interface class to the
 * programmatic introspection facilities provided by the
 * Windchill framework.<P>
 *
 * This class extends the Java Beans support for introspection.
 * It also provides additional information needed to implement the Persistent contract for
 * extra-relational persistence.
 *
 * @see ClassInfo
 * @see PropertyInfo
 *
 *
 */
public class WTIntrospector {

  private static final String CLASSNAME = WTIntrospector.class.getName();
  private static final String SIMPLE_CLASSNAME =
      WTStringUtilities.tail(CLASSNAME, '.');
  private static final Logger logger = LogR.getLogger(CLASSNAME);
  private static final DebugWriter LOG = DebugWriter.getWriter(logger);
  private static final String RESOURCE = "wt.introspection.introspectionResource";
  private static final String MODELREGISTRY = "modelRegistry.properties";
  
  private static ConcurrentHashMap infoCache = new ConcurrentHashMap(3000);
  private static ConcurrentHashMap classInfoCache=new ConcurrentHashMap(3000);
  private static ConcurrentHashMap noClassInfo = new ConcurrentHashMap();
  private static ConcurrentHashMap<String, BaseTableInfo> tableInfoCache = new ConcurrentHashMap<String, BaseTableInfo>();
  private static MappedRegistry modelRegistry = null;

  /**
   * the filename extension used for model info resources.
   */
  public static final String INFO_EXTENSION = "ClassInfo.ser";

  /**
   * the suffix used for model localized resources.
   */
  public static final String MODEL_RESOURCE_SUFFIX = "ModelRB";

  /**
   * the attribute key used for storing the owning Class of an Info object.
   */
  public static final String OWNER = "Owner";

  /**
   * the attribute key used for storing stereotype specific data in an Info object.
   */
  public static final String STEREOTYPE = "Stereotype";

  /**
   * the attribute key used for storing the derived characteristic in an Info object.  This attribute
   * has a Boolean value.
   */
  public static final String DERIVED = "Derived";

  /**
   * the attribute key used for determining whether a property is serialized as a persistent value.
   * This attribute has a Boolean value.
   */
  public static final String PERSISTENT = "Persistent";

  /**
   * the attribute key used for storing an alternate name for queries.
   */
  public static final String QUERY_NAME = "QueryName";

  /**
   * the attribute key used for storing a setting of the StringCase value.
   */
  public static final String STRING_CASE = "StringCase";

  /**
   * the attribute key used for storing a default value for a property.
   */
  public static final String INITIAL_VALUE = "Initial Value";

  /**
   * the attribute key used for storing a Boolean indicator that the property is required.
   */
  public static final String REQUIRED = "Required";

  /**
   * the attribute key used for storing the lower limit on the value of an integer property.
   */
  public static final String LOWER_LIMIT = "LowerLimit";

  /**
   * the attribute key used for storing the upper limit on the value of an integer property.
   */
  public static final String UPPER_LIMIT = "UpperLimit";

  /**
   * the attribute key used for storing whether the value of the property can be updated after
   * initialization.
   */
  public static final String UPDATEABLE = "Updateable";

  /**
   * the attribute key used for storing whether the value of the property can be written after
   * initialization.
   */
  public static final String CHANGEABLE = "Changeable";

  /**
   * the attribute key used for storing the name of a value Set method.
   */
  public static final String VALUE_SET_METHOD = "ValueSetMethod";

  /**
   * the attribute key used for storing the name of the constrained (valid) type of a property.
   */
  public static final String CONSTRAINED_TYPE = "ConstrainedType";

  /**
   * the attribute key used for storing the name of a type definition.
   */
  public static final String DEFINED_AS = "DefinedAs";

  /**
   * the attribute key used for storing the Localizable attribute of a property.
   */
  public static final String LOCALIZABLE = "Localizable";

  /**
   * the attribute key used for storing the defined type for persistent property.
   */
  public static final String MODELED_PERSISTENT_TYPE = "ModeledPersistentType";

  /**
   * the attribute key used for storing the localized display entry for Info objects.
   */
  static final String DISPLAY_ENTRY = "DE";

  /**
   * the attribute key used for storing an alternate name for a database table.
   */
  public static final String OBJECT_NAME = "ObjectName";

  /**
   * the attribute key used for storing the options declared for an oracle table.
   */
  public static final String ORACLE_OPTIONS = "OracleOptions";

  /**
   * the attribute key used for storing the options declared for an SQL Server table.
   */
  public static final String SQL_SERVER_OPTIONS = "SQLServerOptions";

  /**
   * the attribute key used for storing the datastore maximum length for array element.
   */
  public static final String ARRAY_TYPE = "ArrayType";

  /**
   * the attribute key used for storing the sequence to use for derivation of a new id for the object.
   */
  public static final String SEED = "Seed";

  /**
   * the attribute key used for storing the value to be added to the sequence value to derive a new id.
   * A negative value indicates that the new id is to be computed downward from the sequence value.
   */
  public static final String INCREMENT = "Increment";

  /**
   * this class provides only static methods and should not be instantiated
   */
  private WTIntrospector() {}

    /**
     * Public facility for retrieval of information about the class
     * represented by an input Class object.  The
     * Class argument provided should be the Class object
     * for the class of interest.
     */

    public static ClassInfo getClassInfo( Class c )
                         throws WTIntrospectionException {
      LOG.enter(SIMPLE_CLASSNAME,"getClassInfo(Class)",new Object[] {c});
      // This cache is keyed by the Class object, so classes with the same name from different
      // loaders get separate entries; infoCache below is keyed by name only.
      ClassInfo info = (ClassInfo) classInfoCache.get(c);
      if (info == null) {
          String classname = c.getName();
          info = WTIntrospector.getClassInfo(classname);
          // loadInfo throws when no info exists, so the null result of the String lookup is never
          // stored here.
          classInfoCache.put(c, info);
      }
      LOG.exit(SIMPLE_CLASSNAME,"getClassInfo(Class)",info);
      return info;
    }

    /**
     * Public facility for retrieval of information about the class
     * represented by an input String.  The
     * String argument provided should be the name of the
     * class of interest.
     */

    public static ClassInfo getClassInfo(String classname) throws WTIntrospectionException {
      return getClassInfo(classname,"");
    }

    /**
     * Public facility for retrieval of information about the class
     * represented by an input String in the directory specified by the
     * absolute pathname,  The
     * String argument provided should be the name of the
     * class of interest.
     */

    public static ClassInfo getClassInfo(String classname,String dir) throws WTIntrospectionException {
      Object[] input = new Object[] { classname,dir };
      LOG.enter(SIMPLE_CLASSNAME,"getClassInfo(String,String)",input);
      // A leading underscore on the simple name is removed, so "a.b._Foo" is looked up as
      // "a.b.Foo" and both forms share one cache entry.
      if(WTStringUtilities.tail(classname,'.').startsWith("_"))
       classname = WTStringUtilities.trimTail(classname,'.')+"."+
        WTStringUtilities.tail(classname,'.').substring(1);
        
      String cacheName = classname;
      if (dir != null && dir.length()>0) {
        // Directory and class name are joined with no separator, so "/m" plus "a.B" is cached as
        // "/ma.B"; only exact repeats of the pair hit the cache.
        cacheName = dir+classname;
      } else {
        dir = "";
      }
      ClassInfo info = (ClassInfo) infoCache.get(cacheName);
      if (info == null) {
        info = loadInfo(classname,dir);
        if (info != null) {
          // Between the miss and this check another thread may have cached the same name; the
          // first stored instance is kept so every caller shares one ClassInfo.
          if (infoCache.get(cacheName)==null) {
            infoCache.put(cacheName,info);
            if (dir.length()>0)
              info.setAbsoluteDir(dir);
          } else {
            info = (ClassInfo) infoCache.get(cacheName);
          }
        }
      }
      LOG.exit(SIMPLE_CLASSNAME,"getClassInfo(String,String)",info);
      return info;
    }

    public static synchronized BaseTableInfo getBaseTableInfo(String tablename)
                                 throws WTIntrospectionException {
      Object[] input = new Object[] { tablename };
      LOG.enter(SIMPLE_CLASSNAME,"getBaseTableInfo(String,String)",input);

      BaseTableInfo info = null;

      // The table map is filled once, from every concrete Persistable descendant except
      // ForeignKeyLink subclasses. It is filled whole while the method is locked, so no thread sees
      // it half filled, and a fill that fails leaves it empty for the next call to fill again.
      if (tableInfoCache.isEmpty()) {
        try {
          ClassInfo persistable =
              WTIntrospector.getClassInfo("wt.fc.Persistable");
          String flClassName = "wt.fc.ForeignKeyLink";
          ClassInfo fklInfo = WTIntrospector.getClassInfo(flClassName);
          HashMap<String, BaseTableInfo> tables = new HashMap<String, BaseTableInfo>();

          for (ClassInfo classInfo : persistable.getDescendentInfos()) {
            if(classInfo.isConcrete() && !fklInfo.isSuperclassOf(classInfo)) {
              DatabaseInfo dbInfo = classInfo.getDatabaseInfo();
              BaseTableInfo tableInfo = dbInfo.getBaseTableInfo();
              // Two classes that map to the same table name leave the later one in the map.
              tables.put(tableInfo.getTablename(), tableInfo);
            }
          }
          tableInfoCache.putAll(tables);
        } catch (WTIntrospectionException wte) {
          LOG.exception(wte);
          throw wte;
        }
      }

      info = tableInfoCache.get(tablename);

      LOG.exit(SIMPLE_CLASSNAME,"getBaseTableInfo(String,String)",info);
      if (info == null) {
        throw new WTIntrospectionException("BaseTableInfo not found for "+tablename);
      }
      return info;
    }

    /**
     * Public facility for retrieval of information about the class
     * containing a specified attribute column;  in this version the.
     * input String can be either the string-representation of the
     * class object, or the complete fully-qualified-attribute name.
     * <BR>
     * In the second case, the class name
     * is determined by matching the largest number of consecutive qualifiers
     * to a valid classname.  An exception is thrown if no
     * matches are found.  The longest-matching class prefix is used to return
     * the corresponding ClassInfo.
     * <BR>
     * In this version it is assumed that the caller has the scope
     * of the current project class files.  This also assumes that there is only
     * one class corresponding to the attribute under this class loader.
     */

    public static ClassInfo getClassInfoByAttribute( String attribute )
                                 throws  WTIntrospectionException {
      Object[] input = new Object[] { attribute };
      LOG.enter(SIMPLE_CLASSNAME,"getClassInfoByAttribute(String)",input);

      String next = attribute;
      String prefix = "";
      Class c= null;

      boolean looking=true;

      // The whole name is tried first, then qualifiers are dropped from the right until a
      // loadable class appears, so "a.b.C.attr" tries "a.b.C.attr", then "a.b.C", then "a.b",
      // then "a". When trimTail returns its input unchanged, no more trimming is possible and the
      // exception is thrown.
      while( looking ) {
        try {
          c = Class.forName( next );
          looking=false;
        }
        catch ( ClassNotFoundException exc ) {
          prefix = WTStringUtilities.trimTail(next,'.');
          if( next.equals(prefix) ) {
            throw new WTIntrospectionException( exc );
          }
          else {
            next = prefix;
          }
        }
     }

     ClassInfo classInfo = getClassInfo(c);

     LOG.exit(SIMPLE_CLASSNAME,"getClassInfoByAttribute(String)",classInfo);
     return classInfo;
    }

    /**
     *  IsFunction should return true if the provided value (aValue) is a
     *  function (e.g., "upper(name)",false otherwise
     */
    public static boolean isFunction(String aValue) {
      if (aValue == null) {
        return false;
      } else if (aValue.contains("(")) {
        return true;
      } else if (aValue.contains("[")) {
        return false;
      } else {
        //Check for an unspecified function
        String[] tokens = aValue.split(",");
        // Without parentheses or brackets, a comma-separated token that still has an inner space
        // after trimming, such as "count x", is treated as an unparenthesized function.
        for (int i=0; i<tokens.length; i++) {
          String temp = tokens[i].trim();
          if (temp.contains(" ")) {
            return true;
          }
        }
      }
      return false;
    }

    /**
     *  IsDatastoreKeyword should return true if the provided value (aValue) is a
     *  datastore keyword (e.g., "session[pm_user_id]"), false otherwise.
     */
    public static boolean isDatastoreKeyword(String aValue) {
      if (aValue == null) {
        return false;
      } else if (aValue.contains("[")) {
        return true;
      } else {
        return false;
      }
    }


  /** Returns <code>DatabaseInfo</code> for the class
    * @param className the class name - a fully qualified class name
    * @return the <code>DatabaseInfo</code> for the class, or null if no model info is found or if there is no DatabaseInfo for the class.
    * For most persisted classes, the method returns non null.
    */
  public static DatabaseInfo getDatabaseInfo(String className) throws WTIntrospectionException {
    // A null path falls through to the classpath lookup, because getClassInfo maps a null dir to
    // "".
    return getDatabaseInfo(className,null);
  }

  /** Returns <code>DatabaseInfo</code> for the class
    * @param className the class name - a fully qualified class name
    * @param absolutePath the path to the directory containing the class info.
    * @return the <code>DatabaseInfo</code> for the class, or null if no model info is found or if there is no DatabaseInfo for the class.
    * For most persisted classes, the method returns non null.
    */
  public static DatabaseInfo getDatabaseInfo(String className, String absolutePath) throws WTIntrospectionException {
    Object[] input = new Object[] { className,absolutePath };
    LOG.enter(SIMPLE_CLASSNAME,"getDatabaseInfo(String,String)",input);
    ClassInfo classinfo = getClassInfo(className,absolutePath);
    DatabaseInfo dbinfo = null;    
    if (classinfo!=null)
      dbinfo = classinfo.getDatabaseInfo();
    LOG.exit(SIMPLE_CLASSNAME,"getDatabaseInfo(String,String)",dbinfo);
    return dbinfo;
  }


  /** Returns <code>LinkInfo</code> for the class
    * @param c linkClass
    * @return the <code>LinkInfo<code> of the linkClass
    */

  public static LinkInfo getLinkInfo(Class c) throws WTIntrospectionException {
    // The cast throws ClassCastException when the stored info is not a LinkInfo.
    return (LinkInfo) getClassInfo(c.getName());
  }

  /** Returns <code>LinkInfo</code> for the class
    * @param className linkClass
    * @return the <code>LinkInfo<code> of the linkClass
    */

  public static LinkInfo getLinkInfo(String className) throws WTIntrospectionException{
    return (LinkInfo) getClassInfo(className);
  }

  /** Returns <code>LinkInfo</code> for the class
    * @param className linkClass
    * @param absolutePath the path to the directory containing the class info
    * @return the <code>LinkInfo</code> of the linkClass
    */

  public static LinkInfo getLinkInfo(String className, String absolutePath) throws WTIntrospectionException{
    return (LinkInfo) getClassInfo(className,absolutePath);
  }


  /*
   * returns a Class instance for the PropertyDescriptor's valid type.
   * Note that may not be the same as the actual type of the property.
   */
  public static Class getValidType(PropertyDescriptor pd)
                                 throws WTIntrospectionException {
    Class type = null;
    // The ConstrainedType attribute, when set, replaces the declared property type.
    String ctypename = (String) pd.getValue( CONSTRAINED_TYPE );
    if (ctypename == null){
      type = pd.getPropertyType();
    }
    else {
      type = ClassInfo.loadClass(ctypename);
    }

    return type;
  }

  /*
   * returns a String name for the PropertyDescriptor's valid type.
   * Note that may not be the same as the actual type of the property.
   */
  public static String getValidTypeName(PropertyDescriptor pd)
                                 throws WTIntrospectionException {
    String type = null;
    String ctypename = (String) pd.getValue( CONSTRAINED_TYPE );
    if (ctypename == null){
      type = pd.getPropertyType().getName();
    }
    else {
      type = ctypename;
    }

    return type;
  }

  /** Return the fully qualified name of the property by concatenating the class name that introduces it
   * with the property name.
   */
  public static String getQualifiedName(PropertyDescriptor pd) {
    // When no Owner is set, the result begins with "null.".
    return pd.getValue( OWNER ) + "." + pd.getName();
  }

  /** load the requested resource into an ClassInfo instance.
   * This method attempts to load the serialized object using ClassPathRespository, looking in the subdirectory
   * structure of the current classpath for the resource.
   */


  private static ClassInfo loadInfo(String classname, String absolutePath)
                               throws WTIntrospectionException {
    Object[] input = new Object[] { classname,absolutePath };
    LOG.enter(SIMPLE_CLASSNAME,"loadInfo(String,String)",input);
    ClassInfo info = null;
    // With a directory, the file is read directly and the model registry and the noClassInfo cache
    // are bypassed, so a missing file is checked again on every call.
    if (absolutePath.length()>0) {
      // For example, "/m" and "a.B" give "/m/a/BClassInfo.ser" on a system that uses '/'. There is
      // no dot before the extension because it already starts with "ClassInfo".
      String path = absolutePath+File.separator+classname.replace('.',File.separatorChar)+'.'+INFO_EXTENSION;
      try {
        File file = new File(path);
        if(!file.exists()) {
          logger.debug(file  + " does not exist for "+classname+" info");
          Object[] ar1 = { classname };
          throw new InfoNotFoundException(RESOURCE,"8",ar1);
        }
        // try-with-resources closes all three streams even when readObject fails.
        try (FileInputStream fis = new FileInputStream(path);
                BufferedInputStream bis = new BufferedInputStream(fis);
                ObjectInputStream ois = new ObjectInputStream(bis)) {
              info = (ClassInfo) ois.readObject();
            } 
      } catch (IOException e) {
        Object[] ar1 = { path };
        WTIntrospectionException wti = new WTIntrospectionException(RESOURCE,"4",ar1);
        LOG.exception(e);
        throw wti;
      } catch (ClassNotFoundException e) {
        Object[] ar1 = { path };
        WTIntrospectionException wti = new WTIntrospectionException(RESOURCE,"4",ar1);
        LOG.exception(e);
        throw wti;
      } 
    } else {
      boolean infoFound = true;
      // In runtime mode the registry is fetched again on every uncached load. A failure is only
      // logged, which leaves the earlier value in place.
      if (ClassInfo.RUNTIME_MODE){
        try {
          modelRegistry = MappedRegistry.get(MODELREGISTRY);
        } catch (WTException e) {
          LOG.exception(e);
          logger.error("Failure loading model registry ");
        } 
      }
      try {
        // Names that have already failed skip the lookup; info stays null, and the code below
        // reports "8" again without touching the classpath.
        if(noClassInfo.containsKey(classname)) {
          // already known to have no info; reported as not found below
        }  else if(modelRegistry != null) {
            // With a registry present, a class counts as found only when its simple name is listed
            // under its package, so a class with no package is never found here.
            infoFound = false;
            int index = classname.lastIndexOf(".");
            String packageName = null;
            String className = null;
            if (index != -1) {
              className = classname.substring(index+1);
              packageName = classname.substring(0,index);
            } else
              className = classname;
            
            if (packageName != null) {
              for (Iterator packageNames = modelRegistry.values(packageName);packageNames.hasNext(); ) {    
                if (((String) packageNames.next()).equals(className)) {
                  infoFound = true;
                  info = (ClassInfo) ClassPathRepository.getSerializedObject(classname,INFO_EXTENSION);
                  break;
                }
              }
            } else {
              // Redundant with the assignment above; a class with no package is reported with
              // message "9".
              infoFound = false;
            }
        } else {
          // With no registry, every class is looked up on the classpath.
          info = (ClassInfo) ClassPathRepository.getSerializedObject(classname,INFO_EXTENSION);
        }
      } catch (Exception e) {
        LOG.exception(e);
        logger.error("Failure loading Info resource for "+classname);
        // The name is marked as missing before rethrowing, so a temporary read error also blocks
        // later attempts until the process restarts.
        noClassInfo.put(classname, "");
        WTIntrospectionException wti = new WTIntrospectionException(e);
        throw wti;
      }

      if (info == null) {
        logger.debug("ClassInfo not loaded for "+classname);
        Object[] ar1 = { classname };
        noClassInfo.put(classname, "");
        // Message "8" means the registry listed the class, or no registry filtered it, but no info
        // was loaded; "9" means the registry does not list it.
        if(infoFound) {
          throw new InfoNotFoundException(RESOURCE,"8",ar1);
        } else {
          throw new InfoNotFoundException(RESOURCE,"9",ar1);
        } 
      }

      // A serialized info must describe the class that was asked for; otherwise a misplaced file
      // would be cached under the wrong name.
      if (!classname.equals(info.getClassname())) {
        Object[] ar1 = { info.getClassname(), classname };
        throw new WTIntrospectionException(RESOURCE,"3",ar1);
      }
    }


    LOG.exit(SIMPLE_CLASSNAME,"loadInfo(String,String)",info);
    return info;
  }

  private static boolean calledFromIntrospection() {
    StackTraceElement[] elements = Thread.currentThread().getStackTrace();
    // Index 5 skips getStackTrace, this method and the frames between it and the caller being
    // tested; an index past the stack's end throws ArrayIndexOutOfBoundsException.
    String className = elements[5].getClassName();
    return className.startsWith("wt.introspection") && !className.endsWith("WTIntrospectorTest");
  }

    /**
     * introspector support for changing owner
     *
     */
    public static PropertyDescriptor newPropertyDescriptor( PropertyDescriptor x, String classname ) throws IntrospectionException {
      PropertyDescriptor pd = x;

      //avoid excessive instantiation
      Object orgClass = x.getValue(WTIntrospector.OWNER);
      // Owner already equal to classname means the same descriptor is returned, which avoids a
      // copy per inherited property.
      if (!classname.equals(orgClass)) {
        //If property is Indexed, most save/restore indexed Stuff
        if(x instanceof IndexedPropertyDescriptor ) {
          IndexedPropertyDescriptor ipdx = (IndexedPropertyDescriptor) x;
          // The copy is rebuilt from accessors, so the new owner can be stamped without changing
          // the descriptor shared with the superclass.
          pd =
              new IndexedPropertyDescriptor(ipdx.getName(),
                                            ipdx.getReadMethod(),
                                            ipdx.getWriteMethod(),
                                            ipdx.getIndexedReadMethod(),
                                            ipdx.getIndexedWriteMethod());
        }
        else {
          pd = new PropertyDescriptor(x.getName(),
                                      x.getReadMethod(),
                                      x.getWriteMethod());
        }

        pd.setDisplayName( x.getDisplayName() );
        pd.setShortDescription(x.getShortDescription());
        pd.setPropertyEditorClass( x.getPropertyEditorClass() );

        pd.setExpert( x.isExpert() );
        pd.setBound(x.isBound());
        pd.setConstrained(x.isConstrained());

        // The attributes are copied before Owner is overwritten, so the old owner value does not
        // survive in the copy.
        for( Enumeration enum1 = x.attributeNames(); enum1.hasMoreElements(); ) {
          String key = (String) enum1.nextElement();
          pd.setValue(key,x.getValue(key));
        }

        pd.setValue(WTIntrospector.OWNER, classname);
      }

      return pd;
    }
    /**
     * introspector support for merging/replacing
     *
     */
  public static PropertyDescriptor newPropertyDescriptor( final PropertyDescriptor x,
                                                          final PropertyDescriptor y,
                                                          final String classname )
                                                          throws IntrospectionException {

    //create merged get/set methods

    Method gm = (x.getReadMethod() != null) ? x.getReadMethod() : y.getReadMethod();
    Method sm = (x.getWriteMethod() != null) ? x.getWriteMethod() : y.getWriteMethod();

    PropertyDescriptor pd = null;

    //If property is Indexed, most save/restore indexed Stuff
    if( y instanceof IndexedPropertyDescriptor ) {
      // The cast of x assumes x is indexed whenever y is; if y is indexed and x is not, this line
      // throws ClassCastException.
      IndexedPropertyDescriptor ipdx = (IndexedPropertyDescriptor) x;
      IndexedPropertyDescriptor ipdy = (IndexedPropertyDescriptor) y;

      Method gi = (ipdx.getIndexedReadMethod()!= null) ? ipdx.getIndexedReadMethod() : ipdy.getIndexedReadMethod();
      Method si = (ipdx.getIndexedWriteMethod()!= null) ? ipdx.getIndexedWriteMethod() : ipdy.getIndexedWriteMethod();

      pd = new IndexedPropertyDescriptor(y.getName(),gm,sm,gi,si);
    }
    else {
      try {
        pd = new PropertyDescriptor(y.getName(),gm,sm);
      } catch (Exception e) {
        logger.info(e);
      }
    }

    // pd stays null when the plain PropertyDescriptor constructor fails; the accessors are logged
    // here, but the setDisplayName call below then throws NullPointerException.
    if(pd == null || y.getDisplayName() == null) {
      logger.info("newPropertyDescriptor Debug logger "+classname+":");
      logger.info("  x name: "+x.getName());
      logger.info("  y name: "+y.getName());
      logger.info("  getter: "+gm);
      logger.info("  setter: "+sm);
      logger.info("  x getter: "+x.getReadMethod());
      logger.info("  x setter: "+x.getWriteMethod());
      logger.info("  y getter: "+y.getReadMethod());
      logger.info("  y setter: "+y.getWriteMethod());
    }
    if (y.getDisplayName() != null) {
      pd.setDisplayName( y.getDisplayName() );
    } else if (x.getDisplayName() != null) {
      pd.setDisplayName( x.getDisplayName() );
    }
    if (y.getShortDescription() != null) {
      pd.setShortDescription(y.getShortDescription());
    } else if (x.getShortDescription() != null) {
      pd.setShortDescription(x.getShortDescription());
    }
    if (y.getPropertyEditorClass() != null) {
      pd.setPropertyEditorClass( y.getPropertyEditorClass() );
    } else if (x.getPropertyEditorClass() != null) {
      pd.setPropertyEditorClass( x.getPropertyEditorClass() );
    }
    //boolean descriptors are ORed
    pd.setExpert( x.isExpert() | y.isExpert() );
    pd.setBound(x.isBound() | y.isBound());
    pd.setConstrained(x.isConstrained() | y.isConstrained());

    //copy attributes from both, overriding x values with y values
    for( Enumeration xe = x.attributeNames(); xe.hasMoreElements(); ) {
      String key = (String) xe.nextElement();
      pd.setValue(key,x.getValue(key));
    }
    for( Enumeration ye = y.attributeNames(); ye.hasMoreElements(); ) {
      String key = (String) ye.nextElement();
      pd.setValue(key,y.getValue(key));
    }

    pd.setValue(WTIntrospector.OWNER,classname);

    return pd;
  }

  //If the column name (the name argument of this method) is too long,
  //only its first 28 characters are used.
  public static String truncatedColumnName(String name) {
      if(name == null)
        return null;
      
      // For example, a 30-character name keeps characters 0 to 27. Two long names with the same
      // first 28 characters become the same name.
      if(name.length() > TableInfo.COLUMN_NAME_MAX_LENGTH)
        name = name.substring(0, TableInfo.COLUMN_NAME_MAX_LENGTH);
      
      return name;
    }
}
