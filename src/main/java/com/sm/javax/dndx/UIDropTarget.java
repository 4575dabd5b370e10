package com.sm.javax.dndx;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;

/**
 * A <code>DropTarget</code> that makes it easy to process drag event.
 *
 */
public class UIDropTarget 
{
	/**
	 * Each enum constant corresponds to a specific integer constant defined by the Java API.
	 */
	public static enum ACTION 
	{	
		/** The constant value of {@link DnDConstants#ACTION_COPY}. */
		COPY(DnDConstants.ACTION_COPY),
		/** The constant value of {@link DnDConstants#ACTION_MOVE}. */
		MOVE(DnDConstants.ACTION_MOVE),
		/** The constant value of {@link DnDConstants#ACTION_COPY_OR_MOVE}. */
		COPY_OR_MOVE(DnDConstants.ACTION_COPY_OR_MOVE),
		/** The constant value of {@link DnDConstants#ACTION_LINK}. */
		LINK(DnDConstants.ACTION_LINK),
		/** The constant value of {@link DnDConstants#ACTION_REFERENCE}. */
		REFERENCE(DnDConstants.ACTION_REFERENCE),
		/** The constant value of {@link DnDConstants#ACTION_NONE}. */
		NONE(DnDConstants.ACTION_NONE);
		
		private final int action;
		private ACTION(int action) 
		{
			this.action = action;
		}
	}

	private class Listener implements DropTargetListener
	{
		@Override public void dragEnter(DropTargetDragEvent dtde) 
		{	
			// Listeners are tried in registration order; the first whose flavors and data both
			// pass wins, and later ones are not consulted.
			for (UIDropTargetListener listener : listeners) 
			{	
				// Both the flavor check and the data check must pass before the drag is accepted;
				// if no listener passes, the drag is rejected.
				if (listener.acceptDragEvent(dtde) && listener.acceptDragData(dtde.getTransferable()))
				{
					// accept the drag action 
					dtde.acceptDrag(action);		
					// The enter callback fires only when a listener accepted, so a rejected drag
					// never reaches the component's drag listener.
					UIDropTarget.this.onDragEnter();
					return;			
				} 
			}
			// reject(dtde.rejectDrag() cancels the drag and drop operation.)
			dtde.rejectDrag();
		}

		@Override public void dragExit(DropTargetEvent dte) 
		{
			UIDropTarget.this.onDragExit();
		}

		/**
		 * This forwards every drag-over without re-checking listeners, so it also fires for drags
		 * that were rejected on enter.
		 */
		@Override public void dragOver(DropTargetDragEvent dtde) 
		{
			UIDropTarget.this.onDragOver();
		}

		@Override public void dropActionChanged(DropTargetDragEvent dtde) {}

		@Override public void drop(DropTargetDropEvent dtde) 
		{
			// The drop is accepted before any listener is checked, so it counts as accepted even
			// when no listener takes the data.
			dtde.acceptDrop(action);
			// This uses the same first-match rule as dragEnter, so the listener that handles the
			// drop is the one that accepted the drag.
			for (UIDropTargetListener listener : listeners) 
			{	
				if (listener.acceptDragEvent(dtde) && listener.acceptDragData(dtde.getTransferable()))
				{
					listener.onDrop(dtde.getTransferable());
					dtde.dropComplete(true);
					return;
				}	
			}
			dtde.dropComplete(false);
		}
	}
	
	/**
	 * Listeners are kept in insertion order, which is the order they are tried in; duplicates are
	 * kept.
	 */
	private final ArrayList<UIDropTargetListener> listeners = new ArrayList<UIDropTargetListener>();
	private final int action;
	private final UIDragEventListener dragEventListener;
	
	/**
	 * Creates a DropTarget that make it easy to process drag and drop actions.
	 * @param comp The component associated with this drop target.
	 * @param action Indicates what actions this DropTarget supports.
	 */
	public UIDropTarget(Component comp, ACTION action) 
	{
		// The native int is stored, so the same value is passed to both acceptDrag and acceptDrop.
		this.action = action.action;
		// The drag callbacks go to the component only when it implements UIDragEventListener;
		// otherwise they do nothing.
		this.dragEventListener = (comp instanceof UIDragEventListener) 
				? (UIDragEventListener)comp : null;
		// The DropTarget constructor attaches itself to comp, so no reference to it needs to be
		// kept.
		new DropTarget(comp, new Listener());
	}
	/**
	 * Creates a DropTarget that make it easy to process drag and drop actions.
	 * @param comp The component associated with this drop target.
	 */
	public UIDropTarget(Component comp) 
	{
		this(comp, ACTION.COPY);
	}
	/**
	 * Creates a DropTarget that listens to the given types of data. 
	 * @param comp The component associated with this drop target.
	 * @param listeners The types of data to listen.
	 */
	public UIDropTarget(Component comp, UIDropTargetListener... listeners)
	{
		this(comp, ACTION.COPY, listeners);
	}
	/**
	 * Creates a DropTarget that listens to the given types of data. 
	 * @param comp The component associated with this drop target.
	 * @param action Indicates what actions this DropTarget supports.
	 * @param listeners The types of data to listen.
	 */
	public UIDropTarget(Component comp, ACTION action, UIDropTargetListener... listeners) 
	{
		this(comp, action);	
		this.listener(listeners);
	}
	/**
	 * This adds listeners after construction and returns this, so calls can be chained.
	 */
	public UIDropTarget listener(UIDropTargetListener... listeners) 
	{
		for (UIDropTargetListener listener : listeners)
			this.listeners.add(listener);
		return this;
	}
	protected void onDragEnter() { if (dragEventListener != null) dragEventListener.onDragEnter(); }
	protected void onDragOver() { if (dragEventListener != null) dragEventListener.onDragOver(); }
	protected void onDragExit() { if (dragEventListener != null) dragEventListener.onDragExit(); }
}
