/*
 * Gives each Java class a JVM-local data flavor, cached per class so repeated lookups return the
 * same instance. Flavors compare equal by their class alone, and the assignability checks let one
 * flavor stand in for another whose class is a supertype. getAllFlavors lists the class's own
 * flavor, then one per implemented interface, then one per superclass.
 */
package com.sm.javax.dndx;

import com.sm.javax.langx.reflect.Classes;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.HashMap;

public class UILocalTypeDataFlavor<T> extends DataFlavor
{
	/**
	 * Created on the first lookup; it is reached only through the synchronized public methods.
	 */
	private static HashMap<Class<?>, UILocalTypeDataFlavor<?>> localTypeFlavors = null;
	private static UILocalTypeDataFlavor<?> getCachedFlavor(Class<?> cls)
	{
		// A null class maps to the Object flavor.
		if (cls == null)
			return getCachedFlavor(Object.class);
		UILocalTypeDataFlavor<?> f = null;
		if (localTypeFlavors == null)
			localTypeFlavors = new HashMap<Class<?>, UILocalTypeDataFlavor<?>>();
		else
			f = localTypeFlavors.get(cls);
		if (f == null)
			localTypeFlavors.put(cls, f = new UILocalTypeDataFlavor<>(cls));
		return f;
	}
	@SuppressWarnings("unchecked")
	public synchronized static <U> UILocalTypeDataFlavor<U> getFlavor(Class<U> cls)
	{
		return (UILocalTypeDataFlavor<U>)getCachedFlavor(cls);
	}
	public synchronized static UILocalTypeDataFlavor<?>[] getAllFlavors(Class<?> cls)
	{
		ArrayList<UILocalTypeDataFlavor<?>> flavors = new ArrayList<UILocalTypeDataFlavor<?>>();
		flavors.add(getCachedFlavor(cls));
		for(Class<?> intf : Classes.getAllImplementedInterfaces(cls))
			flavors.add(getCachedFlavor(intf));
		for(Class<?> scls : Classes.getAllSuperclasses(cls))
			flavors.add(getCachedFlavor(scls));
		return flavors.toArray(new UILocalTypeDataFlavor[flavors.size()]);
	}
	final Class<T> type;
	public UILocalTypeDataFlavor(Class<T> type) 
	{
		// The class name is only the presentable name; equals and hashCode rely on type instead.
		super(DataFlavor.javaJVMLocalObjectMimeType, type.getName());
		this.type = type;
	}
	@Override
	public boolean equals(Object flavor)
	{
		// Compares only the wrapped class and ignores the MIME data, matching hashCode.
		return flavor instanceof UILocalTypeDataFlavor 
			&& type.equals(((UILocalTypeDataFlavor<?>)flavor).type);
	}
	@Override
	public int hashCode()
	{
		return type.hashCode();
	}
	public boolean isAssignableTo(Class<?> cls)
	{
		// True when this flavor's class is cls or a subtype, e.g. a String flavor is assignable to
		// CharSequence.
		return cls.isAssignableFrom(type);
	}
	public boolean isConvertableFrom(Class<?> cls)
	{
		return type.isAssignableFrom(cls);
	}
	public boolean isConvertableFrom(Object obj)
	{
		// A null object counts as convertible.
		if (obj == null || isConvertableFrom(obj.getClass()))	
			return true;
		return false;
	}
	public boolean isConvertableTo(DataFlavor flavor)
	{
		return flavor instanceof UILocalTypeDataFlavor 
			&& isAssignableTo(((UILocalTypeDataFlavor<?>)flavor).type);
	}
}
