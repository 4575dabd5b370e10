package com.sm.javax.dndx;

import java.awt.datatransfer.Transferable;

public class UIDropTargetTypeListener<TransferDataType> extends UIDropTargetSimpleListener<TransferDataType> 
{
	public UIDropTargetTypeListener(Class<TransferDataType> cls) 
	{
		this(UILocalTypeDataFlavor.getFlavor(cls));
	}
	public UIDropTargetTypeListener(UILocalTypeDataFlavor<TransferDataType> flavor) 
	{
		super(flavor); 
	}	
	/**
	 * This is final so that subclasses override the typed accept method instead; a null result
	 * means the data could not be read.
	 */
	@Override protected final boolean acceptDragData(Transferable trans) 
	{
		// The data is read here and read again in onDrop, so it is fetched twice for each accepted
		// drop.
		TransferDataType transferData = getTransferData(trans);
		if (transferData != null)
			return this.accept(transferData);
		// reject if unable to get the TransferDataType instance of transfer data
		return false;
	}
	/**
	 * This is final; the typed callback is skipped when the data cannot be read or is null.
	 */
	@Override protected final void onDrop(Transferable trans) 
	{
		TransferDataType transferData = getTransferData(trans);
		if (transferData != null)
			this.onDrop(transferData);
	}
	/** 
	 * After success is fetched the {@linkplain TransferDataType} type instance 
	 * from {@linkplain Transferable} object. This method allows to test whether
	 * and how the transfer data of {@linkplain TransferDataType} is accepted.
	 * @param transferData {@linkplain TransferDataType} type instance of transfer data.
	 * @return Return <code>true</code> to indicate that the drag is accepted. 
	 */
	protected boolean accept(TransferDataType transferData) { return true; }
	/** 
	 * After success is fetched the {@linkplain TransferDataType} type instance 
	 * from {@linkplain Transferable} object. This is a callback method after 
	 * the mouse button is released, the transfer data of {@linkplain TransferDataType}
	 * has been dropped.
	 * @param transferData {@linkplain TransferDataType} type instance of transfer data.
	 */
	protected void onDrop(TransferDataType transferData) {}
}
