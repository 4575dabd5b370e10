/*
 * Holds the modeled metadata of one class (parent class, interfaces, concrete class, database
 * mapping, attribute descriptors, icons and extended values) and derives richer views from it on
 * demand. Bean property descriptors come from introspecting the business class. They are merged
 * top-down with those of each interface and the parent class, found through
 * WTIntrospector.getClassInfo, and then given default values, modeled attribute values and
 * localized names from resource bundles. Association roles, descendant lists, icons and the data
 * type are likewise computed on first request, from MappedRegistry files or from the ancestors,
 * and kept in transient fields. Only the modeled data crosses writeExternal and readExternal,
 * which must handle fields in the same order; absoluteDir is passed to the registry lookups and to
 * most related-class lookups.
 */
package wt.introspection;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.meta.EnumeratedType;
import wt.meta.EnumeratedTypeUtil;
import wt.meta.LocalizedValues;
import wt.util.CaseKind;
import wt.util.DebugWriter;
import wt.util.LocalizableMessage;
import wt.util.MappedRegistry;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTInvalidParameterException;
import wt.util.WTProperties;
import wt.util.WTStringUtilities;
import wt.util.resource.ResourceBundleFactory;

/**
 * Describes a modeled class: its class hierarchy, attributes, database mapping, icons and display resources.
 */
public class ClassInfo implements Externalizable {

    private static final String CLASSNAME = ClassInfo.class.getName();
    /**
     * The part of CLASSNAME after its last '.', used as the class label in the LOG enter, exit and
     * exception traces.
     */
    private static final String SIMPLE_CLASSNAME = WTStringUtilities.tail(CLASSNAME, '.');

    /** The initialized logger for this class. */
    private static final Logger logger = LogR.getLogger(CLASSNAME);

    /**
     * Trace writer over the class logger; getPropertyDescriptor, getReadPropertyDescriptor,
     * getRootContainer, resourceLookup and loadClass report entry and exit through it.
     */
    private static final DebugWriter LOG = DebugWriter.getWriter(logger);

    /**
     * writeExternal writes this value first. readExternal reads the data type entry only when the
     * stream's leading long equals this constant, so the two methods must agree on it.
     */
    public static final long externalizationVersionUID = 2013041500L;

    /**
     * Stream identifier for Java serialization. The content of the stream is still laid out by
     * writeExternal and readExternal, not by default field serialization.
     */
    static final long serialVersionUID = 1L;

    /**
     * Bundle name used by getColumn to build its error message when a column name is not found.
     */
    private static final String RESOURCE = "wt.introspection.introspectionResource";

    /**
     * Location handed to MappedRegistry.get and to most WTIntrospector.getClassInfo calls, so
     * related ClassInfos and registries resolve from the same place. It is null until
     * setAbsoluteDir runs and is not written by writeExternal, so a deserialized instance starts
     * with null here.
     */
    private String absoluteDir = null;

    /**
     * resourceLookup reads only the first element of each pair, as the property fetched from the
     * bundle's LocalizedValues entry.
     */
    static final String[] DISPLAY_NAME = { "display", "DisplayName" };
    static final String[] SHORT_DESCRIPTION = { "ShortDescription", "ShortDescription" };
    /**
     * Flavor flags passed to setIconDefault and setIconName to choose whether standardIcon or
     * openIcon is filled.
     */
    private static final int STANDARD_ICON = 1;
    private static final int OPEN_ICON = 2;

    /**
     * Lazily resolved ClassInfos and Classes. They are transient, so after readExternal they start
     * null and are rebuilt on first use from the modeled names below.
     */
    private transient volatile ClassInfo[] myParentInterfaces;
    private transient ClassInfo myParentClass;
    private transient Class myBusinessClass;
    private transient Class myConcreteClass;

    /**
     * Modeled names. classname is the identity used by equals and hashCode, and the key for
     * registry lookups and resource bundles.
     */
    private String concreteClassname;
    private String[] interfaces;
    private String parentClassname;
    private String classname;

    /**
     * Database mapping consulted by setPersistenceProps, getColumn and
     * getAttributeColumnDescriptors. setAbsoluteDir forwards its directory to it.
     */
    private DatabaseInfo dbInfo;
    private boolean persistable;
    private boolean removeEventParticipant;
    private String openIcon;
    private String standardIcon;
    private boolean localizable;
    private DatastoreElementType datastoreElementType;
    /**
     * Latch for getDataType. It is set once an inherited value has been settled, so the parent and
     * interface walk is not repeated; being transient, it resets after deserialization.
     */
    protected DataType dataType;
    protected transient boolean dataTypeSet;
    /**
     * Free-form modeled values returned by getValue. It is stored as given and written as a whole
     * by writeExternal.
     */
    private HashMap extendedValues;

    /**
     * Full descriptor array, built once by accumulateProperties. While it is non-null, single-name
     * lookups search it and no longer use the per-name caches.
     */
    private transient volatile PropertyDescriptor[] properties;
    /**
     * Descriptors built one by one by getPropertyDescriptor before the full array exists.
     * accumulateProperties sets it back to null after publishing properties.
     */
    private transient volatile HashMap propertyCache;
    /**
     * Getter-only descriptors built one by one by getReadPropertyDescriptor. They are kept apart
     * from propertyCache because they may lack a write method.
     */
    private transient volatile HashMap readPropertyCache;
    private transient TreeMap attributeTable;
    /**
     * Modeled attributes, matched by exact name in getAttribute and by first-letter-insensitive
     * name in accumulatePropertyExtensions. customizeColumnLength may replace the array with a
     * longer copy.
     */
    private AttributeDescriptor[] myAttributes;
    /**
     * Roles reachable across associations, including inherited ones, built once by
     * accumulateOtherRoles.
     */
    private transient volatile RoleDescriptor[] otherSideRoles;

    /**
     * Deep and direct descendant lists, built from the descendent registry on first request.
     */
    private transient volatile ClassInfo[] allDescendentInfos;
    private transient volatile ClassInfo[] directDescendentInfos;

    /**
     * Read once from local WTProperties in the static block. When true, haveParentClass also
     * requires Rule.hasInfoObject for the parent, and getPropertyDescriptor introspects the loaded
     * business class.
     */
    static final boolean RUNTIME_MODE;
    private static final boolean PD_RECURSE_INTERFACE;
    /**
     * The wt.util.Evolvable class, or null when it cannot be loaded. getSerializableType skips its
     * check when null.
     */
    private static final Class EVOLVABLE;

    /**
     * Persistent type codes: setPersistenceProps defaults column-backed properties to VARCHAR and
     * marks composites as BLOB. accumulatePropertyExtensions copies a modeled type only when it
     * differs from VARCHAR.
     */
    private static final Integer VARCHAR = 12;
    private static final Integer BLOB = 2004;

    static {
        // Defaults used when the properties do not define the keys: runtime mode on and interface
        // recursion on.
        boolean runtimeMode = true;
        boolean recurseInterfaces = true;
        Class evolvable = null;

        // Any failure reading local properties aborts class initialization, so ClassInfo cannot be
        // used in this JVM afterwards.
        try {
            WTProperties properties = WTProperties.getLocalProperties();
            runtimeMode = properties.getProperty("wt.introspection.runtimeMode", runtimeMode);
            recurseInterfaces = properties.getProperty("wt.introspection.recurseInterfacePropertyDescriptors", recurseInterfaces);
        } catch (Throwable thr) {
            System.err.println("Error initializing " + ClassInfo.class.getName());
            thr.printStackTrace(System.err);
            throw new ExceptionInInitializerError(thr);
        }

        // Evolvable is optional. A load failure is logged only in runtime mode and leaves
        // EVOLVABLE null rather than failing initialization.
        try {
            evolvable = Class.forName("wt.util.Evolvable");
        } catch (Exception e) {
            if (runtimeMode) {
                logger.info("wt.util.Evolvable.class cannot be loaded by ClassInfo.");
            }
        }
        EVOLVABLE = evolvable;
        RUNTIME_MODE = runtimeMode;
        PD_RECURSE_INTERFACE = recurseInterfaces;
        logger.info("Introspection Runtime Mode = " + RUNTIME_MODE);
    }

    /**
     * Default constructor
     */
    public ClassInfo() {
    }

    /**
     * Constructs a <code>ClassInfo</code> from its modeled metadata.
     */
    public ClassInfo(String[] interfaces, String parentClassname, String fullClassname, String concreteClassname, DatabaseInfo dbInfo, boolean persistable,
            AttributeDescriptor[] attrDescrs, String standardIcon, String openIcon, boolean localizable, DatastoreElementType datastoreElementType,
            DataType datatype, boolean removeEventParticipant, HashMap extendedValues) {
        // Arrays and the map are kept by reference, not copied, so later changes the caller makes
        // to them are seen by this instance.
        this.interfaces = interfaces;
        this.parentClassname = parentClassname;
        this.classname = fullClassname;
        this.concreteClassname = concreteClassname;
        this.dbInfo = dbInfo;
        this.persistable = persistable;
        this.myAttributes = attrDescrs;
        this.standardIcon = standardIcon;
        this.openIcon = openIcon;
        this.localizable = localizable;
        this.datastoreElementType = datastoreElementType;
        this.dataType = datatype;
        this.removeEventParticipant = removeEventParticipant;
        this.extendedValues = extendedValues;
    }

    /**
     * Package part of a class name, via trimTail on '.', or "" for null. getGeneratedClass and
     * getLogicalClass rebuild sibling class names from it.
     */
    private static String getPackageName(Class clazz) {
        if (clazz != null) {
            return WTStringUtilities.trimTail(clazz.getName(), '.');
        } else {
            return "";
        }
    }

    /**
     * Maps a class to its underscore-prefixed sibling in the same package, e.g. pkg.Item loads
     * pkg._Item. Names already starting with "_" and null pass through unchanged, and a missing
     * sibling raises WTIntrospectionException.
     */
    private static Class getGeneratedClass(Class clazz) throws WTIntrospectionException {
        if ((clazz != null) && !clazz.getSimpleName().startsWith("_")) {
            clazz = loadClass(getPackageName(clazz) + "._" + clazz.getSimpleName());
        }
        return clazz;
    }

    /**
     * Inverse of getGeneratedClass: pkg._Item loads pkg.Item, other names pass through. It lets
     * DefinedAs name the modeled class even when a method is declared in the underscore class.
     */
    private static Class getLogicalClass(Class clazz) throws WTIntrospectionException {
        if ((clazz != null) && clazz.getSimpleName().startsWith("_")) {
            clazz = loadClass(getPackageName(clazz) + "." +  clazz.getSimpleName().substring(1));
        }
        return clazz;
    }

