package wt.introspection;

import java.io.Serializable;

/**
 * The modeled metadata of one attribute of a class, as kept in its serialized ClassInfo; ClassInfo
 * copies it into the attribute's PropertyDescriptor.
 */
public class AttributeDescriptor implements Serializable {

    /**
     * Kept fixed so that stored ClassInfo data stays readable. Changing a field's type or name
     * still breaks it.
     */
    static final long serialVersionUID = 1L;

    public String name;
    /** Java type of the attribute. */
    public String type;
    public boolean required;
    /** Case the string values are kept in (a CaseKind name), or null. */
    public String stringCase;
    public boolean localizable;
    public Object lowerLimit;
    public Object upperLimit;
    public boolean finalAttribute;
    public boolean visible;
    /** A ChangeableKind name, or null. */
    public String changeable;
    public String constrainedType;
    public Object initialValue;
    /** The attribute path ("role>attribute" or "a.b") it is derived from, or null. */
    public String derivedFrom;
    /** Name of the method that returns the attribute's value set, or null. */
    public String valueSetGetter;
    /** Class holding the value set method (the attribute's type when null). */
    public String valueSetType;
    public boolean persistent;
    public boolean queryable;
    /** java.sql.Types code of the column. */
    public int modeledPersistentType;

    /**
     * Every argument is stored as given, without checks. The parameters are positional and several
     * share a type (seven booleans, many Strings), so callers must keep this exact order.
     */
    public AttributeDescriptor(String name, String type, boolean required, String stringCase, boolean localizable,
            Object lowerLimit, Object upperLimit, boolean finalAttribute, boolean visible, String changeable,
            String constrainedType, Object initialValue, String derivedFrom, String valueSetGetter,
            String valueSetType, boolean persistent, boolean queryable, int modeledPersistentType) {
        this.name = name;
        this.type = type;
        this.required = required;
        this.stringCase = stringCase;
        this.localizable = localizable;
        this.lowerLimit = lowerLimit;
        this.upperLimit = upperLimit;
        this.finalAttribute = finalAttribute;
        this.visible = visible;
        this.changeable = changeable;
        this.constrainedType = constrainedType;
        this.initialValue = initialValue;
        this.derivedFrom = derivedFrom;
        this.valueSetGetter = valueSetGetter;
        this.valueSetType = valueSetType;
        this.persistent = persistent;
        this.queryable = queryable;
        this.modeledPersistentType = modeledPersistentType;
    }
}
