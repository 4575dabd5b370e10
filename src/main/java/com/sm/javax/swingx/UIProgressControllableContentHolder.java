/*
 * Pairs a fixed content value with a UIProgressControllableContentAdapter base, to whose
 * constructor the optional input size is passed.
 */
package com.sm.javax.swingx;

/**
 * <p>Holds progress controllable content.</p>
 */
public class UIProgressControllableContentHolder<ContentType> extends UIProgressControllableContentAdapter {
	private final ContentType content;
	
	public UIProgressControllableContentHolder(ContentType content) {
		super();
		this.content = content;
	}

	public UIProgressControllableContentHolder(ContentType content, long inputSize) {
		super(inputSize);
		this.content = content;
	}
	
	public ContentType getContent() { return content; }
}
