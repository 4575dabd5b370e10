package com.sm.javax.swingx;

/**
 * <p>Simple data source returning the passed content upon call to open</p>
 */
public class UISimpleDataSource<Content> extends UIInputDataSource<Content, Content> {
	public UISimpleDataSource(Content data) {
		super(data);
	}

	/**
	 * The content id is the content and is returned as the same reference.
	 */
	@Override
	public Content openContent(Content contentId) throws Exception {
		return contentId;
	}
}
