/*
 * Typed editor adaptor. The final untyped editor methods cast to T and forward to overridable
 * hooks. By default those hooks make nothing editable, return a null edit value and ignore edits.
 */
package com.sm.javax.swingx;

import java.awt.Color;

import javax.swing.Icon;

public class UIObjectClassEditorAdaptor< T >
	extends UIObjectClassSelectorAdaptor< T >
	implements UIObjectTypeEditor
{
	public UIObjectClassEditorAdaptor(Class<T> nodeClass, Color color, Icon icon, String toolTip) {
		super(nodeClass, color, icon, toolTip);
	}
	public UIObjectClassEditorAdaptor(Class<T> nodeClass) {
		super(nodeClass);
	}
	
	/**
	 * The cast is unchecked because of erasure; an object of the wrong type fails only where an
	 * override uses it as T.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void setEditedValue(Object editSelection, Object editorValue) {
		setEditedClassValue((T)editSelection, editorValue);
	}
	
	public void setEditedClassValue(T editSelection, Object editorValue) {
		// nothing
	}

	@SuppressWarnings("unchecked")
	@Override
	public final boolean isEditable(Object selection) {
		return isEditableClass((T)selection);
	}
	/**
	 * False by default, so subclasses must override it before any edit is allowed.
	 */
	public boolean isEditableClass(T selection) {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Object getEditValue(Object value) {
		return getEditClassValue((T)value);
	}
	public Object getEditClassValue(T value) {
		return null;
	}
}
