package com.sm.javax.iox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Buffered, stoppable stream over a file; progress runs over the file's length.
 */
public class IOFileInputStream extends IOInputStream {

    public IOFileInputStream(File file) throws FileNotFoundException {
        // The length is read once, when the file is opened; growth after that is not counted.
        super(new FileInputStream(file), true, file.length());
    }

    public IOFileInputStream(String fileName) throws FileNotFoundException {
        this(new File(fileName));
    }

}
