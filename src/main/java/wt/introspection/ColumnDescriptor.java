package wt.introspection;

import java.beans.PropertyDescriptor;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Types;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.util.WTMessage;
import wt.util.WTProperties;
import wt.util.WTStringUtilities;

/**
 * ColumnDescriptor contains information about a single column within a database table. The information
 * contained in this descriptor is used to read and write the values of the
 * property that it represents.
 */

public class ColumnDescriptor implements Externalizable, Cloneable {

  //Attributes of class ColumnDescriptor.
  private static final String CLASSNAME = ColumnDescriptor.class.getName();
  private static final Logger logger = LogR.getLogger(CLASSNAME);
  public static final long externalizationVersionUID = 2013010410L;
  static final long serialVersionUID = 1L;

  private static final int DEBUG_LEVEL = 0;  // 0 is off, 1 is on

  public static final String REF_DELIMETER = ">";  //separator for references

  /**
   * Both limits are fixed once at class load; property changes after that have no effect.
   */
  public final static int MAX_BYTES_PER_CHAR;
  public final static int MAX_SQL_STRING_SIZE;

  static {
    WTProperties wtprops = null;
    int maxBytes = 1;
    int maxSqlStringSize = 4000;
    try{
      wtprops = WTProperties.getLocalProperties();
      // Any failure reading properties aborts class initialization, so the class is unusable
      // rather than running on defaults.
      maxBytes = wtprops.getProperty("wt.db.maxBytesPerChar",1);
    } catch (Throwable t) { System.err.println("Error initializing " + ColumnDescriptor.class.getName());
                            t.printStackTrace(System.err);
                            throw new ExceptionInInitializerError(t);
    } finally {
      MAX_BYTES_PER_CHAR = maxBytes;
    }

    try{
      // Relies on wtprops having been set above; the first block either assigns it or throws.
      maxSqlStringSize = wtprops.getProperty("wt.db.maxSqlStringSize",4000);
    } catch (Throwable t) { System.err.println("Error initializing " + ColumnDescriptor.class.getName());
                            t.printStackTrace(System.err);
                            throw new ExceptionInInitializerError(t);
    } finally {
      MAX_SQL_STRING_SIZE = maxSqlStringSize;
    }
  }

  protected String name;
  private String javaType;
  private String dbColumnName;
  private String defaultValue;
  private int sqlType;
  protected int length;
  private boolean required;
  private boolean indexed;
  private boolean unique;
  private boolean updatable;
  private String tableSpaceName;
  private String tableSize;