    /**
     * Fills the standard values on one descriptor: Owner, Derived and the constraints copied from
     * a derivation leaf, DefinedAs, Expert, the persistence values, and defaults for Required,
     * Localizable, Changeable and Updateable. Callers run it after the top-down merge and before
     * accumulatePropertyExtensions, so modeled values can override these defaults.
     */
    private synchronized void accumulateDefaultExtensions(PropertyDescriptor newProperty) throws WTIntrospectionException {
        String attrName = newProperty.getName();
        AttributeDescriptor tAttr = getAttribute(attrName);
        // Owner always becomes this class, even for a descriptor inherited from a parent through a
        // merge.
        newProperty.setValue("Owner", getClassname());
        // A property counts as derived here only when this class's own modeled attribute carries a
        // derivedFrom path.
        boolean derived = (tAttr != null) && (tAttr.derivedFrom != null);

        // DERIVATION
        if (derived) {
            // derivedFrom is a path split on '.' or '>'. getRootContainer follows every segment
            // but the last from the business class to the class holding the leaf, and
            // tail(derivedFrom, ".>") names the leaf property; persistence is then looked up under
            // the full path.
            String derivedFrom = tAttr.derivedFrom;
            attrName = derivedFrom;
            String container = getRootContainer(derivedFrom, getBusinessClass()).getName();

            newProperty.setValue("Derived", Boolean.TRUE);
            ClassInfo containerInfo = null;
            // If the container has no ClassInfo, containerInfo stays null and no leaf values are
            // copied.
            try {
                containerInfo = WTIntrospector.getClassInfo(container);
            } catch (WTIntrospectionException x) {
            }
            PropertyDescriptor leafDescr = null;
            // Skips the case where the container is this class and the leaf has the property's own
            // name, which would ask getReadPropertyDescriptor for the descriptor being built.
            if ((containerInfo != null)
                    && ((containerInfo != this) || !(newProperty.getName()).equals(WTStringUtilities.tail(derivedFrom, ".>")))) {
                leafDescr = containerInfo.getReadPropertyDescriptor(WTStringUtilities.tail(derivedFrom, ".>"));
                if (leafDescr != null) {
                    // DefinedAs is taken from the leaf only when the property has the leaf's name,
                    // so a renamed derived property keeps its own definition.
                    if ((newProperty.getName()).equals(WTStringUtilities.tail(tAttr.derivedFrom, ".>"))) {
                        newProperty.setValue("DefinedAs", leafDescr.getValue("DefinedAs"));
                    }
                    // Each constraint is copied only when the leaf has a value, so existing values
                    // are never overwritten with null.
                    if (leafDescr.getValue("Initial Value") != null) {
                        newProperty.setValue("Initial Value", leafDescr.getValue("Initial Value"));
                    }
                    if (leafDescr.getValue("UpperLimit") != null) {
                        newProperty.setValue("UpperLimit", leafDescr.getValue("UpperLimit"));
                    }
                    if (leafDescr.getValue("StringCase") != null) {
                        newProperty.setValue("StringCase", leafDescr.getValue("StringCase"));
                    }
                    
                    if (leafDescr.getValue("Required") != null) {
                        newProperty.setValue("Required", leafDescr.getValue("Required"));
                    }
                    if (leafDescr.getValue("Changeable") != null) {
                        newProperty.setValue("Changeable", leafDescr.getValue("Changeable"));
                    }
                    if (leafDescr.getValue("Updateable") != null) {
                        newProperty.setValue("Updateable", leafDescr.getValue("Updateable"));
                    }
                }
            }
        } else {
            // Non-derived case: looks for a public field named toConstant(attrName) on the
            // business class. If it is a String, its value becomes the name for the persistence
            // lookup, and the declaring class becomes the DefinedAs owner.
            Field resolve = null;
            boolean updated = false;
            try {
                resolve = getBusinessClass().getField(WTStringUtilities.toConstant(attrName));
            } catch (Exception error) {
                // When no constant exists and the name starts upper-case with a lower-case third
                // letter (or is shorter than three), the lower-case-first form is tried, e.g.
                // "Number" becomes "number". If that constant exists, the descriptor is renamed;
                // otherwise attrName returns to the descriptor's name.
                if ((Character.isUpperCase(attrName.charAt(0)) &&
                    ((attrName.length() < 3) || Character.isLowerCase(attrName.charAt(2))))) {
                    String lowerAttrName = attrName.substring(0, 1).toLowerCase() + attrName.substring(1);
                    try {
                        resolve = getBusinessClass().getField(WTStringUtilities.toConstant(lowerAttrName));
                        newProperty.setName(lowerAttrName);
                    } catch (Exception lowerError) {
                        lowerAttrName = newProperty.getName();
                    }
                    attrName = lowerAttrName;
                }
            }
            // Only String constants redirect the name. A failing reflective read is ignored, which
            // leaves DefinedAs to the default step below.
            if ((resolve != null) && (resolve.getType() == String.class)) {
                try {
                    attrName = (String) resolve.get(null);
                    updated = true;
                    newProperty.setValue("DefinedAs", getLogicalClass(resolve.getDeclaringClass()).getName() + '.' + newProperty.getName());
                } catch (Exception error) {
                }
            }
        }
        // Default DefinedAs: the logical class declaring the getter, else the setter, plus the
        // property name. For example, a getter declared in pkg._Item gives "pkg.Item.name"; with
        // neither method it is this class name.
        if (newProperty.getValue("DefinedAs") == null) {
            Method reader = newProperty.getReadMethod();
            if (reader == null) {
                reader = newProperty.getWriteMethod();
            }
            if (reader != null) {
                newProperty.setValue("DefinedAs", getLogicalClass(reader.getDeclaringClass()).getName() + '.' + newProperty.getName());
            } else {
                newProperty.setValue("DefinedAs", getClassname() + '.' + newProperty.getName());
            }
        }
        if (Rule.isExpert(newProperty)) {
            newProperty.setExpert(true);
        }
        // The persistence lookup runs when the property is not yet marked persistent, or always
        // for derived ones.
        if ((newProperty.getValue("Persistent") != Boolean.TRUE)
                || ((tAttr != null) && (tAttr.derivedFrom != null))) {
            // A descriptor marked Derived with a DerivedFrom path by an earlier merge, but not by
            // this class's model, is looked up under that path.
            if (((tAttr == null) || (tAttr.derivedFrom == null)) && (newProperty.getValue("Derived") == Boolean.TRUE)
                    && (newProperty.getValue("DerivedFrom") != null)) {
                attrName = (String) newProperty.getValue("DerivedFrom");
            }
            // If the plain name has no column, the "the" form is tried, e.g. "owner" becomes
            // "theOwner".
            if (!setPersistenceProps(newProperty, attrName)) {
                setPersistenceProps(newProperty, "the" + Character.toUpperCase(attrName.charAt(0)) + attrName.substring(1));
            }
        }
        // Defaults for a non-derived property that has no Derived flag yet. It is derived only
        // when it has no modeled attribute and is not persistent, it is not required, and it is
        // localizable unless hidden.
        if (!derived && (newProperty.getValue("Derived") == null)) {
            newProperty.setValue("Derived", Boolean.valueOf((tAttr == null) && (newProperty.getValue("Persistent") != Boolean.TRUE)));
            newProperty.setValue("Required", Boolean.valueOf(false));
            newProperty.setValue("Localizable", Boolean.valueOf(!newProperty.isHidden()));
        }
        // Changeable defaults to NONE. Updateable needs both NONE and a write method;
        // accumulatePropertyExtensions, run afterwards by callers, sets Updateable again from
        // Changeable alone for modeled attributes.
        if (newProperty.getValue("Changeable") == null) {
            newProperty.setValue("Changeable", ChangeableKind.NONE);
        }
        newProperty.setValue("Updateable",
        Boolean.valueOf((newProperty.getValue("Changeable") == ChangeableKind.NONE) &&
                        (newProperty.getWriteMethod() != null)));
    }

