package com.sm.javax.swingx;

/**
 * <p>Opens UIProgressControllableContentHolder as a content access instead of content itself.</p>
 */
public class UIProgressControllableDataSource<Content> extends UIInputDataSource<Content, UIProgressControllableContentHolder<Content>> {
	public UIProgressControllableDataSource(Content data) {
		super(data);
	}

	/**
	 * The content id itself becomes the content. It is wrapped without an input size.
	 */
	@Override
	public UIProgressControllableContentHolder<Content> openContent(Content contentId) throws Exception {
		return new UIProgressControllableContentHolder<Content>(contentId);
	}
}
