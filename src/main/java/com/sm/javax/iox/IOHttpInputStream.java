/*
 * Wraps the stream opened from the given URL in an IOInputStream, passing true as its flag.
 */
package com.sm.javax.iox;

import java.io.IOException;
import java.net.URL;

public class IOHttpInputStream extends IOInputStream {
    public IOHttpInputStream(URL url) throws IOException {
        super(url.openStream(), true);
    }
}
