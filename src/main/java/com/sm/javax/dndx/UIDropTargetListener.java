package com.sm.javax.dndx;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.EventListener;

/**
 * A listener for {@link UIDropTarget} that accepts
 * and supports flavors of data passed into constructor.
 * 
 *
 */
public class UIDropTargetListener extends UIDropDataFlavorsContainer implements EventListener
{
	public UIDropTargetListener(DataFlavor... dataFlavors) 
	{
		super(dataFlavors); 
	}
	/**
	 * A null entry among the flavors is skipped; the event is accepted if any one flavor is
	 * supported.
	 */
	protected boolean acceptDragEvent(DropTargetDragEvent event) 
	{
		// An empty flavor list always returns false, so such a listener never accepts a drag.
		for (DataFlavor flavor : dataFlavors)
			if (flavor != null && event.isDataFlavorSupported(flavor))
				return true;
		return false;	
	}
	/**
	 * This overload repeats the check for drop events, which share no common flavor-testing
	 * supertype with drag events.
	 */
	protected boolean acceptDragEvent(DropTargetDropEvent event) 
	{
		for (DataFlavor flavor : dataFlavors)
			if (flavor != null && event.isDataFlavorSupported(flavor))
				return true;
		return false;	
	}
	/**
	 * Test whether and how dragging data is accepted.
	 * @param trans Dragging data.
	 * @return Return <code>true</code> to indicate that the drag is accepted. 
	 */
	protected boolean acceptDragData(Transferable trans) { return true; }
	/** 
	 * A callback method after the drag data is accepted and 
	 * the mouse button is released , the data has been dropped.
	 * @param trans Dragging data.
	 */
	protected void onDrop(Transferable trans) {}
}
