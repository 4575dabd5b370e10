package com.sm.javax.dndx;

import java.awt.datatransfer.Transferable;
import java.net.URL;

public class UIDropUrlListener extends UIDropTargetSimpleListener<URL>
{
	public UIDropUrlListener() 
	{
		super(UIDragAndDrop.URL_DATA_FLAVOR); 
	}
	private URL getUrl(Transferable trans)
	{
		return getTransferData(trans);
	}
	/**
	 * This is final so that subclasses override accept(URL); the drag is rejected if no URL can be
	 * read.
	 */
	@Override protected final boolean acceptDragData(Transferable trans) 
	{
		URL transferData = getUrl(trans);
		if (transferData != null)
			return this.accept(transferData);
		// reject if unable to get the URL instance of transfer data
		return false;
	}
	/**
	 * This is final; onDrop(URL) runs only when a non-null URL was read from the dropped data.
	 */
	@Override protected final void onDrop(Transferable trans) 
	{
		URL transferData = getUrl(trans);
		if (transferData != null)
			this.onDrop(transferData);
	}
	/** 
	 * After success is fetched the {@linkplain URL} type instance from 
	 * {@linkplain Transferable} object. This method allows to test whether
	 * and how the transfer data of {@linkplain URL} is accepted.
	 * @param url {@linkplain URL} type instance of transfer data.
	 * @return Return <code>true</code> to indicate that the drag is accepted. 
	 */
	protected boolean accept(URL url) { return true; }
	/** 
	 * After success is fetched the {@linkplain URL} type instance 
	 * from {@linkplain Transferable} object. This is a callback method after 
	 * the mouse button is released, the transfer data of {@linkplain URL}
	 * has been dropped.
	 * @param url {@linkplain URL} type instance of transfer data.
	 */
	protected void onDrop(URL url) {}
}
