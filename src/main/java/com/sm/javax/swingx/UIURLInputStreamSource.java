/*
 * Data source keyed by a URL: its display string is the URL's external form, and each openContent
 * call opens a new connection and wraps the stream in an IOInputStream.
 */
package com.sm.javax.swingx;

import com.sm.javax.iox.IOInputStream;

import java.io.IOException;
import java.net.URL;

public class UIURLInputStreamSource extends UIInputDataSource<URL, IOInputStream> {

	public UIURLInputStreamSource(URL url) {
		super(url);
	}

	@Override
	public String contentIdToString(URL url) {
		return url.toExternalForm();
	}
	
	public URL getURL() {
		return getContentId();
	}
	
	@Override
	public IOInputStream openContent(URL url) throws IOException {
		return new IOInputStream(url.openConnection().getInputStream(), true);
	}
	
	/**
	 * Same as the overload above, but opens the URL this source was built with.
	 */
	public IOInputStream openContent() throws IOException {
		return new IOInputStream(getURL().openConnection().getInputStream(), true);
	}

}
