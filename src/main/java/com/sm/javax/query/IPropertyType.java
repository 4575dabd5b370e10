/*
 * Describes a property type by numeric id and name; the alias defaults to the name.
 */
package com.sm.javax.query;

public interface IPropertyType {
    int getTypeId ();
    String getTypeName();
    default  String getTypeAlias() { return getTypeName(); };
}
