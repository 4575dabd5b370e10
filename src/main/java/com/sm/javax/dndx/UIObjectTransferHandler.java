/*
 * Wraps one object as a Transferable that returns that object for any requested flavor. Its
 * flavors come from the constructor or, when none were given, from the object's class hierarchy on
 * first query.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class UIObjectTransferHandler implements Transferable
{	
	private final Object obj;
	private UILocalTypeDataFlavor<?>[] flavors = null;
	private static final UILocalTypeDataFlavor<?>[] EMPTY_FLAVORS = new UILocalTypeDataFlavor[0]; 
	public UIObjectTransferHandler(Object obj) 
	{
		// The cast picks the array constructor; null flavors mean they are computed later.
		this(obj, (UILocalTypeDataFlavor<?>[])null);
	}
	public UIObjectTransferHandler(Object obj, Class<?> cls) 
	{
		this(obj, newFlavors(cls));
	}
	public UIObjectTransferHandler(Object obj, UILocalTypeDataFlavor<?>... flavors) 
	{
		this.obj = obj;
		this.flavors = flavors;
	}
	@Override public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException 
	{
		return obj;
	}
	@Override public DataFlavor[] getTransferDataFlavors() 
	{
		// Computed once and kept; a null object yields an empty array.
		if (flavors == null) 
			flavors = (obj == null) ? EMPTY_FLAVORS
				: UILocalTypeDataFlavor.getAllFlavors(obj.getClass());	
		return flavors;
	}
	@Override public boolean isDataFlavorSupported(DataFlavor flavor) 
	{ 
		// Supported when any held flavor's class is assignable to the requested class; before the
		// lazy computation, the object's runtime class is tested directly.
		if (flavors != null)
		{
			for (UILocalTypeDataFlavor<?> f : flavors)
				if (f.isConvertableTo(flavor)) 
					return true;
			return false;
		}
		if (obj != null && flavor instanceof UILocalTypeDataFlavor)
			return ((UILocalTypeDataFlavor<?>)flavor).isConvertableFrom(obj);
		return false; 
	}
	private static UILocalTypeDataFlavor<?>[] newFlavors(Class<?> cls)
	{
		// A null class leaves flavors null, deferring to the lazy lookup.
		return (cls == null) ? null 
			: new UILocalTypeDataFlavor[] {
				new UILocalTypeDataFlavor<>(cls) 
			};
	}
}
