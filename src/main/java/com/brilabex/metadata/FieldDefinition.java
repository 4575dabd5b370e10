package com.brilabex.metadata;

import com.brilabex.common.utils.JSONUtilities;
import com.brilabex.common.utils.SerializationUtilities;
import com.brilabex.common.utils.StringUtilities;
import com.brilabex.diff.DifferenceCollection;
import com.brilabex.diff.IDiffableObject;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.IAspectContainer;
import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.AspectCollection;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.primitives.BooleanPrimitive;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.types.primitives.StringPrimitive;

import java.util.Set;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FieldDefinition extends NamedObject implements IAspectContainer, Cloneable {

    /**
     * Public Methods
     */
    public FieldDefinition() {
        super();
    }

    public FieldDefinition(String name, String description) {
        super(name, description);
    }

    public FieldDefinition(String name, String description, BaseTypes baseType) {
        super(name, description);
        this._baseType = baseType;
    }

    /**
     * The description is set to the name. The aspect collection is stored by reference, not
     * copied.
     */
    public FieldDefinition(final String name, final BaseTypes baseType, final AspectCollection aspects) {
        super();
        this.setName(name);
        this.setDescription(name);
        this._baseType = baseType;
        this._aspects = aspects;
    }

    public FieldDefinition(final String name, final String description, final BaseTypes baseType, final AspectCollection aspects) {
        super();
        this.setName(name);
        this.setDescription(description);
        this._baseType = baseType;
        this._aspects = aspects;
    }

    /**
     * The description defaults to the name.
     */
    public FieldDefinition(final String name, final BaseTypes baseType) {
        super();
        this.setName(name);
        this.setDescription(name);
        this._baseType = baseType;
    }

    public BaseTypes getBaseType() {
        return _baseType;
    }

    public void setBaseType(BaseTypes value) {
        _baseType = value;
    }

    public Integer getOrdinal() {
        return _ordinal;
    }

    /**
     * Unboxed into an int field, so passing null throws NullPointerException and getOrdinal never
     * returns null.
     */
    public void setOrdinal(Integer value) {
        _ordinal = value;
    }

    /**
     * Returns the aspect's Boolean as is, with no false default, unlike isNullable or isDeleted.
     */
    public Boolean isPrivate() {
        return getAspects().getBooleanAspect("isPrivate");
    }

    public Boolean isRequired() {
        return getAspects().getBooleanAspect("isRequired");
    }

    public Boolean isEntityDataShape() {
        return getAspects().getBooleanAspect("isEntityDataShape");
    }

    /**
     * An absent aspect reads as false.
     */
    public boolean isPrimaryKey() {
        return Boolean.TRUE.equals(getAspects().getBooleanAspect("isPrimaryKey"));
    }

    public IPrimitiveType getDefaultValue() {
        return _aspects.get("defaultValue");
    }

    public boolean hasDefaultValue() {
        return _aspects.get("defaultValue") != null;
    }

    public void setAspects(AspectCollection value) {
        _aspects = value;
    }

    public AspectCollection getAspects() {
        return _aspects;
    }

    public DataShapeDefinition getLocalDataShape() {
        return _localDataShape;
    }

    public void setLocalDataShape(DataShapeDefinition value) {
        _localDataShape = value;
    }

    /**
     * Key sets must be equal before the values are compared, so an extra aspect on either side
     * means no match.
     */
    public boolean aspectsMatch(AspectCollection aspects) {
        boolean match = false;
        Set<String> thisKeyset = this.getAspects().keySet();
        Set<String> otherKeyset = aspects.keySet();
        if (thisKeyset.equals(otherKeyset)) {
            AspectCollection thisValues = this.getAspects();
            AspectCollection otherValues = aspects;
            if (thisValues.matches(otherValues)) {
                match = true;
            }
        }
        return match;
    }

    /**
     * Public methods
     */
    public static FieldDefinition createInfoTableFieldDefinition(final String name, final String description, final String dataShape) {
        FieldDefinition field = new FieldDefinition(name, description, BaseTypes.INFOTABLE);
        // The name is stored as an aspect, not as a local data shape, so hasDataShape finds it
        // through the aspect check.
        field.getAspects().put("dataShape", new StringPrimitive(dataShape));
        return field;
    }

    public FieldDefinition clone() {
        // Deep copy: the aspects are cloned, and a local data shape is cloned through its own
        // field-by-field clone.
        FieldDefinition fd = new FieldDefinition(getName(), getDescription());
        fd.setBaseType(this.getBaseType());
        fd.setOrdinal(this.getOrdinal());
        fd.setAspects(_aspects.clone());
        if (this.getLocalDataShape() != null) {
            fd.setLocalDataShape(this.getLocalDataShape().clone());
        }
        return fd;
    }

    /**
     * Method hasDataShape Returns a boolean value to indicate if this InfoTable
     * field has a datashape aspect or a local datashape.
     *
     * @return boolean
     */
    public boolean hasDataShape() {
        // Only INFOTABLE fields can have a data shape. The named aspect is checked before the
        // local shape.
        if (this.getBaseType() == BaseTypes.INFOTABLE) {
            String aspectDataShape = this.getAspects().getStringAspect("dataShape");
            if (aspectDataShape != null) {
                return true;
            } else if (this.getLocalDataShape() != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Method isStreamEntry Returns a boolean value to indicate if this entry is
     * a stream entry.
     *
     * @return boolean
     */
    public boolean isStreamEntry() {
        if (this.getBaseType() == BaseTypes.INFOTABLE) {
            Boolean isStreamEntry = this.getAspects().getBooleanAspect("isStreamEntry");
            if (isStreamEntry != null) {
                return isStreamEntry;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns a boolean value to indicate if this entry is a nullable
     *
     * @return boolean Returns true to indicates that this column can be nulled
     */
    public boolean isNullable() {
        Boolean isNullable = this.getAspects().getBooleanAspect("isNullable");
        if (isNullable != null) {
            return isNullable;
        } else {
            return false;
        }
    }

    public boolean isDeleted() {
        // Deletion is a soft flag kept in the aspects, and an absent flag reads as false.
        Boolean isDeleted = this.getAspects().getBooleanAspect("isDeleted");
        if (isDeleted != null) {
            return isDeleted;
        } else {
            return false;
        }
    }

    public void setDeleted(boolean value) {
        // Even setDeleted(false) adds an "isDeleted" key. After that, aspectsMatch and aspect
        // diffs differ from a field that never had the flag.
        this.getAspects().put("isDeleted", new BooleanPrimitive(value));
    }

    /**
     * Returns a boolean value to indicate if this entry is a data table entry
     * <p>
     * This is only applicable to infotable elements
     *
     * @return boolean
     */
    public boolean isDataTableEntry() {
        if (this.getBaseType() == BaseTypes.INFOTABLE) {
            Boolean isDataTableEntry = this.getAspects().getBooleanAspect("isDataTableEntry");
            if (isDataTableEntry != null) {
                return isDataTableEntry;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Get the datashape name associated with this field. This only applies to
     * InfoTable fields.
     *
     * @return The name of the datashape referenced within the field
     */
    public String getDataShapeName() {
        // Any non-INFOTABLE field returns null, even if it has a "dataShape" aspect.
        if (this.getBaseType() == BaseTypes.INFOTABLE) {
            return getAspects().getStringAspect("dataShape");
        } else {
            return null;
        }
    }

    /**
     * Serialization Methods
     */
    /**
     * Create a field definition from an XML node
     */
    public static FieldDefinition fromXML(Element element) throws Exception {
        FieldDefinition field = new FieldDefinition();
        SerializationUtilities.readNameFromXML(element, field);
        // An absent attribute gives "", and valueOf("") fails. That failure is rethrown below
        // without the original exception.
        String sBaseType = element.getAttribute("baseType");
        try {
            field.setBaseType(BaseTypes.valueOf(sBaseType));
        } catch (Exception eType) {
            throw new Exception("Invalid Base Type for field " + field.getName() + " [" + sBaseType + "]");
        }
        // Read the ordinal value if it exists
        String sOrdinal = element.getAttribute("ordinal");
        try {
            // Parsed as a double, then truncated toward zero: "2.7" gives 2 and "-1.5" gives -1.
            // "NaN" gives 0. An absent or non-numeric attribute throws and falls back to 0.
            Double dordinal = Double.parseDouble(sOrdinal);
            field.setOrdinal(new Double(dordinal).intValue());
        } catch (Exception ex) {
            // Set 0 by default if not found
            field.setOrdinal(0);
        }

        // Must run after the base type is set, because the aspects are read against that type.
        SerializationUtilities.readAspectsFromXML(element, field, field.getBaseType());
        return field;
    }

    /**
     * Convert this field definition to an XML element.
     *
     * @return An XML Element representing this field definition
     */
    public Element toXML(final Document doc, final String name) throws Exception {
        Element element = doc.createElement(name);
        SerializationUtilities.writeNameToXML(element, this);

        element.setAttribute("baseType", getBaseType().name());
        // The ordinal is always written, so a round trip keeps it.
        element.setAttribute("ordinal", Integer.toString(getOrdinal().intValue()));

        SerializationUtilities.writeAspectsToXML(element, this);
        return element;
    }

    /**
     * Create the XML representation for the FieldDefinition class for an
     * exporting user.
     *
     * @deprecated User exported XML is identical to that output by
     * the toXML method.
     */
    @Deprecated
    public Element toXMLExport(final Document doc, final String name) throws Exception {
        return (this.toXML(doc, name));
    }

    /**
     * Create the JSON representation for the FieldDefinition class for an
     * exporting user.
     *
     * @deprecated User exported JSON is identical to that output by
     * the toJSON method.
     */
    @Deprecated
    public JSONObject toJSONExport() throws Exception {
        return toJSON();
    }

    /**
     * Parse a field definition from JSON including within the data shape
     * definition.
     *
     * @return The localized field definition
     */
    public static FieldDefinition fromJSON(Object object) throws Exception {
        JSONObject jsonObject = (JSONObject) object;
        FieldDefinition field = new FieldDefinition();
        SerializationUtilities.readNameFromJSON(jsonObject, field);
        try {
            // optInt already returns 0 for a missing or non-numeric value, so the catch is a
            // second fallback.
            field.setOrdinal(jsonObject.optInt("ordinal", 0));
        } catch (Exception ex) {
            // Set 0 by default if not found
            field.setOrdinal(0);
        }
        // Outside the try, so a missing "baseType" key throws the library's exception unwrapped.
        String sBaseType = jsonObject.getString("baseType");
        try {
            field.setBaseType(BaseTypes.valueOf(sBaseType));
        } catch (Exception ex) {
            throw new Exception("Invalid Base Type for field " + field.getName() + " [" + sBaseType + "]");
        }

        SerializationUtilities.readAspectsFromJSON(jsonObject, field, field.getBaseType());
        return field;
    }

    /**
     * Create a JSON object for this field definition.
     *
     * @return The field definition as a JSON object
     */
    public JSONObject toJSON() throws Exception {
        JSONObject jsonObject = JSONUtilities.createJSON();
        SerializationUtilities.writeNameToJSON(jsonObject, this);
        jsonObject.put("baseType", getBaseType().name());
        jsonObject.put("ordinal", getOrdinal());
        SerializationUtilities.writeAspectsToJSON(jsonObject, this);
        return jsonObject;
    }

    @Override
    public ValueCollection toValueCollection() {
        ValueCollection values = super.toValueCollection();
        values.put("baseType", new StringPrimitive(getBaseType().name()));
        // Added only for INFOTABLE fields with a non-empty data shape name.
        if (StringUtilities.isNonEmpty(getDataShapeName())) {
            values.put("dataShape", new StringPrimitive(getDataShapeName()));
        }
        values.put("ordinal", new NumberPrimitive(getOrdinal()));
        return values;
    }

    @Override
    public DifferenceCollection getDifferences(IDiffableObject other) {
        DifferenceCollection difference = super.getDifferences(other);
        if (other instanceof FieldDefinition) {
            FieldDefinition otherFieldDef = (FieldDefinition) other;
            difference.checkDifference(getBaseType(), otherFieldDef.getBaseType(), "baseType", this);
            // Ordinal differences count as changes. A local data shape is not compared.
            difference.checkDifference(getOrdinal(), otherFieldDef.getOrdinal(), "ordinal", this);

            difference.checkCollectionDifference(getAspects(), otherFieldDef.getAspects(), "aspects", this);
        }
        return difference;
    }

    /**
     * Private Members
     */
    private DataShapeDefinition _localDataShape = null;
    private BaseTypes _baseType = BaseTypes.STRING;
    /**
     * Protected, so subclasses can reach the collection directly and bypass setAspects.
     */
    protected AspectCollection _aspects = new AspectCollection();
    /**
     * Primitive int, so an ordinal is always present and defaults to 0.
     */
    private int _ordinal = 0;
}