    /**
     * Returns true when propertyName maps to a column of the view, or of the base table when there
     * is no view, or to a composite of the base table. On success it records Persistent, QueryName
     * and ModeledPersistentType on the descriptor.
     */
    private boolean setPersistenceProps(PropertyDescriptor newProperty, String propertyName) throws WTIntrospectionException {
        try {
            // looking up the column throws when the property has no column
            if (getDatabaseInfo().getViewInfo() != null) {
                getDatabaseInfo().getViewInfo().getColumnDescriptor(propertyName);
            } else {
                getDatabaseInfo().getBaseTableInfo().getColumnDescriptor(propertyName);
            }
            newProperty.setValue("Persistent", Boolean.TRUE);
            newProperty.setValue("QueryName", propertyName);
            // VARCHAR is only a default; a type already set, for example by a merge, is kept.
            if (newProperty.getValue("ModeledPersistentType") == null) {
                newProperty.setValue("ModeledPersistentType", VARCHAR);
            }
        } catch (WTIntrospectionException error) {
            // The composite check always uses the base table, even when a view answered the first
            // lookup.
            if (getDatabaseInfo().getBaseTableInfo().isaComposite(propertyName)) {
                newProperty.setValue("Persistent", Boolean.TRUE);
                newProperty.setValue("QueryName", propertyName);
                newProperty.setValue("ModeledPersistentType", BLOB);
            } else {
                // Persistent is cleared only when no earlier lookup gave the descriptor a
                // QueryName, so a failed retry does not undo an inherited mapping.
                if (newProperty.getValue("QueryName") == null) {
                    newProperty.setValue("Persistent", Boolean.FALSE);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Appends to descendents the ClassInfo of every class the descendent registry lists under
     * parentFullClassname and, when recursive, their descendants in depth-first order. Because the
     * contains test uses ClassInfo.equals (same classname), a class reached through several
     * parents is listed once and registry cycles stop.
     */
    private synchronized void accumulateDescendentInfosDirect(ArrayList descendents, String parentFullClassname, boolean recursive) throws WTIntrospectionException {
        Iterator it;
        try {
            it = MappedRegistry.get("descendentRegistry.properties",
                    absoluteDir).values(parentFullClassname);
        } catch( WTException ie ) {
            // Registry failures surface as WTIntrospectionException with the original as cause.
            throw new WTIntrospectionException( ie );
        }
        logger.debug("accumulateDirect for " + parentFullClassname);
        while (it.hasNext()) {
            String descendentFullClassname = (String) it.next();
            logger.debug("Trying to obtain ClassInfo for " + descendentFullClassname);
            ClassInfo descendInfo = WTIntrospector.getClassInfo(descendentFullClassname, absoluteDir);
            if (!descendents.contains(descendInfo)) {
                descendents.add(descendInfo);
                if (recursive) {
                    accumulateDescendentInfosDirect(descendents,
                            descendInfo.getClassname(), recursive);
                }
            }
        }
    }

    /**
     * Builds the deep descendant list once. The repeated null checks let a result already
     * published by another thread win, since this method is not synchronized.
     */
    private void accumulateDescendents(String fullClassname) throws WTIntrospectionException{
        if (allDescendentInfos == null) {
            logger.debug("accumulateDescendents for " + fullClassname);
            try {
                ArrayList descendents = new ArrayList(); // prevent loops and duplicate entries
                accumulateDescendentInfosDirect(descendents, fullClassname, true);
                if (allDescendentInfos == null) {
                    ClassInfo[] tDescendents = new ClassInfo[descendents.size()];
                    descendents.toArray(tDescendents);
                    if (allDescendentInfos == null) {
                        allDescendentInfos = tDescendents;
                    }
                }
            } finally {
            }
        }
    }

    /**
     * Collects roles in order: parent class roles first, then each interface's, then this class's
     * own associations. addRole resolves each duplicate against the roles already gathered, so
     * later sources can replace inherited roles.
     */
    private void accumulateOtherRoles() throws WTIntrospectionException {
        if (otherSideRoles == null) {
            try {
                ArrayList allRoles = new ArrayList();
                logger.debug("Accumulating Associations Roles for " + getClassname());

				// Asking a parent for its roles makes it accumulate its own ancestors' roles
				// first, so the whole hierarchy is folded in recursively.
				if (haveParentClass()) {
                    addInfoRoles(allRoles, getParentClassInfo());
                }
                for (int ii = 0; ii < getParentInterfaceInfos().length; ++ii) {
                    addInfoRoles(allRoles, getParentInterfaceInfos()[ii]);
                }
                readMyRoles(allRoles);
                RoleDescriptor[] tRoles = new RoleDescriptor[allRoles.size()];
                allRoles.toArray(tRoles);
                // First result published wins; a concurrent builder's array is dropped.
                if (otherSideRoles == null) {
                    otherSideRoles = tRoles;
                }
                logger.debug("Accumulated " + otherSideRoles.length + " for " + getClassname());
            } finally {
            }
        }
    }

    /**
     * Folds the read descriptors of the same name from each interface, then from the parent class,
     * into property. Each merge takes the result of the previous one, and an ancestor without the
     * property leaves it unchanged.
     */
    private PropertyDescriptor forceTopDownReadPropertyInitialization(PropertyDescriptor property) throws WTIntrospectionException {
        assert property != null;
        if (logger.isTraceEnabled()) {
            logger.trace("forceTopDownReadPropertyInitialization " + property.getName());
        }

        for (int ii = 0; ii < interfaces.length; ++ii) {
            property = mergeReadPropertyDescriptor(property, WTIntrospector.getClassInfo(interfaces[ii], absoluteDir));
        }
        if (haveParentClass()) {
            property = mergeReadPropertyDescriptor(property, WTIntrospector.getClassInfo(parentClassname, absoluteDir));
        } else if (logger.isDebugEnabled()) {
            logger.debug(getClassname() + " has no parent class.");
        }

        return property;
    }

    /**
     * Same fold as the read variant, but it asks ancestors through getPropertyDescriptor, so their
     * descriptors may carry write methods.
     */
    private PropertyDescriptor forceTopDownPropertyInitialization(PropertyDescriptor property) throws WTIntrospectionException {
        assert property != null;
        if (logger.isTraceEnabled()) {
            logger.trace("forceTopDownPropertyInitialization " + property.getName());
        }

        for (int ii = 0; ii < interfaces.length; ++ii) {
            property = mergePropertyDescriptor(property, WTIntrospector.getClassInfo(interfaces[ii], absoluteDir));
        }
        if (haveParentClass()) {
            property = mergePropertyDescriptor(property, WTIntrospector.getClassInfo(parentClassname, absoluteDir));
        } else if (logger.isDebugEnabled()) {
            logger.debug(getClassname() + " has no parent class.");
        }

        return property;
    }

    /**
     * Indexes the bean descriptors by name and merges every descriptor of each interface and of
     * the parent class into that table. putPropertyDescriptors then writes the merged entries
     * back, adding names known only to ancestors.
     */
    private PropertyDescriptor[] forceTopDownInitialization(PropertyDescriptor property[]) throws WTIntrospectionException {
        assert property != null;
        if (logger.isTraceEnabled()) {
            logger.trace("forceTopDownInitialization " + getClassname());
        }

        HashMap properties = new HashMap();
        for (int ii = 0; ii < property.length; ++ii) {
            properties.put(property[ii].getName(), property[ii]);
        }

        for (int ii = 0; ii < interfaces.length; ++ii) {
            mergePropertyDescriptors(properties, WTIntrospector.getClassInfo(interfaces[ii], absoluteDir));
        }
        if (haveParentClass()) {
            mergePropertyDescriptors(properties, WTIntrospector.getClassInfo(parentClassname, absoluteDir));
        } else if (logger.isDebugEnabled()) {
            logger.debug(getClassname() + " has no parent class.");
        }

        return putPropertyDescriptors(property, properties);
    }

    /**
     * Builds the full descriptor array in a fixed order: introspect, fix names, merge top-down
     * with ancestors, apply default extensions, apply modeled attribute values, then set localized
     * names. Each step relies on values set by the one before.
     */
    private void accumulateProperties() throws WTIntrospectionException {
        if (properties == null) {
            PropertyDescriptor[] allProperties = null;
            try {
                PropertyDescriptor[] theProperties =
                    Introspector.getBeanInfo(getBusinessClass()).getPropertyDescriptors();

                // For an interface, the underscore sibling class is also introspected and its
                // descriptors appended, so properties defined only there are seen; the same name
                // can appear twice before the merge.
                if ( getBusinessClass().isInterface() ) {
                    logger.trace("Accumulating properties for " + getGeneratedClass( getBusinessClass()).getName()) ;
                    List tempList = Arrays.asList( theProperties);
                    ArrayList finalList = new ArrayList(tempList );
                    theProperties =
                            Introspector.getBeanInfo(getGeneratedClass( getBusinessClass())).getPropertyDescriptors();
                    logger.trace("   " + finalList.size() + " " + theProperties.length);
                    finalList.addAll(Arrays.asList(theProperties));
                    // toArray reuses the passed array only when the list fits in it; otherwise it
                    // returns a larger new array.
                    theProperties = (PropertyDescriptor[]) finalList.toArray(theProperties);
                    logger.trace("   " + finalList.size() + " " + theProperties.length);
                }
                logger.trace("Accumulating " + theProperties.length + " properties for " + classname) ;
                for (int ii = 0; ii < theProperties.length; ++ii) {
                    fixName(theProperties[ii]);
                }

                allProperties = forceTopDownInitialization(theProperties);

                for (int ii = 0; ii < allProperties.length; ++ii) {
                    logger.trace(classname + " accumulator[" + ii +"]= " + allProperties[ii].getName() + " " + allProperties[ii].getValue("DefinedAs"));
                    accumulateDefaultExtensions(allProperties[ii]);
                }
                accumulatePropertyExtensions(allProperties, getClassname());

                for (int ii = 0; ii < allProperties.length; ++ii) {
                    setPropertyLocalizables(allProperties[ii]);
                }
            } catch (java.lang.NoClassDefFoundError nce) {
                logger.error("NoClassDefFoundError occurred in Introspector.getBeanInfo( " + classname +" )");
                throw new WTIntrospectionException(nce);
            } catch (IntrospectionException ie) {
                throw new WTIntrospectionException(ie);
            }
            // Publishes only if no other thread got there first. propertyCache is cleared after
            // properties is set, so a lookup that finds the cache gone can use the array.
            if (properties == null) {
                properties = allProperties;
                propertyCache = null;
            }
        }
    }

    /**
     * Renames a bean property to its lower-case-first form when only that form is a modeled
     * attribute. For example, a bean name "Name" becomes "name" if "name" is modeled; names whose
     * first two letters are upper-case are left alone.
     */
    private synchronized void fixName(PropertyDescriptor newProperty) throws WTIntrospectionException {
        if (getAttribute(newProperty.getName()) == null) {
            String attrName = newProperty.getName();
            if (Character.isUpperCase(attrName.charAt(0)) &&
                ((attrName.length() < 3) || Character.isLowerCase(attrName.charAt(2)))) {
                String lowerAttrName = attrName.substring(0, 1).toLowerCase() + attrName.substring(1);
                if (getAttribute(lowerAttrName) != null) {
                    newProperty.setName(lowerAttrName);
				}
			}
        }
    }

    /**
     * Copies each modeled attribute's values onto the descriptor whose name matches it through
     * getIndex (first letter case-insensitive). Model values override defaults set earlier by
     * accumulateDefaultExtensions.
     */
    private synchronized void accumulatePropertyExtensions(PropertyDescriptor[] allProperties, String classname) throws WTIntrospectionException {
        Throwable thrown = null;
        boolean loopAtAll = true;

        try {
            logger.debug("Accumulating Property Extensions for " + getClassname());
            logger.debug(this.classname + "'s attributes has " + myAttributes.length + " entries.");
            for (int ii = 0; ii < myAttributes.length; ++ii) {
                int index = getIndex(myAttributes[ii].name, allProperties);
                PropertyDescriptor property;
                if (index > -1) {
                    property = allProperties[index];
                    // The model decides Derived, overriding the value set by
                    // accumulateDefaultExtensions.
                    property.setValue("Derived", Boolean.valueOf(myAttributes[ii].derivedFrom != null));
                    if (myAttributes[ii].derivedFrom != null) {
                        property.setValue("DerivedFrom", myAttributes[ii].derivedFrom);
                    }
                    // build Enumerated Type for StringCase
                    if (myAttributes[ii].stringCase != null) {
                        property.setValue("StringCase", CaseKind.toEnum( myAttributes[ii].stringCase ));
                    }
                    // build Enumerated Type if this is a known EnumeratedType
                    // This is built dynamically and not statically defined
                    if (myAttributes[ii].initialValue != null)  {
                        if (myAttributes[ii].valueSetGetter != null) {
                            try {
                                EnumeratedType enumType = EnumeratedTypeUtil.toEnumeratedType( (String) myAttributes[ii].initialValue );
                                if (enumType.isSelectable())  {
                                    property.setValue("Initial Value", enumType);
                                }
                            }
                            catch(WTInvalidParameterException e) {
                                logger.debug(e);
                            }
                        } else {
                            property.setValue("Initial Value", myAttributes[ii].initialValue);
                        }
                    }

                    // The model can only turn Required on; an attribute not marked required keeps
                    // whatever value is already there.
                    if ((myAttributes[ii].required == true) ) {
                        property.setValue("Required", Boolean.valueOf(true));
                    }
                    if (myAttributes[ii].changeable != null) {
                        property.setValue("Changeable", ChangeableKind.toEnum(myAttributes[ii].changeable));
                    }
                    // Updateable is recomputed here because Changeable may have just changed.
                    property.setValue("Updateable", Boolean.valueOf(property.getValue("Changeable") == ChangeableKind.NONE));
                    if (myAttributes[ii].lowerLimit != null) {
                        property.setValue("LowerLimit", myAttributes[ii].lowerLimit);
                    }
                    if (myAttributes[ii].constrainedType != null) {
                        property.setValue("ConstrainedType", myAttributes[ii].constrainedType);
                    }
                    if (myAttributes[ii].localizable == false) {
                        property.setValue("Localizable", Boolean.valueOf(false));
                    }
                    // The modeled type is stored only for persistent attributes whose type is not
                    // VARCHAR, since setPersistenceProps already defaults to VARCHAR.
                    if ((myAttributes[ii].persistent == true) && (myAttributes[ii].modeledPersistentType != VARCHAR.intValue())) {
                        property.setValue("ModeledPersistentType", myAttributes[ii].modeledPersistentType);
                    }
                    // An Integer upper limit above ColumnDescriptor.MAX_SQL_STRING_SIZE on a
                    // VARCHAR property is lowered to that maximum. The change is written into the
                    // shared AttributeDescriptor, so it stays for later descriptors as well.
                    if (myAttributes[ii].upperLimit != null) {
                        if ( (myAttributes[ii].upperLimit instanceof Integer)
                                && ((Integer ) myAttributes[ii].upperLimit).intValue()
                                > ColumnDescriptor.MAX_SQL_STRING_SIZE
                                && (property.getValue("ModeledPersistentType") != null)
                                && ( ( (Integer ) property.getValue("ModeledPersistentType"))
                                        .equals( VARCHAR ) ) ) {
                            myAttributes[ii].upperLimit = Integer.valueOf( ColumnDescriptor.MAX_SQL_STRING_SIZE );
                        }
                        property.setValue("UpperLimit", myAttributes[ii].upperLimit);
                    }
                    // Finds a public no-argument method named by valueSetGetter on valueSetType
                    // (loaded by name) or else on the property type, and stores it as
                    // ValueSetMethod. getAttributeValueSet invokes it later with no target.
                    if (myAttributes[ii].valueSetGetter != null) {
                        Class valueSetClass = null;
                        Method valueSetMethod;
                        try {
                            if (myAttributes[ii].valueSetType != null) {
                                valueSetClass = loadClass(myAttributes[ii].valueSetType);
                            } else {
                                valueSetClass = property.getPropertyType();
                            }
                            if (valueSetClass != null) {
                                valueSetMethod = valueSetClass.getMethod(myAttributes[ii].valueSetGetter, (Class[]) null);
                                if (valueSetMethod != null) {
                                    property.setValue("ValueSetMethod", valueSetMethod);
                                }
                            }
                        } catch (NoSuchMethodException x) {
                            // A missing method is only reported on standard error; the descriptor
                            // simply has no ValueSetMethod.
                            System.err.println("Failed to obtain " + myAttributes[ii].valueSetGetter + " method for " + getClassname() + '.' + property.getName());
                        }
                    }
                    // When given a single descriptor, as in the single-name lookups, the loop
                    // stops after the first attribute that matches it.
                    if ((allProperties.length == 1) && loopAtAll) {
                        loopAtAll = false;
                        break;
                    }
                }
                logger.debug(myAttributes[ii].name + " not found in the PropertyDescriptor array.");
            }
        } finally {
            if (thrown != null) {
                throw new WTIntrospectionException(thrown);
            }
        }
    }

    /**
     * Adds every role the parent reports, each through addRole so duplicates are resolved against
     * the roles gathered so far.
     */
    private void addInfoRoles(ArrayList allRoles, ClassInfo parentInfo) throws WTIntrospectionException {
        RoleDescriptor[] parentRoles = parentInfo.getOtherSideRoles();
        logger.debug(parentInfo.getClassname() + " otherSideRoles: " + parentRoles.length);
        for (int ii = 0; ii < parentRoles.length; ++ii) {
            addRole(allRoles, parentRoles[ii]);
        }
    }

    /**
     * Overwrites the entries of allProperties in place with the table's descriptors of the same
     * name and puts descriptors with no match in front. For example, [a, b] with table {a', c}
     * gives [c, a', b]; the order of the added entries follows HashMap iteration.
     */
    private PropertyDescriptor[] putPropertyDescriptors(PropertyDescriptor[] allProperties, HashMap propertyTable) throws WTIntrospectionException {
        ArrayList tmpList = null;
        for (Iterator iterator = propertyTable.values().iterator(); iterator.hasNext();) {
            PropertyDescriptor property = (PropertyDescriptor) iterator.next();
            int index = getIndex(property.getName(), allProperties);
            if (index < 0) {
                if (tmpList == null) {
                    tmpList = new ArrayList();
                }
                tmpList.add(property);
            } else {
                allProperties[index] = property;
            }
        }
        if (tmpList == null) {
            return allProperties;
        }
        PropertyDescriptor[] tProperties = new PropertyDescriptor[tmpList.size() + allProperties.length];
        tmpList.toArray(tProperties);
        System.arraycopy(allProperties, 0, tProperties, tmpList.size(), allProperties.length);
        return tProperties;
    }

    private void addRole(ArrayList allRoles, RoleDescriptor theRole) throws WTIntrospectionException {
        addRole(allRoles, theRole, -1);
    }

    /**
     * Inserts theRole when the list has no equal role. Otherwise removeDuplicateRole decides: if
     * the old role is removed, the new one is inserted at the old position when no index was given
     * or the old role auto-navigated, and the recursion re-checks against any further equal entry;
     * if the old role is kept, theRole is dropped.
     */
    private void addRole(ArrayList allRoles, RoleDescriptor theRole, int index) throws WTIntrospectionException {
        int oldIndex = allRoles.indexOf(theRole);
        if (oldIndex < 0) {
            if ( index == -1 ) {
                allRoles.add(theRole);
            } else {
                allRoles.add(index, theRole);
            }
        } else {
            RoleDescriptor oldRole = (RoleDescriptor) allRoles.get(oldIndex);
            if (removeDuplicateRole(allRoles, oldIndex, theRole)) {
                if ((index < 0) || oldRole.isAutoNavigate()) {
                    index = oldIndex;
                }
                addRole(allRoles, theRole, index );
            }
            logger.debug("  " + theRole + " not added.");
        }
    }

    /**
     * Settles a collision between an existing role and a new equal one, but only when their link
     * classes differ. Returns true after removing the old role, so that the caller inserts the new
     * one; returns false to keep the old role.
     */
    private boolean removeDuplicateRole(ArrayList allRoles, int index, RoleDescriptor theRole) throws WTIntrospectionException {
        RoleDescriptor oldRole = (RoleDescriptor) allRoles.get(index);

        LinkInfo oldLink = oldRole.getLinkInfo();
        LinkInfo newLink = theRole.getLinkInfo();
        if (!oldLink.equals(newLink)) {
            // When both roles lead to the same other-side class, the new one replaces the old if
            // its link is a superclass of the old link, or if its own and its other side's classes
            // are both strict superclasses of the old ones.
            if (oldRole.getOtherRole().getValidClassInfo().equals(theRole.getOtherRole().getValidClassInfo())) {
                // They are competing as alternates for the same roletype
                if (newLink.isSuperclassOf(oldLink) ||
                        (theRole.getValidClassInfo().isSuperclassOf(oldRole.getValidClassInfo()) &&
                         theRole.getOtherRole().getValidClassInfo().isSuperclassOf(oldRole.getOtherRole().getValidClassInfo()))) {
                    // The new one has a link which is a superclass of the one in place, so the new one is really the
                    // same..
                    // ignore the old one by removing it.
                    allRoles.remove(index);
                    return true;
				}
            } else {
                // They are alternative roles of the same type player
                if (oldLink.isSuperclassOf(newLink) ||
                        ((oldRole.getValidClassInfo().equals(theRole.getValidClassInfo()) ||
                          oldRole.getValidClassInfo().isSuperclassOf(theRole.getValidClassInfo())) &&
                         (oldRole.getOtherRole().getValidClassInfo().equals(theRole.getOtherRole().getValidClassInfo()) ||
                          oldRole.getOtherRole().getValidClassInfo().isSuperclassOf(theRole.getOtherRole().getValidClassInfo())))) {
                    // The new one has a link which is a subclass of the one in place, so the old one is really the
                    // same..
                    // ignore the old one by removing it.
                    allRoles.remove(index);
                    // Auto-navigation carries over to the replacing role, so the removal does not
                    // lose it.
                    if (oldRole.isAutoNavigate()) {
                        theRole.setAutoNavigate(true);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares this <code>ClassInfo</code> object with an object (<code>object</code>) for equality, and returns
     * <code>true</code> if the objects are equal.
     *
     * @param  object  object to be compared for equality with this <code>ClassInfo</code>
     * @return  object is equal to this <code>ClassInfo</code>
     */
    @Override
    public boolean equals(Object object) {
        // Identity is the modeled class name alone, so two instances loaded from different
        // directories for the same class are equal. The contains test in
        // accumulateDescendentInfosDirect relies on this.
        if (this == object) {
            return true;
        }
        if (!(object instanceof ClassInfo)) {
            return false;
        }

        ClassInfo that = (ClassInfo) object;
        if (!classname.equals(that.classname)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals. The identity hash is used only while classname is null, as in a
        // default-constructed instance before readExternal.
        if (classname != null) {
            return classname.hashCode();
        }
        return super.hashCode();
    }

    /**
     * Accessor for attribute values.
     * @param attributeName name of the attribute
     * @return The possible values for the property specified as an array of Object instances, or null if no value set
     * method is defined. If a value set method is defined, but the WTIntrospector could not invoke the method, a
     * WTIntrospectionException is thrown.
     * @exception WTIntrospectionException thrown if an error occurs
     */
    public Object[] getAttributeValueSet(String attributeName) throws WTIntrospectionException {
        // Calls the stored ValueSetMethod with no target and no arguments, so that method must be
        // static and return an Object array. An invocation failure is wrapped, and a property
        // without the method gives null.
        PropertyDescriptor property = getPropertyDescriptor(attributeName);
        if (property != null) {
            Method method = (Method) property.getValue("ValueSetMethod");
            if (method != null) {
                try {
                    return (Object[]) method.invoke(null, (Object[]) null);
                } catch (Exception x) {
                    throw new WTIntrospectionException(x);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Accessor for the business class represented by this <code>ClassInfo</code> instance.
     *
     * @return business class represented by this <code>ClassInfo</code> instance. (<code>Class</code>)
     * @exception WTIntrospectionException thrown if an error occurs
     */
    public Class getBusinessClass()
    throws WTIntrospectionException {
        // Loaded on first call and kept. This is unsynchronized, so racing callers may each load
        // the class, with the same result.
        if (myBusinessClass == null) {
            myBusinessClass = loadClass(classname);
        }
        return myBusinessClass;
    }

    /**
     * Accessor for the modeled class name.
     *
     * @return  modeled class name (<code>String</code>)
     */
    public String getClassname() {
        return classname;
    }

    /**
     * Accessor for the concrete class represented by this <code>ClassInfo</code> instance.
     *
     * @return concrete class represented by this <code>ClassInfo</code> instance. (<code>Class</code>)
     * @exception WTIntrospectionException thrown if an error occurs
     */
    public Class getConcreteClass()
    throws WTIntrospectionException {
        // Stays null for a non-concrete class, and isConcrete is checked again on each call.
        if (myConcreteClass == null) {
            if (isConcrete()) {
                myConcreteClass = loadClass(concreteClassname);
            }
        }
        return myConcreteClass;
    }

    /**
     * Looks up the ConstrainedType of property key on clazz and converts value through it. Returns
     * null when the class or property cannot be introspected or the property has no constrained
     * type.
     */
    public static EnumeratedType getConstrainedEnum(Class clazz, String key, String value) {
        String constrainedType = null;
        try {
            constrainedType = (String) WTIntrospector.getClassInfo(clazz).getPropertyDescriptor(key).getValue("ConstrainedType");
        } catch (WTIntrospectionException x) {
            constrainedType = null;
        }
        if (constrainedType == null) {
            return null;
        } else {
            return EnumeratedTypeUtil.toEnumeratedType(constrainedType, value);
        }
    }

    /**
     * Accessor for the {@link DatabaseInfo} instance that completes the {@link ClassInfo} occurrence.
     *
     * @return  <code>DatabaseInfo</code> that completes the <code>ClassInfo</code> occurrence
     */
    public DatabaseInfo getDatabaseInfo() {
        return dbInfo;
    }

    /**
     * Returns the <code>ClassInfo</code> handles for all defined (not just direct, but deeply nested)
     * descendents of this ClassInfo instance.
     *
     * @return all defined descendents of this class (<code>ClassInfo[]</code>)
     * @exception WTIntrospectionException thrown if an error occurs
     */
    public ClassInfo[] getDescendentInfos()
    throws WTIntrospectionException {
        // Built on first request from the descendent registry, following every level.
        if (allDescendentInfos == null) {
            accumulateDescendents(classname);
        }
        return allDescendentInfos;
    }

    /**
     * Returns the <code>ClassInfo</code> handles for the subset (not deeply nested) of all defined descendents of
     * this <code>ClassInfo</code> instance.
     *
     * @return  subset of direct descendents of this ClassInfo (<code>ClassInfo[]</code>)
     * @exception WTIntrospectionException thrown if an error occurs
     */
    public ClassInfo[] getDirectDescendentInfos()
    throws WTIntrospectionException {
        // Lists only the classes the registry names directly under this class; this is cached
        // apart from the deep list.
        if (directDescendentInfos == null) {
            try {
                ArrayList tmpList = new ArrayList();
                accumulateDescendentInfosDirect(tmpList, classname, false);
                if (directDescendentInfos == null) {
                    ClassInfo[] tPointers = new ClassInfo[tmpList.size()];
                    tmpList.toArray(tPointers);
                    directDescendentInfos = tPointers;
                }
            } finally {
            }
        }
        return directDescendentInfos;
    }

    /**
     * Returns the displayable <code>String</code> indicating the business class represented by this <code>ClassInfo</code>
     * instance.
     *
     * @return displayable business class represented by this <code>ClassInfo</code> instance (<code>String</code>)
     */
    public String getDisplayName() {
        return getDisplayName(WTContext.getContext().getLocale());
    }

    public String getDisplayName(Locale locale) {
        // Without a bundle entry the simple class name is turned into a display name, so the
        // result is never null when classname is set.
        String displayName = resourceLookup(DISPLAY_NAME, locale);
        if (displayName == null) {
            return WTStringUtilities.toDisplayName(WTStringUtilities.tail(classname, '.'));
        }
        return displayName;
    }

    /**
     * Reads the business class's public static long EXTERNALIZATION_VERSION_UID. It returns 0 when
     * the class cannot be loaded, the field is missing, or the field is not readable as a long.
     */
    public long getExternalizationVersionUID() {
        try {
            Class businessClass = getBusinessClass();
            return businessClass.getField( "EXTERNALIZATION_VERSION_UID" ).getLong(null);
        } catch ( Exception x ) {
            return 0L;
        }
    }

    /**
     * Matches names of equal length whose first letters are equal ignoring case and whose
     * remaining letters are equal exactly. For example, "Name" matches "name" but "NAME" does not.
     * An empty name never matches, because the one-character region test fails, and a null array
     * gives -1.
     */
    private static int getIndex(String attrName, PropertyDescriptor[] allProperties) throws WTIntrospectionException {
        if (allProperties != null) {
            for (int ii = 0; ii < allProperties.length; ++ii) {
                if ( (allProperties[ii].getName().length()
                                == attrName.length())
                                && (allProperties[ii].getName().regionMatches(true,0,attrName,0,1)) // first letter case-insensitive
                                && (allProperties[ii].getName().regionMatches(1, attrName, 1, attrName.length() - 1))) {
                    return ii;
                }

            }
        }
        return -1;
    }

    /**
     * Returns the internal array itself, so callers must not change it.
     */
    String[] getInterfaces() {
        return interfaces;
    }

    /**
     * With no modeled icon, the first non-empty icon of the parent, then of the interfaces, is
     * inherited. "" records that none was found, so the search is not repeated.
     */
    public String getOpenIcon()
    throws WTIntrospectionException {
        if (openIcon == null) {
            setIconDefault(OPEN_ICON);
        }
        return openIcon;
    }

    /**
     * Accessor for a specific role on the other side of this association, but just matching on role name.
     *
     * @param roleName used to match role name on this association
     * @return  named {@link RoleDescriptor} instance for this association
     */
    public RoleDescriptor getOtherSideRole(String roleName)
    throws WTIntrospectionException {
        // Matches on role name only, returning the first role with that name.
        return getOtherSideRole(roleName, null);
    }

    /**
     * Accessor for a specific role on the other side of this association, matching both on role name and on
     * {@link LinkInfo}.
     *
     * @param roleName used to match role name on this association
     * @param linkInfo used for link info matching (may be <code>null</code>)
     * @return  named {@link RoleDescriptor} instance for this association
     */
    public RoleDescriptor getOtherSideRole(String roleName, LinkInfo linkInfo)
    throws WTIntrospectionException {
        // Returns the first role whose name equals roleName and whose LinkInfo equals linkInfo
        // when one is given, or null when none matches.
        if (getOtherSideRoles() != null) {
            for (int ii = 0; ii < otherSideRoles.length; ++ii) {
                if ( otherSideRoles[ii].getName().equals( roleName ) ) {
                    if ( linkInfo == null
                            || linkInfo.equals( otherSideRoles[ii].getLinkInfo() ) ) {
                        return otherSideRoles[ii];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Accessor for the roles on the other side of this association.
     *
     * @return roles on the other side of this association (<code>RoleDescriptor[]</code>)
     */
    public RoleDescriptor[] getOtherSideRoles()
    throws WTIntrospectionException {
        // The first call builds the roles of the whole hierarchy through accumulateOtherRoles.
        if (otherSideRoles == null) {
            accumulateOtherRoles();
        }
        return otherSideRoles;
    }

	/**
	 * Accessor for the immediate superclass of this <code>ClassInfo</code> instance.
	 *
	 * @return immediate superclass of this <code>ClassInfo</code> instance (<code>ClassInfo</code>)
	 */
    public ClassInfo getParentClassInfo() throws WTIntrospectionException {
        // Null when haveParentClass is false, which includes runtime mode with no info object
        // registered for the parent.
        if ((myParentClass == null) && haveParentClass()) {
            myParentClass = WTIntrospector.getClassInfo(parentClassname, absoluteDir);
        }
        return myParentClass;
    }

	/**
     * Accessor for the immediate superclass of this <code>ClassInfo</code> instance.
     *
     * @return immediate superclass of this <code>ClassInfo</code> instance (<code>String</code>)
     */
    public String getParentClassname() {
        return parentClassname;
    }

    /**
     * Accessor for the immediate interface superclasses of this <code>ClassInfo</code> instance.
     *
     * @return immediate interface superclasses of this <code>ClassInfo</code> instance (<code>ClassInfo[]</code>)
     */
    public ClassInfo[] getParentInterfaceInfos() throws WTIntrospectionException {
        // Resolved all at once and published with a single volatile write, so readers never see a
        // partly filled array; stays null if interfaces is null.
        if ((myParentInterfaces == null) && (interfaces != null)) {
            ClassInfo[] iInfos = new ClassInfo[interfaces.length];
            for (int ii = 0; ii < interfaces.length; ++ii) {
                iInfos[ii] = WTIntrospector.getClassInfo(interfaces[ii], absoluteDir);
            }
            myParentInterfaces = iInfos;
        }

        return myParentInterfaces;
    }

    /**
     * Accessor for a single named {@link PropertyDescriptor} instance.
     *
     * @param propertyName name of <code>PropertyDescriptor</code> to be retrieved
     * @return  named {@link PropertyDescriptor} instance (includes derived elements of the model)
     */
    public PropertyDescriptor getPropertyDescriptor(String propertyName)
    throws WTIntrospectionException {
        // Finds one descriptor by name. It uses the full array if it has been built, else the
        // per-name cache; failing both, it builds the descriptor alone under the instance lock,
        // runs the same steps as accumulateProperties, and caches it. It throws instead of
        // returning null when nothing is found.
        Object[] params = { propertyName, classname };
        LOG.enter(SIMPLE_CLASSNAME, "getPropertyDescriptor(String)", params);

        // A name such as "theOwner" is first tried as "owner". If that fails, the lookup continues
        // with the original name.
        if (propertyName.startsWith("the") && Character.isUpperCase(propertyName.charAt(3))) {
            String brutename = Introspector.decapitalize(propertyName.substring(3));
            try {
                return getPropertyDescriptor(brutename);
            } catch (WTIntrospectionException x) {
            }
        }

        PropertyDescriptor descriptor = null;

        if (properties != null) {

            descriptor = getPropertyDescriptor(propertyName, getPropertyDescriptors());

        } else {
            // accumulateProperties may set propertyCache to null between the test and the read.
            // The resulting NullPointerException is answered from the full array, which is
            // published before the cache is cleared.
            if (propertyCache != null) {
                try {
                    descriptor = (PropertyDescriptor) propertyCache.get(propertyName);
                } catch (NullPointerException x) {
                    descriptor = getPropertyDescriptor(propertyName, getPropertyDescriptors());
                }
            }
            if (descriptor == null) {  // do not eliminate this block on the else above.  The property may or may not be set.
                synchronized (this) {
                    // Dotted paths are rejected, since only direct properties of this class are
                    // built here.
                    if (!isValidPropertyName(propertyName)) {
                        throw new WTIntrospectionException("No PropertyDescriptor for invalid name '" + propertyName + "' attribute in the class: " + classname);
                    }
                    WTPropertyDescriptor testDescriptor;
                    try {
                        // In runtime mode the business class is searched for the standard
                        // accessors; otherwise a descriptor without a class is made. If that
                        // fails, a getter-only form ("getNumber"), then "isNumber", then a
                        // setter-only form ("setNumber") are tried in turn.
                        if (RUNTIME_MODE) {
                            testDescriptor = new WTPropertyDescriptor(propertyName, getBusinessClass());
                        } else {
                            testDescriptor = new WTPropertyDescriptor( propertyName, null, null );
                        }
                    } catch (Exception x) {
                        String getterName;
                        // try get : class bias
                        getterName = "get" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
                        try {
                            testDescriptor = new WTPropertyDescriptor(propertyName, getBusinessClass(), getterName, null);
                        } catch (Exception x2) {
                            // try is : class bias
                            getterName = "is" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
                            try {
                                testDescriptor = new WTPropertyDescriptor(propertyName, getBusinessClass(), getterName, null);
                            } catch (Exception x3) {
                                // try set : class bias
                                getterName = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
                                try {
                                    testDescriptor = new WTPropertyDescriptor(propertyName, getBusinessClass(), null, getterName);
                                } catch (Exception x4) {
                                    throw new WTIntrospectionException("PropertyDescriptor not found for '" + propertyName + "' attribute in the class: " + classname);
                                }
                            }
                        }
                    }
                    logger.trace("Accumulating property " + propertyName + " for " + classname);
                    // Same sequence as accumulateProperties, on a one-element array: fix the name,
                    // merge with ancestors, apply defaults, apply model values, then localize.
                    fixName(testDescriptor);
                    PropertyDescriptor mergedDescriptor = forceTopDownPropertyInitialization(testDescriptor);
                    accumulateDefaultExtensions(mergedDescriptor);
                    PropertyDescriptor[] descriptors = {mergedDescriptor};
                    accumulatePropertyExtensions(descriptors, getClassname());
                    descriptor = descriptors[0];
                    setPropertyLocalizables(descriptor);
                    // Cached only while the full array is absent; once it exists, lookups go there
                    // instead.
                    if (properties == null) {
                        if (propertyCache == null) {
                            propertyCache = new HashMap();
                        }
                        propertyCache.put(propertyName, descriptor);
                    }
                    logger.trace(WTIntrospector.getQualifiedName(descriptor) + " CONSTRAINED_TYPE = "
                                 + descriptor.getValue("ConstrainedType"));
                }
            }
        }
        if (descriptor == null) {
            throw new WTIntrospectionException("PropertyDescriptor not found for '" + propertyName + "' attribute in the class: " + classname);
        }
        LOG.exit(SIMPLE_CLASSNAME, "getPropertyDescriptor(String)", descriptor.getName());
        return descriptor;
    }

    /**
     * Null and dotted names are invalid; dots mark paths through other classes.
     */
    private static boolean isValidPropertyName(String propertyName) {
        return propertyName != null && propertyName.indexOf('.') == -1;
    }

    private static PropertyDescriptor getPropertyDescriptor(String propertyName, PropertyDescriptor[] properties)
    throws WTIntrospectionException {
        int index = getIndex(propertyName, properties);
        if (index > -1) {
            return properties[index];
        } else {
            return null;
        }
    }

    /**
     * Accessor for array of all {@link PropertyDescriptor} instances for this <code>ClassInfo</code> instance.
     *
     * @return all <code>PropertyDescriptor</code> instances (<code>PropertyDescriptor[]</code>)
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    throws WTIntrospectionException {
        // The first call builds and publishes the full array for this class and, through the
        // merges, for its ancestors.
        if (properties == null) {
            accumulateProperties();
        }
        return properties;
    }

    /**
     * Looks up the display entry for the descriptor's DefinedAs name, e.g. "pkg.Item.name". This
     * changes the descriptor: with no entry it marks it hidden and not localizable, and with an
     * entry it sets DE to true.
     */
    public static String getPropertyDisplayName(PropertyDescriptor property, Locale locale) {
        String displayName = null;
        if (property.isHidden() == false) {
            displayName = resourceLookup(DISPLAY_NAME, (String) property.getValue("DefinedAs"), locale);
        }
        if (displayName == null) {
            property.setHidden(true);
            property.setValue("Localizable", Boolean.valueOf(!property.isHidden()));
            displayName = WTStringUtilities.toDisplayName(property.getName());
        } else {
            property.setValue("DE", Boolean.TRUE);
        }
        return displayName;
    }

    /**
     * Falls back to the display name, which can mark the property hidden as a side effect.
     */
    public static String getPropertyShortDescription(PropertyDescriptor property, Locale locale) {
        String shortDescription = null;
        if (property.isHidden() == false) {
            shortDescription = resourceLookup(SHORT_DESCRIPTION, (String) property.getValue("DefinedAs"), locale);
        }

        if (shortDescription == null) {
            shortDescription = getPropertyDisplayName(property, locale);
        }

        return shortDescription;
    }

    /**
     * Accessor for a single named read-only {@link PropertyDescriptor} instance.
     *
     * @param propertyName name of read-only <code>PropertyDescriptor</code> to be retrieved
     * @return named read-only {@link PropertyDescriptor} instance (includes derived elements of the model)
     */
    public PropertyDescriptor getReadPropertyDescriptor(String propertyName)
    throws WTIntrospectionException {
        // Like getPropertyDescriptor, but builds a getter-only descriptor ("getX", then "isX") and
        // caches it in readPropertyCache. It is used for derivation leaves and read merges, where
        // a write method is not needed.
        Object[] params = { propertyName, classname };
        LOG.enter(SIMPLE_CLASSNAME, "getReadPropertyDescriptor(String)", params);

        if (propertyName.startsWith("the") && Character.isUpperCase(propertyName.charAt(3))) {
            String brutename = Introspector.decapitalize(propertyName.substring(3));
            try {
                return getReadPropertyDescriptor(brutename);
            } catch (WTIntrospectionException x) {
            }
        }

        PropertyDescriptor descriptor = null;

        if (properties != null) {

            descriptor = getPropertyDescriptor(propertyName, getPropertyDescriptors());

        } else {
            if (propertyCache != null) {
                try {
                    descriptor = (PropertyDescriptor) propertyCache.get(propertyName);
                } catch (NullPointerException x) {
                    descriptor = getPropertyDescriptor(propertyName, getPropertyDescriptors());
                }
            }
            // A cache created here is empty, so it is only searched when it already existed.
            if (descriptor == null) {
                if (readPropertyCache == null) {
                    readPropertyCache = new HashMap();
                } else {
                    descriptor = (PropertyDescriptor) readPropertyCache.get(propertyName);
                }
            }
            if (descriptor == null) {  // do not eliminate this block on the else above.  The property may or may not be set.
                synchronized (this) {
                    if (!isValidPropertyName(propertyName)) {
                        throw new WTIntrospectionException("No PropertyDescriptor for invalid name '" + propertyName + "' attribute in the class: " + classname);
                    }
                    WTPropertyDescriptor testDescriptor;
                    String getterName;
                    // try get : class bias
                    getterName = "get" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
                    try {
                        testDescriptor = new WTPropertyDescriptor(propertyName, getBusinessClass(), getterName, null);
                    } catch (Exception x) {
                        // try is : class bias
                        getterName = "is" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
                        try {
                            testDescriptor = new WTPropertyDescriptor(propertyName, getBusinessClass(), getterName, null);
                        } catch (Exception x2) {
                            // When neither getter form exists, the failure of the "is" attempt is
                            // the one wrapped.
                            throw new WTIntrospectionException(x2);
                        }
                    }
                    logger.trace("Accumulating read property " + propertyName + " for " + classname);
                    fixName(testDescriptor);
                    PropertyDescriptor mergedDescriptor = forceTopDownReadPropertyInitialization(testDescriptor);
                    accumulateDefaultExtensions(mergedDescriptor);
                    if (mergedDescriptor.getValue("Updateable") == null) {
                        mergedDescriptor.setValue("Updateable", Boolean.valueOf(true));
                    }
                    PropertyDescriptor[] descriptors = {mergedDescriptor};
                    accumulatePropertyExtensions(descriptors, getClassname());
                    descriptor = descriptors[0];
                    setPropertyLocalizables(descriptor);
                    if (properties == null) {
                        if (readPropertyCache == null) {
                            readPropertyCache = new HashMap();
                        }
                        readPropertyCache.put(propertyName, descriptor);
                    }
                    logger.trace(WTIntrospector.getQualifiedName(descriptor) + " CONSTRAINED_TYPE = "
                                 + descriptor.getValue("ConstrainedType"));
                }
            }
        }
        if (descriptor == null) {
            throw new WTIntrospectionException("read-only PropertyDescriptor not found for '" + propertyName + "' attribute in the class: " + classname);
        }
        LOG.exit(SIMPLE_CLASSNAME, "getReadPropertyDescriptor(String)", descriptor.getName());
        return descriptor;
    }

    /**
     * Follows every segment of derivedFrom except the last from rootClass, e.g. "master>number"
     * calls getMaster() and returns its type. Each step uses the ConstrainedType of that property
     * when set, else the getter's return type; a segment without a getter is logged and the
     * current class is kept.
     */
    private static Class getRootContainer(String derivedFrom, Class rootClass) throws WTIntrospectionException {
        Object[] params = { derivedFrom, rootClass };
        LOG.enter(SIMPLE_CLASSNAME, "getRootContainer(String,Class)", params);
        Class[] params0;
        StringTokenizer tok = new StringTokenizer(derivedFrom, ".>");
        while (tok.hasMoreTokens()) {
            String token = tok.nextToken();
            Method rootMethod;
            if (tok.hasMoreTokens()) {
                try {
                    params0 = null;
                    rootMethod = rootClass.getMethod(WTStringUtilities.getterName(token), params0);
                    try {
                        String parameterType = (String) WTIntrospector.getClassInfo(rootClass.getName()).getPropertyDescriptor(token).getValue("ConstrainedType");
                        logger.trace("container(1) " + rootClass);
                        if (parameterType == null) {
                            rootClass = rootMethod.getReturnType();
                        } else {
                            rootClass = Class.forName(parameterType);
                        }
                        logger.trace("container(2) " + rootClass);
                    } catch (Exception x) {
                        rootClass = rootMethod.getReturnType();
                        logger.trace(x.toString());
                        logger.trace("container(e) " + rootClass);
                    }
                } catch (Exception x) {
                    logger.debug("Searching for: " + derivedFrom);
                    logger.debug("  " + rootClass + " does not have a " + WTStringUtilities.getterName(token));
                }
            }
        }
        LOG.exit(SIMPLE_CLASSNAME, "getRootContainer(String,Class)", rootClass);
        return rootClass;
    }

    /**
     * Checked in order Evolvable, Externalizable, Serializable; the order matters because
     * Externalizable extends Serializable. Returns null for none, and returns the exception's
     * class if the business class cannot be loaded.
     */
    public Class getSerializableType() {
        try {
            if ((ClassInfo.EVOLVABLE != null) && ClassInfo.EVOLVABLE.isAssignableFrom(getBusinessClass())) {
                return ClassInfo.EVOLVABLE;
            }
            if (Externalizable.class.isAssignableFrom(getBusinessClass())) {
                return Externalizable.class;
            }
            if (Serializable.class.isAssignableFrom(getBusinessClass())) {
                return Serializable.class;
            }
            return null;
        } catch (Exception e) {
            return e.getClass();
        }
    }

    /**
     * ObjectStreamClass.lookup gives null for a non-serializable class, and the resulting
     * exception, like a load failure, makes this return 0.
     */
    public long getSerialVersionUID() {
        try {
            Class businessClass = getBusinessClass();
            ObjectStreamClass osc = ObjectStreamClass.lookup( businessClass );
            return osc.getSerialVersionUID();
        } catch ( Exception x ) {
            return 0L;
        }
    }

    /**
     * Same inheritance as getOpenIcon, filling standardIcon instead.
     */
    public String getStandardIcon()
    throws WTIntrospectionException {
        if (standardIcon == null) {
            setIconDefault(STANDARD_ICON);
        }
        return standardIcon;
    }

    /**
     * True only when a bundle entry exists; getDisplayName's fallback from the class name does not
     * count.
     */
    public boolean hasDisplayName() {
        return resourceLookup(DISPLAY_NAME, WTContext.getContext().getLocale()) != null;
    }

    /**
     * A non-empty parent name is needed; in runtime mode Rule.hasInfoObject must also confirm the
     * parent. Parent merges, roles, icons and data type inheritance all skip the parent when this
     * is false.
     */
    protected boolean haveParentClass() {
        return ((parentClassname != null) && (parentClassname.length() > 0)
                && (!RUNTIME_MODE || Rule.hasInfoObject(parentClassname)));
    }

    /**
     * A non-empty concreteClassname makes the class concrete; getConcreteClass loads that name.
     */
    public boolean isConcrete() {
        return ((concreteClassname != null) && (concreteClassname.length() > 0));
    }

    public boolean isLocalizable() {
        return localizable;
    }

    public boolean isPersistable() {
        return persistable;
    }

    public DatastoreElementType getDatastoreElementType() {
        return this.datastoreElementType;
    }

    /**
     * Only TABLE elements with a null or DEFAULT type inherit. The parent's type is combined with
     * each persistable interface's through DataType.priority. Example: parent DEFAULT and no
     * persistable interface on a concrete class gives USER without setting the latch, and the next
     * call returns USER directly because the type is no longer DEFAULT.
     */
    public DataType getDataType() throws WTIntrospectionException {
        if ( ( ((dataType == null) || (dataType == DataType.DEFAULT))
                && (datastoreElementType == DatastoreElementType.TABLE)) && !dataTypeSet) {
            if (haveParentClass()) {
                dataType = getParentClassInfo().getDataType();
            } else {
                dataType = DataType.DEFAULT;
            }
            for (ClassInfo classInfo : getParentInterfaceInfos()) {
                if (classInfo.isPersistable()) {
                    if (logger.isTraceEnabled()) {
                        logger.trace("My dataType: " + dataType + ", " + classInfo.getClassname() + "'s: " + classInfo.getDataType());
                    }
                    dataType = this.dataType.priority(classInfo.getDataType());
                }
            }
            if ((this.dataType == DataType.DEFAULT) && isConcrete()) {
                dataType = DataType.USER;
            } else {
                dataTypeSet = true;
            }
        }
        return this.dataType;
    }

    /**
     * Is the business class represented by {@link ClassInfo} a superclass of the passed class?
     *
     * @param descendentClass Class under test
     * @return does the business class represented by {@link ClassInfo} a superclass of the class passed as a
     * parameter? (<code>boolean</code>)
     */
    private boolean isSuperclassOf(Class descendentClass)
    throws WTIntrospectionException {
        // Strict test: a class is not its own superclass.
        return (!this.getBusinessClass().equals(descendentClass)) && (this.getBusinessClass().isAssignableFrom(descendentClass));
    }

    /**
     * Is the business class represented by {@link ClassInfo} a superclass of the passed class?
     *
     * @param descendentInfo ClassInfo of the Descendent under test
     * @return does {@link ClassInfo} represent a superclass of the class passed as a parameter? (<code>boolean</code>)
     */
    public boolean isSuperclassOf(ClassInfo descendentInfo) throws WTIntrospectionException {
        // Uses Class.isAssignableFrom when both classes are already loaded. Otherwise it scans the
        // deep descendant list by identity, which can build that list as a side effect.
        if ((myBusinessClass != null) && (descendentInfo.myBusinessClass != null)) {
            return isSuperclassOf(descendentInfo.myBusinessClass);
        }
        ClassInfo[] descendentInfos = this.getDescendentInfos();
        for (int ii = 0; ii < descendentInfos.length; ++ii) {
            if (descendentInfo == descendentInfos[ii]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns every base table column whose property descriptor name equals attrName exactly, or
     * an empty array when none does.
     */
    public ColumnDescriptor[] getAttributeColumnDescriptors(String attrName) throws WTIntrospectionException {
        ColumnDescriptor[] descriptors;
        Vector descriptorsVector = new Vector();
        ColumnDescriptor[] database = this.getDatabaseInfo().getBaseTableInfo().getColumnDescriptors();
        for (int i = 0; i < database.length; i++) {
            PropertyDescriptor p = database[i].getPropertyDescriptor();
            if (attrName.equals(p.getName())) {
                descriptorsVector.add(database[i]);
            }
        }
        descriptors = new ColumnDescriptor[descriptorsVector.size()];
        descriptorsVector.copyInto(descriptors);
        return (descriptors);
    }

    /**
     * Class.forName here uses this class's class loader and initializes the class. Linkage errors,
     * such as a missing dependency, are wrapped with the requested name attached.
     */
    static Class loadClass(String fullClassname) throws WTIntrospectionException {
        Object[] params = { fullClassname };
        LOG.enter(SIMPLE_CLASSNAME, "loadClass(String)", params);
        Class loadedClass = null;
        try {
            loadedClass = Class.forName(fullClassname);
            LOG.exit(SIMPLE_CLASSNAME, "loadClass(String)", loadedClass);
        } catch (ClassNotFoundException e) {
            LOG.exception(e);
            throw new WTIntrospectionException(e);
        } catch (LinkageError e) { //either the dependent or itself can not be loaded
            LOG.exception(e);
            throw new WTIntrospectionException(e.toString() + " for " + fullClassname);
        }
        return loadedClass;
    }

    /**
     * Any WTIntrospectionException, including an ancestor without the property and the
     * IntrospectionException wrapped just below, is swallowed by the outer catch, and the
     * descriptor comes back unmerged.
     */
    private PropertyDescriptor mergeReadPropertyDescriptor(PropertyDescriptor rootDescr, ClassInfo parentInfo) throws WTIntrospectionException {
        if (logger.isDebugEnabled()) {
            logger.debug("Merging " + parentInfo.getClassname() + "'s " + "Read " + rootDescr.getName() + " into " + getClassname());
        }

        PropertyDescriptor mergedDescr;
        try {
            PropertyDescriptor partnerDescr = parentInfo.getReadPropertyDescriptor(rootDescr.getName());
            try {
                if (partnerDescr != null) {
                    mergedDescr = WTIntrospector.newPropertyDescriptor(rootDescr, partnerDescr, getClassname());
                    rootDescr = mergedDescr;
                }
            } catch (IntrospectionException ie) {
                throw new WTIntrospectionException(ie);
            }
        } catch (WTIntrospectionException iae) {
        }

        return rootDescr;
    }

    /**
     * Same swallowing as mergeReadPropertyDescriptor, so a parent lacking the property does not
     * stop the single-name lookup.
     */
    private PropertyDescriptor mergePropertyDescriptor(PropertyDescriptor rootDescr, ClassInfo parentInfo) throws WTIntrospectionException {
        if (logger.isDebugEnabled()) {
            logger.debug("Merging " + parentInfo.getClassname() + "'s " + rootDescr.getName() + " into " + getClassname());
        }

        PropertyDescriptor mergedDescr;
        try {
            PropertyDescriptor partnerDescr = parentInfo.getPropertyDescriptor(rootDescr.getName());
            try {
                if (partnerDescr != null) {
                    mergedDescr = WTIntrospector.newPropertyDescriptor(rootDescr, partnerDescr, getClassname());
                    rootDescr = mergedDescr;
                }
            } catch (IntrospectionException ie) {
                throw new WTIntrospectionException(ie);
            }
        } catch (WTIntrospectionException iae) {
        }

        return rootDescr;
    }

    /**
     * Asks the ancestor for its full array, which builds the whole chain above it first. Names
     * only the ancestor has get a copy owned by this class, and shared names are merged. Unlike
     * the single merges, an IntrospectionException here propagates.
     */
    private void mergePropertyDescriptors(HashMap rootPropertyTable, ClassInfo parentInfo) throws WTIntrospectionException {
        PropertyDescriptor[] partnerDescrs = parentInfo.getPropertyDescriptors();
        if (logger.isDebugEnabled()) {
            logger.debug("Merging " + parentInfo.getClassname() + "'s " + partnerDescrs.length + " propertyDescriptors into " + getClassname());
        }
        for (int ii = 0; ii < partnerDescrs.length; ++ii) {
            PropertyDescriptor rootDescr = (PropertyDescriptor) rootPropertyTable.get(partnerDescrs[ii].getName());
            PropertyDescriptor mergedDescr;
            try {
                if (rootDescr == null) {
                    mergedDescr = WTIntrospector.newPropertyDescriptor(partnerDescrs[ii], getClassname());
                    rootPropertyTable.put(partnerDescrs[ii].getName(), mergedDescr);
                } else {
                    mergedDescr = WTIntrospector.newPropertyDescriptor(rootDescr, partnerDescrs[ii], getClassname());
                    rootPropertyTable.put(partnerDescrs[ii].getName(), mergedDescr);
                }
            } catch (IntrospectionException ie) {
                logger.error("  Class:  " + getClassname());
                throw new WTIntrospectionException(ie);
            }
        }
    }

    /**
     * The association registry lists link classes under this class name. For each link, when this
     * class plays role A the other side B is added, and the reverse; a link with this class on
     * both sides adds both roles.
     */
    private void readMyRoles(ArrayList descendents) throws WTIntrospectionException {
        Iterator it = null;
        int count = 0;
        logger.debug("accumulate association roles for " + classname);
        try {
            MappedRegistry registry = MappedRegistry.get("associationRegistry.properties", absoluteDir);
            it = registry.values(classname);
            count = registry.count(classname);
        } catch( WTException we ) {
            throw new WTIntrospectionException( we );
        }
        logger.debug("MyRoles: " + count);
        while (it.hasNext()) {
            String linkClass = (String) it.next();
            LinkInfo linkInfo = WTIntrospector.getLinkInfo(linkClass, absoluteDir);
            logger.debug("Evaluating " + linkInfo);
            logger.debug("  " + linkInfo.getClassname() + " A: " + linkInfo.getRoleA().getValidClassInfo() + " B: " + linkInfo.getRoleB().getValidClassInfo());
            if (this.equals(linkInfo.getRoleA().getValidClassInfo())) {
                addRole(descendents, linkInfo.getRoleB());
            }
            if (this.equals(linkInfo.getRoleB().getValidClassInfo())) {
                addRole(descendents, linkInfo.getRoleA());
            }
        }
    }

    /**
     * Splits a qualified name at its last two dots. For example, "pkg.sub.Item.size" reads bundle
     * "pkg.sub.subModelRB", key "Item.size.display". With fewer than two dots, or a first dot at
     * position 0, it returns null.
     */
    static String resourceLookup(String[] keys, String key, Locale locale) {
        String result = null;

        int classEnd = key.lastIndexOf('.');
        int parentEnd = key.lastIndexOf('.', classEnd - 1);

        if (parentEnd > 0) {
            String className = key.substring(0, parentEnd);
            className += '.' + WTStringUtilities.tail(className, '.');
            result = resourceLookup(className, keys, key.substring(parentEnd + 1), locale);
        }

        return result;
    }

    /**
     * Same bundle rule for the class itself: "pkg.sub.Item" reads bundle "pkg.sub.subModelRB", key
     * "Item.display".
     */
    private String resourceLookup(String[] keys, Locale locale) {
        String containerClassname = WTStringUtilities.trimTail(classname, '.');
        containerClassname += '.' + WTStringUtilities.tail(containerClassname, '.');
        return resourceLookup(containerClassname, keys, WTStringUtilities.tail(classname, '.'), locale);
    }

    private static String resourceLookup(String className, String[] keys, String key, Locale locale) {
        Object[] params = { className, keys, key, locale };
        LOG.enter(SIMPLE_CLASSNAME, "resourceLookup(String,String[],String,Locale)", params);
        String result = null;

        // A null locale means the current context locale.
        if (locale == null) {
            locale = WTContext.getContext().getLocale();
        }
        ResourceBundle displayBundle = null;
        // java.* classes have no model bundles, so no lookup is attempted for them.
        if (!className.startsWith("java.")) {
            try {
                displayBundle = ResourceBundleFactory.getBundle("MetadataResource", className + "ModelRB", locale);
            } catch (Exception e) {
                LOG.exception(e);
            }
        }

        if (displayBundle != null) {
            try {
                // The bundle entry is a LocalizedValues object, and keys[0] selects which of its
                // properties is returned.
                result = ((LocalizedValues) displayBundle.getObject(key + ".display")).getProperty(keys[0]);
            } catch (Exception x) {
                logger.debug("Failed to find " + key + " in " + className + "ModelRB");
                // On a miss, a key with ".the" is retried without that prefix and with the next
                // letter lower-cased, e.g. "Item.theOwner" becomes "Item.owner".
                int theIndex = key.indexOf(".the");
                if (theIndex > 0) {
                    key = key.substring(0, theIndex + 1) + Character.toLowerCase(key.substring(theIndex + 4, theIndex + 5).charAt(0)) + key.substring(theIndex + 5);
                    result = resourceLookup(className, keys, key, locale);
                }
            }
        }

        LOG.exit(SIMPLE_CLASSNAME, "resourceLookup(String,String[],String,Locale)", result);
        return result;
    }

    /**
     * dbInfo must already be set, because the directory is forwarded to it at once.
     */
    void setAbsoluteDir(String absoluteDir) {
        this.absoluteDir = absoluteDir;
        dbInfo.setAbsoluteDir(absoluteDir);
    }

    /**
     * Tries the parent class first, then the interfaces in order, stopping at the first non-empty
     * icon. If any lookup throws, the field is reset to null so the next call retries; if nothing
     * is found, the field is set to "" to record the empty result.
     */
    private void setIconDefault(int flavor) throws WTIntrospectionException {
        boolean succeed = false;
        String iconDefault = "";
        try {
            logger.debug("Finding Default Icon for " + getClassname());
            if (haveParentClass()) {
                iconDefault = setIconName(WTIntrospector.getClassInfo(parentClassname, absoluteDir), flavor);
            }
            if (iconDefault == null || iconDefault.length() == 0) {
                for (int ii = 0; ii < interfaces.length; ++ii) {
                    iconDefault = setIconName(WTIntrospector.getClassInfo(interfaces[ii], absoluteDir), flavor);
                    if ( iconDefault != null && iconDefault.length() > 0 ) {
                        break;
                    }
                }
            }
            succeed = true;
        } finally {
            if (!succeed) {
                if (flavor == STANDARD_ICON) {
                    standardIcon = null;
                } else {
                    openIcon = null;
                }
            } else if (iconDefault.length() == 0) {
                if (flavor == STANDARD_ICON) {
                    standardIcon = "";
                } else {
                    openIcon = "";
                }
            }
        }
    }

    /**
     * Writes the chosen field as a side effect of each attempt, so the field holds the latest
     * candidate while setIconDefault is still searching.
     */
    private String setIconName(ClassInfo classInfo, int flavor) throws WTIntrospectionException {
        if (flavor == STANDARD_ICON) {
            standardIcon = classInfo.getStandardIcon();
            return standardIcon;
        } else {
            openIcon = classInfo.getOpenIcon();
            return openIcon;
        }
    }

    /**
     * The display name is set first because getPropertyDisplayName may mark the property hidden,
     * and then no short description lookup is made.
     */
    private static void setPropertyLocalizables(PropertyDescriptor allProperty) {
        assert allProperty != null;
        allProperty.setDisplayName(getPropertyDisplayName(allProperty, WTContext.getContext().getLocale()));
        allProperty.setShortDescription(getPropertyShortDescription(allProperty, WTContext.getContext().getLocale()));
    }

    public LocalizableMessage toDisplayNameMessage() {
        // The message holds only the class name, not an already resolved string.
        return new ClassDisplayName(classname);
    }

    /**
     * Gets a displayable <code>String</code> representing this <code>ClassInfo</code> instance.
     *
     * @return  displayable <code>String</code> representing this <code>ClassInfo</code> instance (<code>String</code>)
     */
    @Override
    public String toString() {
        // Simple runtime class name plus the modeled name, e.g. "ClassInfo pkg.sub.Item".
        return WTStringUtilities.tail(this.getClass().getName(), '.') + " " + this.getClassname();
    }

    public Object getValue(String key) {
        // Null either when no extended values were modeled or when the key is absent.
        if (extendedValues == null) {
            return null;
        }
        return extendedValues.get(key);
    }

    public boolean isRemoveEventParticipant() {
        return removeEventParticipant;
    }

    /**
     * Exact, case-sensitive match, unlike getIndex; with no attributes it returns null.
     */
    private AttributeDescriptor getAttribute(String attrName) {
        if (myAttributes == null) {
            return null;
        }
        for (int ii = 0; ii < myAttributes.length; ++ii) {
            if (myAttributes[ii].name.equals(attrName)) {
                return myAttributes[ii];
            }
        }
        return null;
    }

    /**
     * Exact name match against the base table columns. When nothing matches it throws a message
     * from RESOURCE naming the column and "class --> table".
     */
    private ColumnDescriptor getColumn(String colName) throws WTIntrospectionException {
        ColumnDescriptor[] columns = this.getDatabaseInfo().getBaseTableInfo().myColumns;
        if (columns != null) {
            for (int ii = 0; ii < columns.length; ++ii) {
                if (columns[ii].name.equals(colName)) {
                    return columns[ii];
                }
            }
        }
        Object[] args = { ((colName == null) ? "null" : colName), (getClassname() + " --> " + this.getDatabaseInfo().getBaseTableInfo().getTablename()) };
        throw new WTIntrospectionException(RESOURCE, "2", args);
    }

    private AttributeDescriptor newAttribute(String attrName) {
        // A default attribute for a column that has no modeled attribute: not changeable (NONE)
        // and VARCHAR typed; the positional values follow AttributeDescriptor's constructor.
        return new AttributeDescriptor(
            attrName, "", false,
                    null,
                    true,
                    null,
                    null,
                    false,
                    true,
                    ChangeableKind.NONE.toString(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    true,
                    true,
                    VARCHAR.intValue());
    }

    public void customizeColumnLength(final String columnName, final int length) throws WTIntrospectionException {
        // getColumn throws for an unknown column before anything is changed.
        final ColumnDescriptor column = getColumn(columnName);
        AttributeDescriptor attr = getAttribute(columnName);
        if (attr == null) {
            // A missing attribute is appended on a copy one longer than myAttributes.
            attr = newAttribute(columnName);
            myAttributes = Arrays.copyOf(myAttributes, (myAttributes.length + 1));
            myAttributes[myAttributes.length - 1] = attr;
        }
        // Both the model limit and the column length change. Descriptors already built and cached
        // are not rebuilt here, so their UpperLimit stays as computed.
        attr.upperLimit = Integer.valueOf(length);
        column.length = length;
    }

    /**
     * Reinitializes itself with data contained in this Externalizable based on the data which has been persisted.
     * This method is invoked when a previously persisted version of this ClassInfo needs to be loaded into memory.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads fields in exactly the order writeExternal writes them. interfaces is never null
        // afterwards (an empty array for a count of 0), and every transient cache starts null, to
        // be rebuilt on demand.
        long version = in.readLong();
        int size = in.readInt();
        this.interfaces = new String[size];
        if (size > 0) {
            for (int ii = 0; ii < size; ++ii) {
                this.interfaces[ii] = ((String) in.readObject()).intern();
            }
        }
        this.parentClassname = (String) in.readObject();
        this.concreteClassname = (String) in.readObject();
        this.classname = (String) in.readObject();
        this.dbInfo = (DatabaseInfo) in.readObject();
        this.persistable = in.readBoolean();
        this.openIcon = (String) in.readObject();
        this.standardIcon = (String) in.readObject();
        this.myAttributes = (AttributeDescriptor[]) in.readObject();
        this.localizable = in.readBoolean();
        this.removeEventParticipant = in.readBoolean();
        String value = (String) in.readObject();
        if (value != null) {
            this.datastoreElementType = DatastoreElementType.toEnum(value);
        }
        // The data type string is read only when the stream's version equals
        // externalizationVersionUID.
        if (version == ClassInfo.externalizationVersionUID) {
            String dataTypeName = (String) in.readObject();
            if (dataTypeName != null) {
                this.dataType = DataType.valueOf(dataTypeName);
            }
        }
        this.extendedValues = (HashMap) in.readObject();
        // Interning makes equal names and icon paths share one String instance across all
        // deserialized ClassInfos.
        if (parentClassname != null) {
            parentClassname = parentClassname.intern();
        }
        if (openIcon != null) {
            openIcon = openIcon.intern();
        }
        if (standardIcon != null) {
            standardIcon = standardIcon.intern();
        }
    }

    /**
     * Persists data contained in this Externalizable instance so that the non-transient data is
     * available to be deserialized as a reinitialized instance.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // The version comes first so readExternal can decide whether to read the data type entry.
        // A null interfaces array is written as count 0.
        out.writeLong(ClassInfo.externalizationVersionUID);
        if (this.interfaces == null) {
            out.writeInt(0);
        } else {
            out.writeInt(this.interfaces.length);
            for (int ii = 0; ii < this.interfaces.length; ++ii) {
                out.writeObject(this.interfaces[ii]);
            }
        }
        out.writeObject(this.parentClassname);
        out.writeObject(this.concreteClassname);
        out.writeObject(this.classname);
        out.writeObject(this.dbInfo);
        out.writeBoolean(this.persistable);
        out.writeObject(this.openIcon);
        out.writeObject(this.standardIcon);
        out.writeObject(this.myAttributes);
        out.writeBoolean(this.localizable);
        out.writeBoolean(this.removeEventParticipant);
        // Enums are written as their string forms; readExternal turns them back through
        // DatastoreElementType.toEnum and DataType.valueOf.
        out.writeObject((this.datastoreElementType == null) ? null : datastoreElementType.toString());
        out.writeObject((this.dataType == null) ? null : this.dataType.toString());
        out.writeObject((this.extendedValues == null) ? null : this.extendedValues);
    }
}
