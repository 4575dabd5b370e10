/*
 * Selector that accepts instances of one class and hands every other selector call, cast to T, to
 * a typed hook. Each hook defaults to the parent adaptor's behavior, so subclasses override only
 * the calls they need.
 */
package com.sm.javax.swingx;

import java.awt.Color;

import javax.swing.Icon;

public class UIObjectClassSelectorAdaptor< T > extends UIObjectTypeSelectorAdaptor {
	/**
	 * The class token is kept because T is erased at runtime, and accept needs a real type test.
	 */
	private final Class<T> nodeClass;
	
	@Override
	public boolean accept(Object obj) {
		// Class.isInstance is false for null, so null is never accepted.
		return nodeClass.isInstance(obj);
	}
	
	/**
	 * Uses the parent's no-argument constructor, so color, icon and tooltip keep its defaults.
	 */
	public UIObjectClassSelectorAdaptor(Class<T> nodeClass) {
		this.nodeClass = nodeClass;
	}
	public UIObjectClassSelectorAdaptor(Class<T> nodeClass, Color color, Icon icon, String toolTip) {
		super(color, icon, toolTip);
		this.nodeClass = nodeClass;
	}

	/**
	 * These casts are unchecked; they rely on the tree calling these methods only for objects
	 * accept returned true for.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object getValue(Object obj) {
		return getClassValue((T)obj);
	}
	public Object getClassValue(T obj) {
		return super.getValue(obj);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Color getColor(Object obj) {
		return getClassColor((T)obj);
	}
	public Color getClassColor(T obj) {
		return super.getColor(obj);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Color getBackground(Object obj) {
		return getClassBackground((T)obj);
	}
	public Color getClassBackground(T obj) {
		return super.getBackground(obj);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Icon getIcon(Object obj) {
		return getClassIcon((T)obj);
	}
	public Icon getClassIcon(T obj) {
		return super.getIcon(obj);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String getToolTip(Object obj) {
		return getClassToolTip((T)obj);
	}
	public String getClassToolTip(T obj) {
		return super.getToolTip(obj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSelect(Object obj) {
		onClassSelect((T)obj);
	}
	public void onClassSelect(T obj) {
		super.onSelect(obj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDoubleClick(Object obj) {
		onClassDoubleClick((T)obj);
	}
	public void onClassDoubleClick(T obj) {
		super.onDoubleClick(obj);
	}

}