  private boolean pdInitialized;
  private PropertyDescriptor propertyDescriptor;
  private ClassInfo ownerClassInfo;

/**
 * Constructs a new Empty instance of class ColumnDescriptor.
 * Call appropriate methods to fill in its state;
 * Readbacks of unfilled fields will return 0 or null.
 */
public ColumnDescriptor() {
  super();
}

/** Construct and populate a ColumnDescriptor.
 */

public ColumnDescriptor( String name,
                         String javaType,
                         String dbColumnName,
                         int sqlType,
                         int length,
                         boolean required,
                         boolean indexed,
                         boolean unique,
                         boolean updatable,
                         String tableSpaceName,
                         String tableSize) {
  this(name, javaType, dbColumnName, null, sqlType, length, required, indexed, unique,
       updatable, tableSpaceName, tableSize);
}

/** Construct and populate a ColumnDescriptor.
 */

public ColumnDescriptor( String name,
                         String javaType,
                         String dbColumnName,
                         String defaultValue,
                         int sqlType,
                         int length,
                         boolean required,
                         boolean indexed,
                         boolean unique,
                         boolean updatable,
                         String tableSpaceName,
                         String tableSize) {
  logger.trace(" Enter ColumnDescriptor constructor: " +name);
  this.name = name;
  this.javaType = javaType;
  this.dbColumnName = dbColumnName;
  // Empty strings are stored as null, so callers only need a null check for "no default".
  this.defaultValue = ( (defaultValue != null) && (defaultValue.length() != 0) ) ? defaultValue: null;
  this.sqlType = sqlType;
  this.length = length;
  this.required = required;
  this.indexed = indexed;
  this.unique = unique;
  this.updatable = updatable;
  // Same normalization for the tablespace; tableSize is kept as given, including empty.
  this.tableSpaceName = ( (tableSpaceName != null) && (tableSpaceName.length() != 0) ) ? tableSpaceName: null;
  this.tableSize = tableSize;
  logger.trace(" Exit ColumnDescriptor constructor");
}

/**
 * Shallow copy: the property descriptor and owner class info are shared with the original.
 */
public Object clone() {
    try {
        return super.clone();
    } catch (CloneNotSupportedException cnse) {
        logger.info(cnse.toString() + " ColumnDescriptor "+name);
        return null;
    }
}

/** Get the name of the column in its table,
 *  without alias affixes
 */
public String getBaseColumnName() {
  return getColumnName();
}

/** Get the name of the column in its table
 */
public String getColumnName() {
  return dbColumnName;
}

public String getDefaultValue() {
  return defaultValue;
}

/** Get the Java type of the column in its table
 */
public String getJavaType() {
  return javaType;
}

/** Get the maximum length for string column
 */
public int getLength() {
  // Example: a VARCHAR of length 1500 with 3 bytes per char gives 4500, then is capped at 4000
  // with a logged message. CHAR and LONGVARCHAR are scaled but never capped.
  int len = length;

  // character columns are scaled by the maximum bytes per character
  if ( (MAX_BYTES_PER_CHAR > 1) &&
       ( (sqlType == Types.CHAR) ||
         (sqlType == Types.VARCHAR) ||
         (sqlType == Types.LONGVARCHAR) ) ) {
    len = (length * MAX_BYTES_PER_CHAR);
  }

  // VARCHAR columns are capped at the maximum SQL string size
  if ( (len > MAX_SQL_STRING_SIZE) && (sqlType == Types.VARCHAR) ){
      
      Object[] args = {
          getName(),
          len
      };
      
      logger.info(WTMessage.getLocalizedMessage(introspectionResource.class.getName(), "7", args));
    len = MAX_SQL_STRING_SIZE;
  }
  return len;
}

/**
 * Get the property name of the column
 * @return String
 */
public String getName() {
  return name;
}

/**
 * Get the SQL type of the column
 * @return
 */
public int getSQLType() {
  return sqlType;
}

public String getTableSize() {
  return tableSize;
}

public String getTableSpaceName() {
  return tableSpaceName;
}

/**
 * Is the column indexed?
 * @return boolean
 */
public boolean isIndexed() {
  return indexed;
}

/**
 * Is the column required (non-null)?
 * @return boolean
 */
public boolean isRequired() {
  // The object identifier column is always reported required, whatever the stored flag says.
  if ("thePersistInfo.theObjectIdentifier.id".equals(name)) {
    return true;
  } else {
    return required;
  }

}

/**
 * Is the column unique?
 * @return boolean
 */
public boolean isUnique() {
  return unique;
}

/**
 * Is the column updatable?
 * @return boolean
 */
public boolean isUpdatable() {
  return updatable;
}

/** Loads all the serializable attributes from an ObjectInput stream
 */
public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
  // The defaultValue is read only for the current version; older streams lack that field, so the
  // read order must match exactly what the writer of that version produced.
  long version = in.readLong();
  // Interning assumes these three strings are non-null; a null here throws NullPointerException.
  name = ((String)in.readObject()).intern();
  javaType = ((String)in.readObject()).intern();
  dbColumnName = ((String)in.readObject()).intern();

  if (version == externalizationVersionUID) {
    defaultValue = (String)in.readObject();
  } 

  sqlType = in.readInt();
  length = in.readInt();
  required = in.readBoolean();
  indexed = in.readBoolean();
  unique = in.readBoolean();
  updatable = in.readBoolean();
  tableSpaceName = (String)in.readObject();
  tableSize = (String)in.readObject();
  if (tableSize != null)
    tableSize = tableSize.intern();
}

/** Set the name of the column
 * @param _name
 */
void setColumnName(String _name) {
  dbColumnName = _name;
}

/** Set the property name of the column
 * @param _name
 */
