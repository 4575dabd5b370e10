/*
 * Describes one parameter field as plain settable values: identifiers, parent id, depth, ordinal,
 * base type, bounds, default, unit, description and a primary flag. Nothing here validates or
 * relates these values; callers read and write them through the accessors.
 */
package com.lorlevik.analysis.client.obj;

public class ParamField {
    
    /**
     * Leaves every reference field null and isPrimary false until setters fill them.
     */
    public ParamField(){
        
    }
    /**
     * Fills only the two ids, depth, ordinal and base type; description, unit, bounds and default
     * stay null and isPrimary stays false.
     */
    public ParamField(String IDField, String ParentIDField, Integer Depth, Integer Ordinal, String BaseType){
        this.IDField = IDField;
        this.ParentIDField = ParentIDField;
        this.Depth = Depth;
        this.Ordinal = Ordinal;
        this.BaseType = BaseType;
    }
    
    
    public String getIDField() {
        return IDField;
    }

    public void setIDField(String IDField) {
        this.IDField = IDField;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getParentIDField() {
        return ParentIDField;
    }

    public void setParentIDField(String ParentIDField) {
        this.ParentIDField = ParentIDField;
    }

    /**
     * Bounds and default are plain Objects, so any type is accepted and nothing checks MinValue
     * against MaxValue or either against BaseType.
     */
    public Object getMaxValue() {
        return MaxValue;
    }

    public void setMaxValue(Object MaxValue) {
        this.MaxValue = MaxValue;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    /**
     * Depth and Ordinal are boxed and may be null, which throws NullPointerException if a caller
     * unboxes them to int.
     */
    public Integer getDepth() {
        return Depth;
    }

    public void setDepth(Integer Depth) {
        this.Depth = Depth;
    }

    public Object getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(Object DefaultValue) {
        this.DefaultValue = DefaultValue;
    }

    public String getBaseType() {
        return BaseType;
    }

    public void setBaseType(String BaseType) {
        this.BaseType = BaseType;
    }

    public Integer getOrdinal() {
        return Ordinal;
    }

    public void setOrdinal(Integer Ordinal) {
        this.Ordinal = Ordinal;
    }

    public Object getMinValue() {
        return MinValue;
    }

    public void setMinValue(Object MinValue) {
        this.MinValue = MinValue;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }
    private String IDField;
    private String Description;
    private String ParentIDField;
    private Object MaxValue;
    private String Unit;
    private Integer Depth;
    private Object DefaultValue;
    private String BaseType;
    private Integer Ordinal;
    private Object MinValue;
    private boolean isPrimary;
}
