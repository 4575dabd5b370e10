/*
 * Default editor hooks on the selector adaptor: nothing is editable, the edit value is null, and
 * writing an edited value does nothing.
 */
package com.sm.javax.swingx;

public abstract class UIObjectTypeEditorAdaptor extends UIObjectTypeSelectorAdaptor implements UIObjectTypeEditor {

    @Override
    public void setEditedValue(Object editSelection, Object editorValue) {
    }

    @Override
    public boolean isEditable(Object selection) {
        return false;
    }

    @Override
    public Object getEditValue(Object value) {
        return null;
    }
}
