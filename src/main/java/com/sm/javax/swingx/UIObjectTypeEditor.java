/*
 * Adds editing hooks to a type selector: editability, edit value and write-back.
 */
package com.sm.javax.swingx;

public interface UIObjectTypeEditor extends UIObjectTypeSelector {
    void setEditedValue(Object editSelection, Object editorValue);

    boolean isEditable(Object selection);

    Object getEditValue(Object value);
}
