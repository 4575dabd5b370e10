/*
 * Supplies a tree-table view panel from one content object: setContentSource wraps the object in
 * an input data source whose openContent puts it in a holder, and startLoadingTree takes it back
 * out and passes it to the subclass's loadTreeModel.
 */
package com.sm.javax.swingx;

import com.sm.javax.swingx.treetable.UITreeTableModel;

public abstract class UITreeTableSimpleViewPanel<CONTENT_SOURCE> extends UITreeTableViewPanel<String, UIProgressControllableContentHolder<CONTENT_SOURCE>>
{
	@Override
	protected UITreeTableModel startLoadingTree(final UIProgressControllableContentHolder<CONTENT_SOURCE> stream) throws Exception
	{
		return loadTreeModel(stream.getContent());
	}

	protected abstract UITreeTableModel loadTreeModel(CONTENT_SOURCE stream) throws Exception;

	public void setContentSource(final CONTENT_SOURCE source)
	{
		// Uses the source's toString as its id, so a null source throws a NullPointerException
		// here.
		setContentSource(source.toString(), source);
	}

	public void setContentSource(final String sourceId, final CONTENT_SOURCE source)
	{
		setInputDataSource(new UIInputDataSource<String, UIProgressControllableContentHolder<CONTENT_SOURCE>>(sourceId)
		{
			@Override
			public UIProgressControllableContentHolder<CONTENT_SOURCE> openContent(String contentId) throws Exception
			{
				// contentId is ignored; each open wraps the same source in a new holder.
				return new UIProgressControllableContentHolder<>(source);
			}
		});
	}
}
