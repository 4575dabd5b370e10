/*
 * Listener bound to one data flavor that reads dropped data as its type parameter, giving null
 * when the read throws.
 */
package com.sm.javax.dndx;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class UIDropTargetSimpleListener<TransferDataType> extends UIDropTargetListener
{
	public UIDropTargetSimpleListener(DataFlavor dataFlavor) 
	{
		super(dataFlavor); 
	}
	@SuppressWarnings("unchecked")
	protected TransferDataType getTransferData(Transferable trans)
	{
		try 
		{
			// Only the first flavor is read, and the cast is unchecked.
			return (TransferDataType)trans.getTransferData(dataFlavors[0]);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}
}
