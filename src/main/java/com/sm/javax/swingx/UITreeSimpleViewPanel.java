package com.sm.javax.swingx;

import javax.swing.tree.TreeModel;

/**
 * 
 * Tree view panel whose content is turned into a TreeModel by
 * {@link #loadTreeModel(Object)}, so subclasses only need to implement that method.
 *
 * @param <CONTENT_SOURCE> type of the source the tree content is loaded from
 */
@SuppressWarnings("serial")
public abstract class UITreeSimpleViewPanel<CONTENT_SOURCE> extends UITreeViewPanel<String, UIProgressControllableContentHolder<CONTENT_SOURCE>> {

	/**
	 * The holder is unwrapped so subclasses see only the raw content source.
	 */
	@Override
	protected TreeModel loadTreeFromStream(UIProgressControllableContentHolder<CONTENT_SOURCE> source) throws Exception {
		return loadTreeModel(source.getContent());
	}
	
	protected abstract TreeModel loadTreeModel(CONTENT_SOURCE source) throws Exception;

	/**
	 * Sets data source containing tree content, identified by its string form
	 * @param inSource - source of the tree content
	 */
	public void setContentSource(CONTENT_SOURCE inSource) {
		// Throws NullPointerException for a null source, since its string form is used as the
		// name.
		setContentSource(inSource.toString(), inSource);
	}
	
	/**
	 * Sets data source containing tree content
	 * @param name - short info about the content source comprehensible for human  
	 * @param inSource - source of the tree content
	 */
	public void setContentSource(String name, CONTENT_SOURCE inSource) {
		// Each openContent call wraps the same source in a new holder, so reloading reads from it
		// again.
		setInputDataSource(new UIInputDataSource<String, UIProgressControllableContentHolder<CONTENT_SOURCE>>(name) {

			@Override
			public UIProgressControllableContentHolder<CONTENT_SOURCE> openContent(String name) throws Exception {
				return new UIProgressControllableContentHolder<CONTENT_SOURCE>(inSource);
			}
			
		});
	}
}