void setName(String _name) {
  name = _name;
}

/** String representation of ColumnDescriptor
 */
public String toString() {
  return getClass().getName()+" "+getName()+"/"+getColumnName();
}

public PropertyDescriptor getPropertyDescriptor() {
  // Lookup runs at most once; a failed lookup leaves null and is not retried because pdInitialized
  // is set either way. A RuntimeException skips that flag, so the next call retries.
  if (propertyDescriptor == null && !pdInitialized) {
    try {
      String s = getName();
      // Strips prefixes in order: after '$', then '.', then the reference delimiter, leaving the
      // last path segment as the bean property name.
      if (s.indexOf("$") > -1) {
        s = WTStringUtilities.tail(s, '$');
      }
      if (s.indexOf(".") > -1) {
        s = WTStringUtilities.tail(s, '.');
      }
      if (s.indexOf(REF_DELIMETER) > -1) {
        s = WTStringUtilities.tail(s, REF_DELIMETER.charAt(0));
      }
      // Requires the owner class info to be set first; otherwise this throws NullPointerException,
      // which is logged and rethrown.
      setPropertyDescriptor(ownerClassInfo.getPropertyDescriptor(s));
    } catch (WTIntrospectionException wtie) { 
      logger.debug("No PropertyDescriptor found for ColumnDescriptor: "+ownerClassInfo.getClassname()+"->"+getName());
    } catch (RuntimeException e) {
      logger.info(e+" for "+this);
      throw e;  
    }
    pdInitialized = true;
  }
  return propertyDescriptor;
}

/**
 * @param _propertyDescriptor
 */
void setPropertyDescriptor(PropertyDescriptor _propertyDescriptor) {
    if (propertyDescriptor != null) {
      logger.debug("CD "+getName()+" has PD "+propertyDescriptor.getName()+" "+propertyDescriptor+ " setting to "+_propertyDescriptor.getName()+" "+_propertyDescriptor);
    }
    propertyDescriptor = _propertyDescriptor;
}

/**
 *
 * @param _ownerClassInfo
 */
void setOwnerClassInfo( ClassInfo _ownerClassInfo ) {
  if (ownerClassInfo != null) {
    logger.debug("CD "+getName()+" has Owner "+ownerClassInfo.getClassname()+" "+ownerClassInfo+" setting to " + _ownerClassInfo.getClassname() + " " + _ownerClassInfo);
  }
  ownerClassInfo = _ownerClassInfo;
}

/** Save all the serializable attributes to an ObjectOutput stream
 */
public void writeExternal( ObjectOutput out ) throws IOException {
  // Field order here must mirror readExternal; adding a field means changing the version and the
  // reader's branch.
  out.writeLong(externalizationVersionUID);
  out.writeObject(name);
  out.writeObject(javaType);
  out.writeObject(dbColumnName);
  out.writeObject(defaultValue);
  out.writeInt(sqlType);
  out.writeInt(length);
  out.writeBoolean(required);
  out.writeBoolean(indexed);
  out.writeBoolean(unique);
  out.writeBoolean(updatable);
  out.writeObject(tableSpaceName);
  out.writeObject(tableSize);
}

/** Creates a new ColumnDescriptor object containing the original
 *  name and type of source.
 */
public static ColumnDescriptor merge(ColumnDescriptor source, ColumnDescriptor defaults) {
  logger.trace(" Enter ColumnDescriptor merge: " + source.getName() + " defaultValue: "+source.getDefaultValue());

  ColumnDescriptor merged = new ColumnDescriptor(source.name,
                                                 source.javaType,
                                                 source.dbColumnName,
                                                 defaults.defaultValue,
                                                 source.sqlType,
                                                 source.length,
                                                 source.required,
                                                 source.indexed,
                                                 source.unique,
                                                 source.updatable,
                                                 source.tableSpaceName,
                                                 source.tableSize);

  merged.ownerClassInfo = source.ownerClassInfo;

  logger.trace(" Exit ColumnDescriptor merge: " + merged.getName() + " defaultValue: "+merged.getDefaultValue());
  return merged;

}

} //End of ColumnDescriptor
