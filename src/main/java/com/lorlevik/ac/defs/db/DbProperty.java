/*
 * Defines a typed property definition with a type, unit, default value and series-parameter flag.
 * When no type has been set, getType infers one from the property's name on every call, and both
 * the editor attributes and the icon are driven by that effective type. getDefinitionAttributes
 * adds Type and Default Value attributes linked so that changing the type also changes the class
 * the default value attribute declares. The icon comes from a static per-type table filled when
 * the class loads.
 */
package com.lorlevik.ac.defs.db;

import com.lorlevik.ac.defs.db.base.DbAttribute;
import com.lorlevik.ac.defs.db.base.DbDefinition;
import com.lorlevik.ac.defs.model.ACProperty;
import com.sm.javax.langx.annotation.SetterFor;
import com.sm.javax.swingx.annotation.UIImage;
import com.sm.javax.swingx.annotation.UIImageInfo;
import com.sm.javax.xmlx.XMLInitializer;
import com.sm.javax.xmlx.XMLInstantiator;
import com.sm.javax.xmlx.XMLSerializable;

import java.util.List;

import javax.swing.Icon;

@XMLSerializable
public class DbProperty<PARENT extends DbPropertiesGroup<?, ?>>
    extends DbDefinition<PARENT>
    implements ACProperty
{
    @UIImage(name = "property")
    private static Icon propertyIcon;

    @UIImage(name = "datatypes/integer")
    private static Icon intIcon;

    @UIImage(name = "datatypes/boolean")
    private static Icon booleanIcon;

    @UIImage(name = "datatypes/double")
    private static Icon doubleIcon;

    @UIImage(name = "datatypes/string")
    private static Icon stringIcon;

    @UIImage(name = "datatypes/struct")
    private static Icon structIcon;

    @UIImage(name = "datatypes/array")
    private static Icon arrayIcon;

    @UIImage(name = "datatypes/file")
    private static Icon fileIcon;

    private Type type = null;
    private Object defaultValue = null;
    private String unit = null;
    /**
     * Boxed and false by default, but setIsSeriesParameter accepts null, so callers of
     * getIsSeriesParameter must allow for it.
     */
    private Boolean isSeriesParameter = false;

    static {
        UIImageInfo.initializeImages(DbProperty.class);
    }

    @XMLInstantiator
    public DbProperty() { }

    public DbProperty(String name) {
        super(name);
    }

    public DbProperty(String name, Type type) {
        this(name);

        this.type = type;
    }

    public DbProperty(String name, Type type, String unit) {
        this(name);

        this.type = type;
        this.unit = unit;
    }

    /**
     * Checks run boolean, then string, then integer, with DOUBLE as the fallback, so "hasName"
     * gives BOOLEAN and "nameCount" gives STRING; "userName" gives STRING, "itemCount" INTEGER and
     * "temperature" DOUBLE. The inherited name must be non-null here.
     */
    protected Type inferType() {
        String lcName = name.toLowerCase();
        if (isBooleanName(lcName)) {
            return Type.BOOLEAN;
        }
        if (isStringName(lcName)) {
            return Type.STRING;
        }
        if (isIntegerName(lcName)) {
            return Type.INTEGER;
        }
        return Type.DOUBLE;
    }

    /**
     * Tests the prefix only, so any lower-cased name starting with "is" or "has", such as
     * "island", counts.
     */
    protected static boolean isBooleanName(String lcName) {
        if ( ! lcName.startsWith("is")  &&  ! lcName.startsWith("has")) {
            return false;
        }
        return true;
    }

    /**
     * Substring match anywhere in the name, so "filename" and "shortdescription" both match.
     */
    protected static boolean isStringName(String lcName) {
        if ( ! lcName.contains("name")  &&
             ! lcName.contains("text")  &&
             ! lcName.contains("description"))
        {
            return false;
        }
        return true;
    }

    /**
     * Substring match, so "accountid" also contains "count" and gives INTEGER.
     */
    protected static boolean isIntegerName(String lcName) {
        return lcName.contains("count");
    }

    @Override
    public Type getType() {
        // The inferred type is never stored, so renaming an untyped property can change its type,
        // and setType(null) returns it to inference. Because inferType always returns a value,
        // this method never returns null.
        return type == null ? inferType() : type;
    }

    @XMLInitializer
    public void setType(@SetterFor("type") Type type) {
        this.type = type;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @XMLInitializer
    public void setUnit(@SetterFor("unit") String unit) {
        this.unit = unit;
    }

    @Override
    public Boolean getIsSeriesParameter() {
        return isSeriesParameter;
    }

    @XMLInitializer
    public void setIsSeriesParameter(Boolean isSeriesParameter) {
        this.isSeriesParameter = isSeriesParameter;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @XMLInitializer
    public void setDefaultValue(@SetterFor("defaultValue") Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public List<DbAttribute> getDefinitionAttributes() {
        // Built before the Type attribute so that attribute's setter lambda can capture it; its
        // initial class comes from the effective type at this moment. The list order is inherited
        // attributes, then Type, then Default Value.
        DbAttribute valueAttr = new DbAttribute("Default Value", getType().getJavaClass(),
                                                () -> getDefaultValue(),
                                                (value) -> setDefaultValue(value));

        List<DbAttribute> attrs = super.getDefinitionAttributes();
        attrs.add(new DbAttribute("Type", Type.class, () -> getType(), (value) -> {
            this.type = (Type) value;

            setType(this.type);

            // keep the default value attribute in step with the new type
            valueAttr.setType(this.type.getJavaClass());
        }));
        attrs.add(valueAttr);
        return attrs;
    }

    @Override
    public Icon getIcon() {
        return getIcon(getTypeIcon(getType()));
    }

    /**
     * Any Type constant without a case here keeps the generic property icon; a null type would
     * throw NullPointerException at the switch.
     */
    public static Icon getTypeIcon(Type type) {
        Icon icon = propertyIcon;
        switch (type) {
            case INTEGER:
                icon = intIcon;
                break;
            case BOOLEAN:
                icon = booleanIcon;
                break;
            case DOUBLE:
                icon = doubleIcon;
                break;
            case STRING:
                icon = stringIcon;
                break;
            case STRUCT:
                icon = structIcon;
                break;
            case ARRAY:
                icon = arrayIcon;
                break;
            case FILE:
                icon = fileIcon;
                break;
        }
        return icon;
    }
}
