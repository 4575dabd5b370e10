package com.lorlevik.windchill.structconf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * A file that a propagation action derives from the collected properties: where it goes and how
 * its content is written.
 */
public abstract class DerivedFile {

    /**
     * The file that the content given by write goes to.
     */
    public abstract File getTargetFile();

    /**
     * Writes the content of the file to the stream (which the caller closes).
     */
    public abstract void write(BufferedOutputStream out) throws IOException;
}
